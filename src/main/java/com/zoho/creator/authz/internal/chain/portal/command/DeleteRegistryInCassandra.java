/*
 * Removes the portal's entry from the registry store, keyed by the creator user id of the current
 * space together with the portal id. The creator user id is resolved from the current space id
 * through the public-user metadata manager. The portal id comes from the portal object already
 * held in the context, so that object must be set before this command runs.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeleteRegistryInCassandra implements Command{
		
	@Override
	public boolean execute(Context context) throws Exception {
		
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		Long portalId = portalContext.getPortal().getPortalId();
		Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
		RegistryAccessApiImpl.getInstance().deleteRegistry(creatorUserId, portalId);
		
		return false;
	}

}
