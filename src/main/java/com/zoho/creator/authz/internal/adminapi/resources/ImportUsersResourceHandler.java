/*
 * Imports users from admin API resource objects without sending invites. Each object's "name" and
 * "emailId" become an OrgUser whose role comes from UserHelperImpl. The users are gathered into a
 * set and placed in an OrgUserSharingContext. An AuthFnBeanManager then runs user sharing on that
 * context. The response is read back from the same context after the run.
 */
package com.zoho.creator.authz.internal.adminapi.resources;

import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanManager;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.OrgUserSharingContext;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ImportUsersResourceHandler {

  /**
   * The response comes from the context, so it is read only after executeUserSharing has run on
   * it.
   */
  public OrgUserFnBResponse importUsers(List<ResourceObject> resourceObjects)  throws Exception {
    Set<User> users = new HashSet<User>();
    for (ResourceObject resourceObject : resourceObjects) {
      String name = (String) resourceObject.get("name");
      String emailId = (String) resourceObject.get("emailId");
      OrgUser.Builder orgUser = OrgUser.newBuilder();
      orgUser.withEmail(emailId);
      orgUser.withName(name);
      orgUser.withRole(UserHelperImpl.getInstance().getUserRoleToBeAdded(emailId));
      users.add(orgUser.build());
    }
    OrgUserSharingContext.Builder orgUserSharingContextBuilder = new OrgUserSharingContext.Builder();
    // Invites are switched off for every user in this import, whatever the resource objects
    // contain.
    orgUserSharingContextBuilder.setSendInvite(false);
    orgUserSharingContextBuilder.setUsers(users);
    // The action tag passed to build identifies this sharing run as the import-users handler.
    OrgUserSharingContext orgUserSharingContext = orgUserSharingContextBuilder.build(AuthFnBeanAction.CreatorUserSharingAction.C6_IMPORT_USERS_HANDLER);
    AuthFnBeanManager functionBeanManager = new AuthFnBeanManager(orgUserSharingContext);
    functionBeanManager.executeUserSharing();
    OrgUserFnBResponse userFnBResponse = orgUserSharingContext.getFnBeanResponse();
    return userFnBResponse;
  }
}
