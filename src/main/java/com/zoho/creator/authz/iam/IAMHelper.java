/*
 * Lookups about users and email identities: find users by email or id, map to a ZUID or email,
 * build screen names, and check email verification and secondary status.
 */
package com.zoho.creator.authz.iam;

import com.adventnet.iam.User;
import com.zoho.creator.authorization.user.CreatorUser;

public interface IAMHelper {
  public CreatorUser getCreatorUser(String emailId);

  public CreatorUser getCreatorUser(Long userId);

  public Long getZuid(String msg);

  public Long getLoginUserZuid();

  public String getEmail(Long zuid);

  public String generateScreenName(User user);

  public boolean isLoginUserPrimaryEmailVerified();

  public boolean isPrimaryEmailVerifiedUser(String emailId);

  public boolean isSecondaryEmail(String email);
}
