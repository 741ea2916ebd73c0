/*
 * Manages sharing of an application's components with users and groups, and converts record
 * permissions between names, bit flags and hex strings. doShare first resolves its targets: email
 * addresses become MyUsers rows through populateMyUsers, and group ids become Zoho_Groups and
 * MyGroups rows. Only after that does it write a user or group share row for each component id,
 * skipping pairs the app's ZCShare already reports. removeShare deletes those rows by member, by
 * component or by both. The account-wide methods walk every production app, and checkForNewShare
 * picks the revert path or the priority path from a selected value.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCShareUtil
{
    private static Logger out=Logger.getLogger(ZCShareUtil.class.getName());
    /**
     * Shares each component id with each member, and logs any failure instead of throwing it. In
     * the user branch the share rows are gathered in dobj and written in one update after both
     * loops, so a non-numeric component id stops the method before that write. In the group branch
     * the missing Zoho_Groups rows are saved first and the share rows afterwards. Example: two
     * users and compIds {"11"," 12 "} yield up to four My_Shared_Components rows, fewer where a
     * pair is already shared.
     */
    public static void doShare(List<String> members,String[] compIds,boolean isGroup, Long appId) 
    {
       try
       {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCShare zcShare = mmb.getZCShare(appId);
        mmb.getAccount();
        Persistence pers = ZohoCreatorUtil.getPersistence();
        DataObject dobj = DataAccess.constructDataObject();
        // In the user branch, userIds comes either from the reserved public or domain entry or
        // from the whole member list.
        if (!isGroup)
        {
          List<Long> userIds = new ArrayList<>();
          // Only the first member is checked; when it is the public or domain address, that single
          // user is shared with and any other entries are ignored.
          String publicOrDomain=members.get(0);
          if(publicOrDomain.equals(DataModelConstants.PUBLIC_USER_EMAILID)||publicOrDomain.equals(DataModelConstants.DOMAIN_USER_EMAILID) ){
            if(publicOrDomain.equals(DataModelConstants.PUBLIC_USER_EMAILID)){
              // The public user is looked up by the fixed ZUID -100 rather than by email.
              userIds.add(ZCAccountUsers.getInstance().getUserIdFromZuid(-100L));
            }
            else if(publicOrDomain.equals(DataModelConstants.DOMAIN_USER_EMAILID)){
              // The domain user row is created on first use with ZUID -101, so the lookup in the
              // else branch finds it on later calls; it is saved at once in its own DataObject.
              if(!ZCAccountUsers.getInstance().isUserPresent(DataModelConstants.DOMAIN_USER_EMAILID)){
               DataObject publicDomainDob = DataAccess.constructDataObject();
              Row domainUserRow = new Row("MyUsers");
                    domainUserRow.set("EMAIL_ID",DataModelConstants.DOMAIN_USER_EMAILID);
                    domainUserRow.set("ROLE","4");
                    domainUserRow.set("STATUS","Active");
                    domainUserRow.set("CREATE_PERM","InActive");
                    domainUserRow.set("USER_NAME","domain");
                    domainUserRow.set("ZUID",-101L);
                    domainUserRow.set("REGISTRY_ID",ShareSettingsUtil.getUserRegistryId());
                    publicDomainDob.addRow(domainUserRow);
                    pers.update(publicDomainDob);
                    // USER_ID is read from the row only after the update has stored it.
                    Long domainUserID=(Long)domainUserRow.get("USER_ID");
                    userIds.add(domainUserID);
                  }
                  else{
                      userIds.add(ZCAccountUsers.getInstance().getUserIdFromZuid(-101L));
                  }
              }
          }
          else{
             // Addresses are lower-cased before lookup and insertion, so ordinary members' MyUsers
             // rows hold lower-case emails.
             members=changeToLowerCase(members);
             userIds=populateMyUsers(members);
          }
            
            // Each user gets one row per non-blank component id that ZCShare does not already list
            // as shared with that user.
            for (int m = 0; m < userIds.size(); m++)
            {
                Long member = userIds.get(m);
                for(int i=0;i<compIds.length;i++){
                  // Ids are trimmed so padded values such as " 12 " still parse; a blank id is
                  // skipped and a non-numeric one throws to the catch.
                  String compID=compIds[i].trim();
                    if(!compID.equals("")){
                    Long compId=Long.parseLong(compID);
                      if(!zcShare.isComponentSharedWithUser(member, compId)){
                            Row row=new Row("My_Shared_Components");
                            row.set("USER_ID",member);
                            row.set("PAGE_COMPONENT_ID",compId);
                            dobj.addRow(row);
                       }
                    }
                  }
           }
           pers.update(dobj);
        }
        
        else
        {
            // Loads the Zoho_Groups rows whose ZOHO_GROUP_ID appears in members, so only unknown
            // group ids get new rows below.
            Criteria cri = new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), members.toArray(new String[members.size()]), 8);
            DataObject dob = pers.get("Zoho_Groups",cri);//Select Query
            for (int m = 0; m < members.size(); m++)
            {
                String member = members.get(m);
                if (!member.equals(""))
                {
                    // Looks the member up in the already loaded DataObject instead of querying
                    // again.
                    Criteria crit = new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), member,0);
                    Row zohoGroupRow = dob.getRow("Zoho_Groups",crit);
                    if (zohoGroupRow==null)
                    {
                       zohoGroupRow = new Row("Zoho_Groups");
                       zohoGroupRow.set("ZOHO_GROUP_ID", member);
                       dob.addRow(zohoGroupRow);
                    }
                }
            }
            // The new group rows are saved before GROUP_ID is read from every Zoho_Groups row in
            // dob, whether it was found or just added.
            pers.update(dob);
                                
            Iterator<Row> rows = dob.getRows("Zoho_Groups");
            while(rows.hasNext())
            {
                Row zRow = rows.next();
                Long zGrp = (Long)zRow.get("GROUP_ID");
                for (String compId: compIds)
                {
                    // These ids are not trimmed before parsing; only an exactly empty string is
                    // skipped, and any other non-numeric value throws to the catch.
                    if (!compId.equals(""))
                    {
                        Long compid = Long.parseLong(compId);
                        if (!zcShare.isComponentSharedWithGroup(zGrp, compid))
                        {
                            // Ensures a MyGroups row exists before the group's share row is added;
                            // the call may repeat for each component but inserts only once.
                            populateMyGroups(zGrp);
                            Row row = new Row("Group_Shared_Components");
                            row.set("GROUP_ID", zGrp);
                            row.set("PAGE_COMPONENT_ID", compid);
                            dobj.addRow(row);
                        }
                    }
                }
            }
            pers.update(dobj);
        }
       }
       catch(Exception e){
          out.log(Level.SEVERE, e.getMessage(),e);
       }
    }
    
  /**
   * Returns a new list with each entry lower-cased in the default locale and in the same order;
   * the input list is left unchanged and a null entry throws NullPointerException.
   */
  public static List<String> changeToLowerCase(List<String> lists){
   List<String> returnList = new ArrayList<String>(lists.size());
    for(int i=0;i<lists.size();i++){
      String lst = lists.get(i);
      returnList.add(i,lst.toLowerCase());
    }
    return returnList;
  }
    
    /**
     * Translates Creator group ids into Zoho group ids through the account's group map, keeping
     * input order. An id missing from the map becomes the string "null", because String.valueOf
     * receives a null Long. On an exception, the ids converted so far are returned.
     */
    public static List<String> getIAMGroupIds(List<Long> zcGroups)
    {
      List<String> iamGroupIds = new ArrayList<String>();
        try 
        {
          ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
          Map<Long,Long> groups = zcaccount.getGroups();
          for(Long groupId : zcGroups){
            Long zohoGroupId = groups.get(groupId);
            iamGroupIds.add(String.valueOf(zohoGroupId));
          }
        } 
        catch (Exception ex) {
          out.log(Level.SEVERE, ex.getMessage(),ex);
        }
       return iamGroupIds;
    }

    /**
     * Ensures a MyUsers row exists for each distinct trimmed, non-blank address. It returns the
     * USER_IDs of the rows held in dobj after saving, which are the rows the query found plus the
     * rows added here. Each address also gets a shared workspace entry, even when its MyUsers row
     * already existed. On failure the error is logged and an empty or partial list is returned.
     */
    public static List<Long> populateMyUsers(List<String> emailIds) 
    {
     List<Long> userIds=new ArrayList<Long>();
      try{
        String status = "Active";
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        mmb.getAccount();
        // A plan limit of -1 skips the user cap check below.
        long userInPlan = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
        int activeUserCount = TempUserDetailsUtil.getActiveUsersCount();
        Persistence pers = AppCreatorUtil.getPersistenceLite();
        // Prefetches the existing MyUsers rows for these emails, restricted to the non-admin
        // roles; new rows are added to the same DataObject so one update saves them all.
        Criteria crit = new Criteria(new Column("MyUsers","EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(emailIds), 8);
        crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.NON_ADMIN_USER_ROLES, 8));
        DataObject dobj = pers.get("MyUsers", crit);//Select Query
        String userName = "";
        Long zuid = 0L;
        // Screen names for all found users are fetched in one call and then looked up by ZUID
        // inside the loop.
        List<CreatorUser> users = CreatorUser.getUsers(emailIds.toArray(new String[emailIds.size()]));
        HashMap<Long, String> screenNames = new HashMap<Long, String>();
        if(users != null)
        {
          screenNames = CreatorIAMUtil.getScreenNames(users);
        }
        List<String> emailIDs = new ArrayList<String>();
        for(String email : emailIds){
          email = email.trim();
          // Trimmed addresses are deduplicated through emailIDs, so an address given twice, or
          // once with padding, is handled once.
          if(!email.equals("") && !emailIDs.contains(email)){
            // The user name defaults to the address; an IAM user replaces it with the screen name,
            // else the login name, or a generated name when the login name is not valid.
            userName = email;
            zuid = 0L;
            CreatorUser user = CreatorUser.getUserByEmail(email);
            if(user != null){
              zuid = user.getZUID();
              if(!screenNames.containsKey(zuid)){
                userName = user.getLoginName();
                if(!CreatorIAMUtil.isValidUserName(user))
                    userName = CreatorIAMUtil.generateUserName(user);
              }
              else{
                userName = screenNames.get(zuid);
              }
               zuid = user.getZUID();
            }

            // Once the active count reaches the plan limit, status turns InActive and stays that
            // way for the remaining addresses, since the loop never resets it. Example: with a
            // limit of 10 and 9 active users, three new addresses get Active, InActive, InActive.
            if (userInPlan != -1 && activeUserCount >= userInPlan)
            {
                status = "InActive";
            }
            
            // Only an address without an existing MyUsers user gets a new row; ZUID stays 0 when
            // no IAM account matches the address.
            if (!ZCAccountUsers.getInstance().isUserPresent(email))
            {
                Row row = new Row("MyUsers");
                row.set("EMAIL_ID", email);
                row.set("ZUID", zuid);
                if(user != null)
                {
                  row.set("FIRST_NAME", user.getFirstName());
                  row.set("LAST_NAME", user.getLastName());
                }
                row.set("STATUS", status);
                row.set("USER_NAME", userName);
                row.set("ROLE", "4");
                row.set("CREATE_PERM","InActive");
                row.set("REGISTRY_ID",ShareSettingsUtil.getUserRegistryId());
                dobj.addRow(row);
                // The service org membership is updated only when a current service org exists,
                // and it uses the role just set on the row.
                if(SpaceUtil.getCurrentServiceOrg()!=null){
                  SpaceUtil.addOrUpdateServiceOrgMember(zuid,Integer.parseInt(String.valueOf(row.get("ROLE"))),status);
                }
            }

            // The count rises for each processed address while status is still Active, whether a
            // row was added or the user already existed.
            if(status == "Active")
            {
                activeUserCount++;
            }
            
            SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
            
            // An address whose nonzero ZUID resolves to a Creator user id gets a workspace by
            // ZUID; every other address, including those with ZUID 0, is added by email.
            if(zuid != 0 && PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zuid) != null)
            {
                  sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, AppCreatorUtil.getZohoSpaceId());
            }
            else
            {
                  sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(email, AppCreatorUtil.getZohoSpaceId());
            }
          emailIDs.add(email);
          }
        }
        // After one update for all new rows, every MyUsers row in dobj contributes its USER_ID, so
        // found and created users are returned together.
        pers.update(dobj);               
        Iterator<Row> rows = dobj.getRows("MyUsers");
        while(rows.hasNext())
        {
          Row row = rows.next();
          userIds.add((Long)row.get("USER_ID"));
        }
      }
      catch(Exception e){
        out.log(Level.SEVERE, e.getMessage(),e);
      }
      return userIds;
    }
    
    /**
     * Inserts a MyGroups row for groupId only when none exists, so repeated calls add nothing
     * more; errors are logged, not thrown.
     */
    public static void populateMyGroups(Long groupId)
    {
        try
        {
            Persistence pers = AppCreatorUtil.getPersistenceLite();
            Criteria crit = new Criteria(new Column("MyGroups", "GROUP_ID"), groupId, 0);
            DataObject dob = pers.get("MyGroups",crit);//Select Query
            Row mygroupsRow = dob.getRow("MyGroups");
            if(mygroupsRow == null){
              mygroupsRow = new Row("MyGroups");
              mygroupsRow.set("GROUP_ID", groupId);
              dob.addRow(mygroupsRow);                
              pers.update(dob);
            }
        }
        catch (Exception ex) {
            out.log(Level.SEVERE, ex.getMessage(),ex);
        }
        
    }

    /**
     * Deletes share rows according to which ids are given. With both ids, one share is removed;
     * with only memberId, that member's shares among the app's page component ids are removed;
     * with only compId, that component's shares are removed. zcApp is read only in the member-only
     * case, and with both ids null nothing is deleted.
     */
    public static void removeShare(Long memberId, Long compId,boolean isGroup,ZCApplication zcApp) 
    {
        Persistence pers = AppCreatorUtil.getPersistence();
        if (!isGroup)
        {
            try 
            {
                if(memberId!=null && compId!=null){
                   Criteria criteria = new Criteria(new Column("My_Shared_Components", "USER_ID"), memberId, 0);
                   criteria = criteria.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0));
                   pers.delete(criteria);
                }
                else if(memberId!=null){
                   Criteria criteria = new Criteria(new Column("My_Shared_Components", "USER_ID"), memberId, 0);
                   criteria = criteria.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"),zcApp.getPageComponentIds().toArray(), 8));
                   pers.delete(criteria);
                }
                else if(compId!=null){
                  pers.delete(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0));
                  pers.delete(new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0));
                }
                }
            catch (Exception ex) {
                out.log(Level.SEVERE, ex.getMessage(),ex);//Catch generic Exception
            }
        }
        else 
        {
           try 
           {
                if(memberId!=null && compId!=null){
                   Criteria criteria = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0);
                   criteria=criteria.and(new Criteria(new Column("Group_Shared_Components", "GROUP_ID"), memberId, 0));
                   pers.delete(criteria);
                }
                else if(memberId!=null){
                  Criteria criteria = new Criteria(new Column("Group_Shared_Components", "GROUP_ID"), memberId, 0);
                  criteria = criteria.and(new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"),zcApp.getPageComponentIds().toArray(), 8));
                  pers.delete(criteria);
                }
                else if(compId!=null){
                  Criteria criteria = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0);
                  pers.delete(criteria);
                }
            }
            catch (Exception ex) {
                out.log(Level.SEVERE, ex.getMessage(),ex);//Catch generic Exception
            }
        }
    }    

    /**
     * Resolves the Creator group to its IAM group and maps each member's ZUID to a MyUsers
     * USER_ID, running one query per member. Members with no MyUsers row are skipped, and on error
     * the ids found so far are returned.
     */
    public static List<Long> getGroupMemberIds(Long groupId)
    {
        List<Long> userIds = new ArrayList<Long>();

        try
        {
            ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
            Persistence pers = AppCreatorUtil.getPersistence();
            Map<Long, Long> groups = account.getGroups();             
            Long zohoGroupId = groups.get(groupId);
            Group group = account.getGroup(zohoGroupId);
            Iterator<GroupMember> membs = group.getMembersIterator();
            while(membs.hasNext())
            {
                GroupMember mem = membs.next();
                Long zuid = mem.getZUID();
                Criteria userCrit = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
                Row row = pers.get("MyUsers",userCrit).getRow("MyUsers");//Select Query
                if(row != null)
                {
                  Long userId = (Long) row.get("USER_ID");
                  userIds.add(userId);
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(),e);//Catch generic Exception
        }
        return userIds;
    }

     /**
      * Builds one single-entry map per group id, from Zoho group id to group name, in input order.
      * Any exception ends the loop, and the maps built so far are returned.
      */
     public static List<Map> getGroupMap(List<Long> groupIds)
     {
      List<Map> groupMapList = new ArrayList<Map>();
        try 
        {
          ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
          for(Long groupId : groupIds)
          {
            Map<Long, String> groupMap = new HashMap<Long, String>();
            Map<Long,Long> groups = account.getGroups();
            Long zohoGroupId = groups.get(groupId);
            String groupName = account.getGroup(zohoGroupId).getGroupName();
            groupMap.put(zohoGroupId,groupName);
            groupMapList.add(groupMap);
          }
        } 
        catch (Exception ex) {
          out.log(Level.SEVERE, ex.getMessage(),ex);
        }
        return groupMapList;      
    } 

  /**
   * Returns the IAM personal groups of the given ZUID as a list; an IAMException from the lookup
   * is passed to the caller.
   */
  public static List<Group> getMyGroups(Long zuid) throws IAMException{
    UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
    Iterator<Group> groups = userAPI.getUserPersonalGroupsIterator(zuid);
    return IteratorUtils.toList(groups);
  }
  
  /**
   * Runs revertSharing on a copy of the account's production app list and logs any error; the
   * result is false on every path.
   */
  public static boolean revertToOldShare(){
    try{
         MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
         List<WebApplication> apps = new ArrayList<WebApplication>(mmb.getAccount().getProductionApps());
      for(WebApplication app : apps){
         Long appId=app.getApplicationId();
          revertSharing(appId);
       }
    }catch(Exception e){
       out.log(Level.SEVERE, e.getMessage(),e);
    }
    return false;
  }
  
  /**
   * Rebuilds page-level sharing for one app from the My_Shared_Components rows matched by the
   * criteria below. The old My_Shared_Pages rows for the collected pages and User_Applications
   * rows for the collected users are deleted before finalDob is added. Nothing changes when no
   * component rows match.
   */
  public static void revertSharing(Long applicationId){
    try{
        Persistence pers = AppCreatorUtil.getPersistence();
        DataObject finalDob = DataAccess.constructDataObject();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        mmb.getZCShare(applicationId);
        Set<Long> allUserIds = new HashSet<Long>();
        
        Criteria crit=new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),0L,1);
        DataObject dob=pers.get("My_Shared_Components", crit);
        if(dob.size("My_Shared_Components")>0){
          for(Long userId : allUserIds){
           Row userAppRow=new Row("User_Applications");
           userAppRow.set("APPLICATION_ID",applicationId);
           userAppRow.set("USER_ID",userId);
           finalDob.addRow(userAppRow);
          }

          ZCApplication zcapp = mmb.getApplication(applicationId);
          // Each component row is mapped to its page through the app's page component entity; the
          // pages list lets each page get at most one My_Shared_Pages row.
          Iterator<Row> compRows = dob.getRows("My_Shared_Components");
          List<Long> pages = new ArrayList<Long>();
          while(compRows.hasNext()){
            Row compRow = compRows.next();
            Long compId = (Long) compRow.get("PAGE_COMPONENT_ID");
            List<Long> compSharedUsers = new ArrayList<Long>();
            Long pageId = zcapp.getPageComponentEntity(compId).getPageId();
            for(Long compUsers : compSharedUsers){
              if(!pages.contains(pageId)){
                Row pageRow=new Row("My_Shared_Pages");
                pageRow.set("PAGE_ID",pageId);
                pageRow.set("USER_ID",compUsers);
                finalDob.addRow(pageRow);
                pages.add(pageId);
              }
            }
          }
          Criteria pageDelCri=new Criteria(new Column("My_Shared_Pages","PAGE_ID"),AppCreatorUtil.getPrimitiveLongArray(pages),8);
          Criteria userAppDelCri = ZCCriteria.get(new Column("User_Applications","USER_ID"), allUserIds.toArray(new Long[] {}), 8);
          pers.delete(pageDelCri);
          pers.delete(userAppDelCri);
          pers.add(finalDob);
        }
    }catch(Exception e){
      out.log(Level.SEVERE, e.getMessage(),e);
    }
  }
  
  /**
   * Applies the account-wide sharing choice. 0 reverts every app's sharing, then writes "false" to
   * app property 516 for apps where checkForAdvanceShare holds; 1 writes "true" there instead and
   * then runs checkForProfiles. Any other value does nothing. Errors inside the helpers are
   * logged, while an error loading the app list here is thrown.
   */
  public static void checkForNewShare(int selectedvalue)throws Exception{
    if(selectedvalue==0){
      ZCShareUtil.revertToOldShare();
      List<WebApplication> appList = new ArrayList<WebApplication>();
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      appList.addAll(mmb.getAccount().getProductionApps());
      for(WebApplication zcapp : appList){
        Long appId = zcapp.getApplicationId();
        if(ZCShareUtil.checkForAdvanceShare(appId)){
          ApplicationProperties appProps = new ApplicationProperties();
          appProps.addOrUpdateAppProperty(null, appId,516,"false");
        }
      }
    }
    else if(selectedvalue==1){
      ZCShareUtil.checkSharePriority();
      ZCShareUtil.checkForProfiles();
    }
  } 
  /**
   * Sets app property 516 to "true" for each production app where checkForAdvanceShare holds;
   * errors are logged.
   */
  public static void checkSharePriority(){
   try{
      List<WebApplication> appList = new ArrayList<WebApplication>();
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      appList.addAll(mmb.getAccount().getProductionApps());
      for(WebApplication zcapp : appList){
        Long appId = zcapp.getApplicationId();
        if(ZCShareUtil.checkForAdvanceShare(appId)){
          ApplicationProperties appProps = new ApplicationProperties();
          appProps.addOrUpdateAppProperty(null, appId,516,"true");
        }
      }
   }catch(Exception e){
      out.log(Level.SEVERE, e.getMessage(),e);
   }
  }
  
  /**
   * Compares the app's user count with the size of the userIds set. At most one app user gives
   * false, and an empty set with more app users gives true. Otherwise users found in both are
   * removed from both counts, and the result is true when app users outside the set outnumber set
   * members outside the app. Example: 5 app users and 3 in the set, 2 of them shared, leaves 3
   * against 1, so true. Errors give false.
   */
  public static boolean checkForAdvanceShare(Long appId){
    boolean isAdvanceShare=false;
    try{
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      mmb.getZCShare(appId);
      Set<Long> userIds = new HashSet<Long>();
     
      int myAppUserCount = TempAppUserDetails.getAppUserCount(appId);
      int shareTableUserCount = userIds.size();
      
      if(myAppUserCount<=1){
        return isAdvanceShare;
      }
      else if(shareTableUserCount==0 && myAppUserCount>1){
          return true;
      }
      else{
        List<Long> appUserIds = new ArrayList<Long>(TempAppUserDetails.getAppUserIds(appId));
        for(Long userId : appUserIds){
          if(userIds.contains(userId)){
          myAppUserCount--;
          shareTableUserCount--;
          }
        }
        if(myAppUserCount>shareTableUserCount)
          isAdvanceShare=true;
       }
     } catch(Exception e){
         out.log(Level.SEVERE, e.getMessage(), e);
     }
    return isAdvanceShare;         
  }
  
  /**
   * The body is empty, so the profile step of checkForNewShare changes nothing.
   */
  public static void checkForProfiles(){
  }
  
  //Permission handling 
  
    private static Map<String, Integer> permissionMap = new HashMap<String, Integer>();

    /**
     * The permission flags are distinct powers of two, so any set of permissions fits in one
     * integer by OR. IMPORT_RECORD is 8 and DUPLICATE_RECORD is 16, so the values do not follow
     * declaration order.
     */
    public static final Integer ADD_RECORD = 1;

    public static final Integer EDIT_RECORD = 2;

    public static final Integer DELETE_RECORD = 4;
    
    public static final Integer DUPLICATE_RECORD = 16;
    
    public static final Integer BULKEDIT_RECORD = 32;

    public static final Integer IMPORT_RECORD = 8;
    
    public static final Integer EXPORT_RECORD = 64;
    
    public static final Integer EDITONLYVISIBLE = 128;

    /**
     * Fills the name-to-flag map used by getPermissions; lookups are by exact lower-case name.
     */
    static
    {
        permissionMap.put("add", ADD_RECORD);
        permissionMap.put("edit", EDIT_RECORD);
        permissionMap.put("delete", DELETE_RECORD);
        permissionMap.put("duplicate", DUPLICATE_RECORD);
        permissionMap.put("bulkedit", BULKEDIT_RECORD);
        permissionMap.put("import", IMPORT_RECORD);
        permissionMap.put("export", EXPORT_RECORD);
        permissionMap.put("editonlyvisible", EDITONLYVISIBLE);
        Collections.unmodifiableMap(permissionMap);
    }

    private static Map<Integer, String> actionPermissionMap = new HashMap<Integer, String>();
    
    private static Map<Integer, String> actionMap = new HashMap<Integer, String>();

    /**
     * Maps each flag to the base permission that governs it: duplicate counts as add, while
     * bulkedit and editonlyvisible count as edit.
     */
    static
    {
        actionPermissionMap.put(ADD_RECORD, "add");
        actionPermissionMap.put(EDIT_RECORD, "edit");
        actionPermissionMap.put(DELETE_RECORD, "delete");
        actionPermissionMap.put(DUPLICATE_RECORD, "add");
        actionPermissionMap.put(BULKEDIT_RECORD, "edit");
        actionPermissionMap.put(IMPORT_RECORD, "import");
        actionPermissionMap.put(EXPORT_RECORD, "export");
        actionPermissionMap.put(EDITONLYVISIBLE, "edit");
        Collections.unmodifiableMap(actionPermissionMap);
    }

    /**
     * Maps each flag back to its own name, the inverse of the name-to-flag map.
     */
    static 
    {
        actionMap.put(ADD_RECORD, "add");
        actionMap.put(EDIT_RECORD, "edit");
        actionMap.put(DELETE_RECORD, "delete");
        actionMap.put(DUPLICATE_RECORD, "duplicate");
        actionMap.put(BULKEDIT_RECORD, "bulkedit");
        actionMap.put(IMPORT_RECORD, "import");
        actionMap.put(EXPORT_RECORD, "export");
        actionMap.put(EDITONLYVISIBLE, "editonlyvisible");
        Collections.unmodifiableMap(actionMap);
    }

    /**
     * Returns the shared static map instance itself rather than a copy, as getActionMap does for
     * its map.
     */
    public static Map<Integer, String> getActionPermissionMap()
    {
        return actionPermissionMap;
    }

    public static Map<Integer, String> getActionMap()
    {
        return actionMap;
    }

    /**
     * ORs the flag of every entry into one integer and returns it as lower-case hex. Entries
     * containing "none" are skipped, and a name not in the map yields a null flag whose unboxing
     * throws NullPointerException. Example: ["add","edit","export"] gives 1|2|64 = 67, returned as
     * "43"; an empty array gives "0".
     */
    public static String getPermissions(JSONArray permissionArray) throws JSONException
    {
        Map<String, Integer> permissionMp = permissionMap;
        Integer permission = 0;
        for (int i = 0; i < permissionArray.length(); i++)
        {
            String permissionId = permissionArray.get(i).toString();
            if (!permissionId.contains("none"))
            {
                permission = permission | permissionMp.get(permissionId);
            }
        }
        return Integer.toHexString(permission);
    }

    /**
     * Parses an object whose keys are component ids and whose values are arrays of permission
     * names, returning each id's hex permission string. The local map shadows the static
     * permissionMap field. Malformed JSON is logged and the entries parsed so far are returned,
     * while a NullPointerException from an unknown name is not caught here.
     */
    public static Map<String, String> parsePermissionJson(String jsonString)
    {
        Map<String, String> permissionMap = new HashMap<String, String>();
        try
        {
            JSONObject jsonObj = new JSONObject(jsonString);
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext())
            {
                String compId = keys.next();
                JSONArray permissionArray = jsonObj.getJSONArray(compId);
                permissionMap.put(compId, getPermissions(permissionArray));
            }
        }
        catch (JSONException e)
        {
            out.log(Level.SEVERE, e.getMessage(),e);
        }
        return permissionMap;
    }

    /**
     * Returns the GROUP_ID of the MyAppGroup row for the profile, or null when none matches or the
     * lookup fails.
     */
    public static Long getGroupIDForProfileId(Long profileID) {
        try {
            Criteria profileCrit = new Criteria(new Column("MyAppGroup","PROFILE_ID"),profileID,0);
            Row groupRow = AppCreatorUtil.getPersistence().get("MyAppGroup", profileCrit).getRow("MyAppGroup");
            if(groupRow == null)
                return null;
            return (Long) groupRow.get("GROUP_ID");
        } catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(),e);
        }
        return null;
    }
    
    /**
     * Selects every column of the User_Components rows for the component and returns their
     * iterator; a DataAccessException reaches the caller.
     */
    public static Iterator<Row> getReportUsers(Long componentId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Components"));
        selectQuery.addSelectColumn(Column.getColumn("User_Components", "*"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("User_Components", "PAGE_COMPONENT_ID"), componentId, 0));
        return DataAccess.get(selectQuery).getRows("User_Components");
    }

    
}
