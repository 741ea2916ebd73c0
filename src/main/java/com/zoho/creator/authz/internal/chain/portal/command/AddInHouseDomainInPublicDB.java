/*
 * Registers a portal's in-house subdomain in the public database for the current space and clears
 * the matching caches, using the same three-row pattern as the custom-domain command. The full
 * host name is built from the portal's subdomain and
 * ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN. The URL row gets the full name, while the
 * Creator_Inhouse_Domain row keeps only the bare subdomain. The first update writes the URL row,
 * and a second update of the same data object writes the two domain rows.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddInHouseDomainInPublicDB implements Command
{
	private PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();

	@Override
	public boolean execute(Context context) throws Exception
	{
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		// For a subdomain "shop", domain becomes "shop" immediately followed by the
		// UNIQ_SUBDOMAIN_PORTAL_DOMAIN suffix; no separator is added here.
		String domain = portalContext.getSubDomain() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
		
		Long creatorUserId = publicBean.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
		
		DataObject publicDataObject = new WritableDataObject();
		Row customDomainUrlRow = new Row("ZCCustomDomain_Urls");
		customDomainUrlRow.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		customDomainUrlRow.set("CUSTOMDOMAIN_URL", domain);
		// In-house domains are stored as verified without any ownership check.
		customDomainUrlRow.set("IS_VERIFIED", true);
		customDomainUrlRow.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		publicDataObject.addRow(customDomainUrlRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		
		Row creatorDomainRow = new Row ("Creator_Domain");
		creatorDomainRow.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		creatorDomainRow.set("TYPE", DataModelConstants.DomainType.INHOUSE.getValue());
		creatorDomainRow.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue());
		creatorDomainRow.set("ADDED_TIME", System.currentTimeMillis());
		creatorDomainRow.set("MODIFIED_TIME", System.currentTimeMillis());
		publicDataObject.addRow(creatorDomainRow);
		
		Row inHouseDomainRow = new Row ("Creator_Inhouse_Domain");
		// Links the in-house row to the Creator_Domain row by copying that row's DOMAIN_ID, which
		// this code never sets itself.
		inHouseDomainRow.set("DOMAIN_ID", creatorDomainRow.get("DOMAIN_ID"));
		inHouseDomainRow.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		inHouseDomainRow.set("SUBDOMAIN", portalContext.getSubDomain());
		publicDataObject.addRow(inHouseDomainRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		
		publicBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
		// The URL cache is keyed by the full domain and the in-house cache by the bare subdomain,
		// matching what each row stores.
		publicBean.invalidateCreatorUserIdForCustomDomain(domain);
		publicBean.invalidateCreatorInhouseDomainForSubdomain(portalContext.getSubDomain());
		return false;
	}

}
