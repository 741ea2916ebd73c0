/*
 * Soft-deletes one portal user in the MyUsers table and removes the user's link to the portal's
 * application in MyAppUsers. It first copies the stored zuid onto the bean so later delete
 * commands can read it.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeleteUserFromDB implements Command {

  private PortalUserBean portalUser;
  private Configuration configuration;

  public DeleteUserFromDB(PortalUserBean portalUser, Configuration configuration) {
    this.portalUser = portalUser;
    this.configuration = configuration;
  }

  @Override
  public boolean execute(Context context) throws Exception {

    MyUsers myUser = ZCAccountUsers.getInstance().getMyUserEntity(portalUser.getUserId());
    portalUser.setZuid(myUser.getZuid());
    UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
    // Only the MyUsers row with this user's USER_ID is updated.
    updateQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), myUser.getUserId(), 0));
    updateQuery.setUpdateColumn("STATUS",
        User.ActivityStatus.DELETED.getValue());
    updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
    updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
    // The email is replaced by ClientPortalUtil's deleted form. When present, the mobile number is
    // also rewritten: 9876543210 becomes 9876543210_del_ followed by the current milliseconds.
    updateQuery.setUpdateColumn("EMAIL_ID", ClientPortalUtil.getDeletedPortalUserEmail(myUser.getEmailId()));
    // A null or empty mobile number is left untouched.
    if (myUser.getMobileNumber() != null && !myUser.getMobileNumber().isEmpty()) {
      updateQuery.setUpdateColumn("MOBILE_NUMBER", myUser.getMobileNumber() + "_del_" + System.currentTimeMillis());
    }
    AppCreatorUtil.getPersistence().update(updateQuery);


    // The delete is limited to this application and user, so rows linking the user to other
    // applications stay.
    Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), configuration.getPortalConfig().getApplicationId(), 0);
    criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), myUser.getUserId(), 0));
    AppCreatorUtil.getPersistence().delete(criteria);

    // Returning false continues the chain.
    return false;
  }

}
