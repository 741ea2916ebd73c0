/*
 * Deletes the access-registry entry that ties one portal user, by zuid, to the portal. The entry
 * is keyed under the creator user id looked up from the current space id.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeleteUserInAccessRegistry implements Command {

  private PortalUserBean portalUser;
  private Configuration configuration;

  public DeleteUserInAccessRegistry(PortalUserBean portalUser, Configuration configuration) {
    this.portalUser = portalUser;
    this.configuration = configuration;
  }

  @Override
  public boolean execute(Context context) throws Exception {

    Long spaceCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance()
        .getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
    // The RegistryUser key combines that id, the portal id from the configuration and the bean's
    // zuid, so the zuid must already be set.
    RegistryAccessApiImpl.getInstance().deleteRegistryUser(new RegistryUser(spaceCreatorUserId,
        configuration.getPortalConfig().getPortalId(), portalUser.getZuid()));

    // Returns false, letting the chain continue.
    return false;
  }

}
