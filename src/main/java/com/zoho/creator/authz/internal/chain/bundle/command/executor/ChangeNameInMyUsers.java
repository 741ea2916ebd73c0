/*
 * Renames each of the context's org users in the Creator user store. It looks up the user's bundle
 * user id by email, parses it to a Long and passes it to the org user function bean. An email with
 * no mapped id throws at that point, after earlier users in the set have already been renamed.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.user.OrgUser;

import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ChangeNameInMyUsers implements Command {

  @Override
  public boolean execute(Context context) throws Exception {
    UserContextBase userContextBase = (UserContextBase) context;
    Map<String, String> emailVsBundleUserId = userContextBase.getEmailVsBundleUserIds();
    Set<OrgUser> orgUsers = userContextBase.getOrgUsers();
    for (OrgUser orgUser : orgUsers) {
      if (emailVsBundleUserId.get(orgUser.getEmailId()) != null) {
        // The map stores ids as strings, so for example "1042" becomes 1042L here, and a
        // non-numeric id fails with NumberFormatException.
        Long bundleUserId = Long.parseLong(emailVsBundleUserId.get(orgUser.getEmailId()));
        AuthManager.getOrgUserFnBean().updateName(bundleUserId, orgUser.getName());
      } else {
        throw new RuntimeException("Invalid OrgUser");
      }
    }
    return false;
  }
}
