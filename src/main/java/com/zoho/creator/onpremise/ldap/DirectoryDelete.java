/*
 * Scheduled task that tears down an org whose LDAP directory has been marked DELETED. It reads the
 * org id from the task input, loads the directory row with its groups, and stops if none matches.
 * It then deletes the groups, adds a placeholder user to the org, gives it role value 2 and makes
 * it the org contact. The remaining users are marked deleted in batches of 100 and moved to the
 * super admin's org, and finally the org and the directory record are deleted. Any failure outside
 * the per-user move aborts the rest and is only logged.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.User;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Streams;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.task.ZCScheduleTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class DirectoryDelete extends ZCScheduleTask {
  private static final Logger LOGGER = Logger.getLogger(DirectoryDelete.class.getName());
  CreatorIAMProxy proxy = CreatorIAMProxy.getSchedulerInstance();
  @Override
  public void execute(ZCScheduler zcScheduleTask) {
    try {
      Iterator<Map<String, String>> orgIDIterator = zcScheduleTask.getTaskInput();
      // Only the first input row is read, and its VALUE is taken as the org id; with no input the
      // id stays 0.
      long orgId = 0L;
      if (orgIDIterator.hasNext()) {
        orgId = Long.parseLong(orgIDIterator.next().get("VALUE"));
      }
      SelectQuery query = new SelectQueryImpl(new Table("LDAP_Directory"));
      query.addJoin(new Join("LDAP_Directory", "LDAP_Group", new String[]{"ORG_ID"}, new String[]{"ORG_ID"}, 1));
      query.addSelectColumn(new Column(null, "*"));
      query.setCriteria(ZCCriteria.get(new Column("LDAP_Directory", "STATUS"), Directory.Status.DELETED.ordinal(), 0).and(ZCCriteria.get(new Column("LDAP_Directory", "ORG_ID"), orgId, 0)));
      DataObject resourceDO = AppCreatorUtil.getPersistence().get(query);
      Iterator<Row> iterator = resourceDO.getRows("LDAP_Directory") ;
      // No matching directory row means there is nothing to delete, so the task ends quietly.
      if(!iterator.hasNext()) {
        return;
      }
      Row row = iterator.next();
      // The Directory receives only the LDAP_Group rows that carry this org's ORG_ID.
      Directory directory = new Directory(row, resourceDO.getRows("LDAP_Group", ZCCriteria.get(new Column("LDAP_Group", "ORG_ID"), row.get("ORG_ID"), 0)));
      Util.ldapSyncInfo("\n\n\nStarted Deleting {0} Directory :: {1} ::", directory.getDirectoryName(), CommonUtil.getDateTime(System.currentTimeMillis()));
      Util.ldapSyncInfo(":: Removing Groups Associated with this Directory ::");
      for (long zgid : directory.getGroupMap().keySet()) {
        proxy.deleteGroup(zgid);
      }
      // Users leave this org for the org that owns the super admin account, looked up once here.
      long parentOrgId = proxy.getUser(String.valueOf(ZCAccountUsers.getInstance().getSuperAdminEmail())).getZOID();
      Util.ldapSyncInfo("Removing Users Associated with this Directory");
      // The placeholder's email is derived from the org id, so each org gets its own. It is added
      // to the org and set as its contact before any real user is moved out.
      String dummyContactUser = "dummyContactUser_" + directory.getOrgId() + "@temp.com";
      long zuid = proxy.addUserToOrg(dummyContactUser, String.valueOf(directory.getOrgId()), null);
      proxy.changeUserRole(zuid, 2);
      proxy.updateOrgContact(directory.getOrgId(), zuid);
      List<String> userEmails = new ArrayList<>(100);
      List<Long> zuids = new ArrayList<>(100);
      // All users are collected up front, placeholder included, so the batch loop and the move
      // loop both see the same list.
      Collection<User> users = Streams.stream(proxy.getOrgUsersIterator(orgId)).collect(Collectors.toList());
      int noOfUsers = users.size();
      // Batches of 100: for 250 users, i runs 0, 100, 200 and the last batch holds 50.
      for(int i = 0; i < noOfUsers; i += 100) {
        userEmails.clear();
        zuids.clear();
        users.stream().skip(i).limit(100).forEach(
            user -> {
              userEmails.add(user.getPrimaryEmail());
              zuids.add(user.getZUID());
            }
        );
        // The placeholder is dropped from each batch so it is never marked deleted. remove(zuid)
        // boxes the long to Long, so it removes by value, not by index.
        userEmails.remove(dummyContactUser.toLowerCase());
        zuids.remove(zuid);
        Util.markAsDeleted(userEmails, zuids);
      }
      // A failed move is logged and the loop continues with the next user; the placeholder is
      // skipped and stays in the org.
      users.forEach(user -> {
        try {
          if(user.getZUID() != zuid) {
            proxy.moveUserAcrossOrg(user, parentOrgId, 0);
            Util.ldapSyncInfo(String.format("%-50s %-50s", user.getPrimaryEmail(), "USER HAS BEEN REMOVED"));
          }
        } catch (Exception e) {
          Util.ldapSyncInfo(String.format("%-50s %-50s", user.getPrimaryEmail(), "ERROR IN REMOVING USER"));
          LOGGER.log(Level.SEVERE, "Error in moving this user with zuid " + user.getZUID() + " to parent org ", e);
        }
      });
      // The org is deleted only after a move was tried for every user, and the directory record
      // after that.
      proxy.deleteOrg(orgId);
      directory.delete();
      Util.ldapSyncInfo("Completed Deleting {0} Directory ", directory.getDirectoryName());
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error in LDAP Scheduler", e);
    }
  }
}
