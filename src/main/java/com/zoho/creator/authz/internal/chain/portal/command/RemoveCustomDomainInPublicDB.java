/*
 * Deletes a removed custom domain from the public database, using the domain name that an earlier
 * command saved in the context; when no name is saved it does nothing. It deletes the domain URL
 * row, then looks up the matching creator domain id by name and deletes that row. Last, it
 * invalidates the cached details for the space's creator user and the cached domain-to-user
 * mapping, so neither keeps pointing at the removed domain.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RemoveCustomDomainInPublicDB implements Command {
	private PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();
	
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();	
		// This lookup runs even when no domain is pending, but its result is used only for the
		// cache invalidation below.
		Long creatorUserId = publicBean.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId()); 
		if(portalContext.getDomainToBeDeleted() != null) {
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"),portalContext.getDomainToBeDeleted(),0));
			Long creatorDomainId = PortalDomainHelper.getInstance().getCreatorDomainId(portalContext.getDomainToBeDeleted());
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(ZCCriteria.get(new Column("Creator_Domain","DOMAIN_ID"),creatorDomainId,0));
			publicBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
			publicBean.invalidateCreatorUserIdForCustomDomain(portalContext.getDomainToBeDeleted());
		}
		return false;
	}

}
