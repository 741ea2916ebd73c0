/*
 * Scheduled task that tears down one LDAP directory whose stored status is DELETED. It reads the
 * org ID from the task input and loads the directory with its groups. It then deletes the groups
 * through the IAM executor and makes a placeholder user the org contact. Next it marks the org's
 * users as deleted in batches of 100, moves them to the super admin's org, and finally deletes the
 * org and the directory record. Any exception outside the per-user move ends the run and is only
 * logged.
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
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.task.ZCScheduleTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class DirectoryDelete extends ZCScheduleTask {

    private static final Logger LOGGER = Logger.getLogger(DirectoryDelete.class.getName());
    IamAPIExecutor iamAPI = new IamAPIExecutor(true);

    @Override
    public void execute(ZCScheduler zcScheduleTask) {
        try {
            Iterator<Map<String, String>> orgIDIterator = zcScheduleTask.getTaskInput();
            // With no task input, orgId stays 0 and the query is run for org 0.
            long orgId = 0;
            if (orgIDIterator.hasNext()) {
                orgId = Long.parseLong(orgIDIterator.next().get("VALUE"));
            }
            SelectQuery query = new SelectQueryImpl(new Table("LDAP_Directory"));
            query.addJoin(new Join("LDAP_Directory", "LDAP_Group", new String[]{"ORG_ID"}, new String[]{"ORG_ID"}, 1));
            query.addSelectColumn(new Column(null, "*"));
            // STATUS is matched against the DELETED ordinal, so reordering Directory.Status would
            // change which stored rows this finds.
            query.setCriteria(ZCCriteria.get(new Column("LDAP_Directory", "STATUS"), Directory.Status.DELETED.ordinal(), 0)
                    .and(ZCCriteria.get(new Column("LDAP_Directory", "ORG_ID"), orgId, 0)));
            DataObject resourceDO = AppCreatorUtil.getPersistence().get(query);
            Iterator<Row> iterator = resourceDO.getRows("LDAP_Directory");
            if (!iterator.hasNext()) {
                return;
            }
            Row row = iterator.next();
            // Groups are taken from the joined LDAP_Group rows that share this directory's ORG_ID.
            Directory directory = new Directory(row, resourceDO.getRows("LDAP_Group", ZCCriteria.get(new Column("LDAP_Group", "ORG_ID"), row.get("ORG_ID"), 0)));
            Logger deleteLogger = Logger.getLogger("ldap");
            deleteLogger.log(Level.INFO, "\n\n\nStarted Deleting {0} Directory :: {1} ::", new Object[]{directory.getDirectoryName(), new Date().toString()});
            deleteLogger.log(Level.INFO, ":: Removing Groups Associated with this Directory ::");
            for (long zgid : directory.getGroupMap().keySet()) {
                iamAPI.deleteGroup(zgid);
            }
            // Users leave for the org of the super admin account, identified here by its ZOID.
            long parentOrgId = iamAPI.getUser(String.valueOf(ZCAccountUsers.getInstance().getSuperAdminEmail())).getZOID();
            deleteLogger.log(Level.INFO, "Removing Users Associated with this Directory");
            String dummyContactUser = "dummyContactUser_" + directory.getOrgId() + "@temp.com";
            long zuid = iamAPI.addUserToOrg(dummyContactUser, String.valueOf(directory.getOrgId()), null);
            iamAPI.changeUserRole(zuid, 2);
            iamAPI.updateOrgContact(directory.getOrgId(), zuid);
            List<String> userEmails = new ArrayList<>(100);
            List<Long> zuids = new ArrayList<>(100);
            // Users are gathered into a list so they can be walked twice, once for marking and
            // once for moving.
            Collection<User> users = Streams.stream(iamAPI.getOrgUsersIterator(orgId)).collect(Collectors.toList());
            int noOfUsers = users.size();
            // Batches of 100: e.g. 250 users give passes at i = 0, 100 and 200 with 100, 100 and
            // 50 users.
            for (int i = 0; i < noOfUsers; i += 100) {
                userEmails.clear();
                zuids.clear();
                users.stream().skip(i).limit(100).forEach(user -> {
                    userEmails.add(user.getPrimaryEmail());
                    zuids.add(user.getZUID());
                });
                // The placeholder's email is removed in lower case, so it drops out only if
                // getPrimaryEmail returns the same lower-case form.
                userEmails.remove(dummyContactUser.toLowerCase());
                // Long.valueOf makes this List.remove(Object) rather than remove(int index).
                zuids.remove(Long.valueOf(zuid));
                Util.markAsDeleted(userEmails, zuids);
            }
            // Every user except the placeholder is moved. A failed move is logged and skipped so
            // the remaining users still move.
            users.forEach((User user) -> {
                try {
                    if (user.getZUID() != zuid) {
                        iamAPI.moveUserAcrossOrg(user, parentOrgId, 0);
                        deleteLogger.log(Level.INFO, String.format("%-50s %-50s", user.getPrimaryEmail(), "USER HAS BEEN REMOVED"));
                    }
                } catch (Exception e) {
                    deleteLogger.log(Level.INFO, String.format("%-50s %-50s", user.getPrimaryEmail(), "ERROR IN REMOVING USER"));
                    LOGGER.log(Level.SEVERE, "Error in moving this to parent org :: " + user.getPrimaryEmail(), e);
                }
            });
            // The org and the directory record are deleted only after every user has been handled.
            iamAPI.deleteOrg(orgId);
            directory.delete();
            deleteLogger.log(Level.INFO, "Completed Deleting {0} Directory ", new Object[]{directory.getDirectoryName()});
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in LDAP Scheduler", e);
        }
    }

}
