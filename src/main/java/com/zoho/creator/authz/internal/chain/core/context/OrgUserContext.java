/*
 * Carries the state of an org user action through a command chain: the target user id, the loaded
 * user record, the org user and whether the user is added as confirmed.
 */
package com.zoho.creator.authz.internal.chain.core.context;

import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;

public class OrgUserContext extends UserContextBase{

  /**
   * getUserId and setUserId are overridden to read and write this field.
   */
  private Long userId;
  /**
   * Set by ValidateUserForDeletion once the user passes its checks.
   */
  private MyUsersProcessor.UserBean userBean;
  private boolean addUserAsConfirmed;
  private OrgUser orgUser;

  public OrgUser getOrgUser() {
    return orgUser;
  }

  public void setOrgUser(OrgUser orgUser) {
    this.orgUser = orgUser;
  }

  public boolean isAddUserAsConfirmed() {
    return addUserAsConfirmed;
  }

  public void setAddUserAsConfirmed(boolean addUserAsConfirmed) {
    this.addUserAsConfirmed = addUserAsConfirmed;
  }

  public OrgUserContext(UserContextBase.OrgUserAction action) {
    super(action);
  }

  @Override
  public Long getUserId() {
    return userId;
  }

  @Override
  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public MyUsersProcessor.UserBean getUserBean() {
    return userBean;
  }

  public void setUserBean(MyUsersProcessor.UserBean userBean) {
    this.userBean = userBean;
  }
}
