/*
 * Registers a portal's custom domain in the public database for the current space, then clears the
 * related caches. Three rows are built: a ZCCustomDomain_Urls entry, a Creator_Domain entry of
 * type CUSTOM configured for customer portals, and a Creator_Custom_Domain entry tied to it by
 * DOMAIN_ID. The first update writes the URL row. The two domain rows are added to the same data
 * object and written by a second update. The cache invalidations run only after both updates
 * return.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddCustomDomainInPublicDB implements Command {

	private PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		
		// The creator user id of the current Zoho space keys both the URL row and the domain row,
		// and its cached details are the ones invalidated at the end.
		Long creatorUserId = publicBean.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
		
		DataObject publicDataObject = new WritableDataObject();
		Row customDomainUrlRow = new Row("ZCCustomDomain_Urls");
		customDomainUrlRow.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		customDomainUrlRow.set("CUSTOMDOMAIN_URL", portalContext.getDomain());
		// The verified flag mirrors isInternal, unlike the in-house command, which stores true.
		customDomainUrlRow.set("IS_VERIFIED", portalContext.isInternal());
		customDomainUrlRow.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		publicDataObject.addRow(customDomainUrlRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		
		Row creatorDomainRow = new Row ("Creator_Domain");
		creatorDomainRow.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		creatorDomainRow.set("TYPE", DataModelConstants.DomainType.CUSTOM.getValue());
		creatorDomainRow.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue());
		creatorDomainRow.set("ADDED_TIME", System.currentTimeMillis());
		creatorDomainRow.set("MODIFIED_TIME", System.currentTimeMillis());
		publicDataObject.addRow(creatorDomainRow);
		
		Row customDomainRow = new Row ("Creator_Custom_Domain");
		// DOMAIN_ID is never set on creatorDomainRow here, so the link uses whatever value that
		// row carries for it before the second update.
		customDomainRow.set("DOMAIN_ID", creatorDomainRow.get("DOMAIN_ID"));
		customDomainRow.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		customDomainRow.set("DOMAIN_NAME", portalContext.getDomain());
		publicDataObject.addRow(customDomainRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		
		publicBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
		publicBean.invalidateCreatorUserIdForCustomDomain(portalContext.getDomain());
		publicBean.invalidateCreatorCustomDomainForDomainName(portalContext.getDomain());
		
		return false;
	}
	
}
