/*
 * Registers a customer portal's in-house domain in the public database; the full domain is the
 * portal's subdomain followed by ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN. It writes a
 * ZCCustomDomain_Urls row for that domain, then a Creator_Domain row of type INHOUSE with a linked
 * Creator_Inhouse_Domain row. Finally it invalidates cached data for the creator user id and the
 * domain.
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

public class AddInHouseDomainInPublicDB implements Command {
	
	private PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();
	
	@Override
	public boolean execute(Context context) throws Exception {

		PortalContext portalContext = ((PortalContextBase) context).getPortal();

		// For subdomain "acme" the stored URL is "acme" with the constant suffix appended; the
		// same value is used for the URL row and the cache invalidation.
		String domain = portalContext.getSubDomain() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
		
		Long creatorUserId = publicBean.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
		DataObject publicDataObject = new WritableDataObject();
		
		Row row2 = new Row("ZCCustomDomain_Urls");
		row2.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		row2.set("CUSTOMDOMAIN_URL", domain);
		// In-house domains are always marked verified, unlike custom domains, whose flag follows
		// isInternal.
		row2.set("IS_VERIFIED", Boolean.valueOf(true));
		row2.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		publicDataObject.addRow(row2);
		
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		
		Row creatorDomainRow = new Row("Creator_Domain");
		creatorDomainRow.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		creatorDomainRow.set("TYPE", Integer.valueOf(DataModelConstants.DomainType.INHOUSE.getValue()));
		creatorDomainRow.set("CONFIGURED_FOR", Integer.valueOf(DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue()));
		creatorDomainRow.set("ADDED_TIME", Long.valueOf(System.currentTimeMillis()));
		creatorDomainRow.set("MODIFIED_TIME", Long.valueOf(System.currentTimeMillis()));
		publicDataObject.addRow(creatorDomainRow);
		
		Row inHouseDomainRow = new Row("Creator_Inhouse_Domain");
		inHouseDomainRow.set("DOMAIN_ID", creatorDomainRow.get("DOMAIN_ID"));
		inHouseDomainRow.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		// Unlike the URL row, this stores the bare subdomain without the suffix.
		inHouseDomainRow.set("SUBDOMAIN", portalContext.getSubDomain());
		publicDataObject.addRow(inHouseDomainRow);
		
		// The DataObject still holds the URL row from the first update, so this call carries it
		// along with the two new rows.
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		
		this.publicBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
		this.publicBean.invalidateCreatorUserIdForCustomDomain(domain);
		
		return false;
	}
}
