/*
 * Marks the context's custom domain as verified in two stores. First the public database row for
 * the domain URL gets IS_VERIFIED set to true. The public-user caches for that domain and for the
 * current space's creator user are then invalidated, so later lookups do not serve the old state.
 * Finally the account database row for the same domain name gets the CNAME_VERIFIED status.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class MarkCustomDomainVerifiedInDB implements Command{
	/**
	 * Public-user metadata manager, used for the cache invalidations and for resolving the creator
	 * user id from the space id.
	 */
	private PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		
		UpdateQuery domainQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
		domainQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"),portalContext.getDomain(),0));
		domainQuery.setUpdateColumn("IS_VERIFIED", true);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(domainQuery);
		// Invalidation comes after the write, so any reload of these cache entries sees the
		// verified flag.
		publicBean.invalidateCreatorUserIdForCustomDomain(portalContext.getDomain());
		publicBean.invalidateZidDetailsForCreatorUserId(publicBean.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId()));
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Account_Custom_Domain");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Custom_Domain", "DOMAIN_NAME"),portalContext.getDomain(),0));
		updateQuery.setUpdateColumn("STATUS", DataModelConstants.DomainVerificationStatus.CNAME_VERIFIED.getValue());
		AppCreatorUtil.getPersistence().update(updateQuery);
		
		return false;
	}

}
