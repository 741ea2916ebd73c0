/*
 * Registers a customer portal's custom domain in the public database, keyed by the current space's
 * creator user. It writes a ZCCustomDomain_Urls row first, then a Creator_Domain row and a linked
 * Creator_Custom_Domain row. It then invalidates cached entries keyed by the creator user id and
 * by the domain.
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

		// Every row below is keyed by this creator user id, looked up from the current space id.
		Long creatorUserId = publicBean.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
		DataObject publicDataObject = new WritableDataObject();
		
		Row row2 = new Row("ZCCustomDomain_Urls");
		row2.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		row2.set("CUSTOMDOMAIN_URL", portalContext.getDomain());
		// Internal portals are stored as already verified; all others start unverified.
		row2.set("IS_VERIFIED", Boolean.valueOf(portalContext.isInternal()));
		row2.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		publicDataObject.addRow(row2);
		
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		
		Row creatorDomainRow = new Row("Creator_Domain");
		creatorDomainRow.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		creatorDomainRow.set("TYPE", Integer.valueOf(DataModelConstants.DomainType.CUSTOM.getValue()));
		creatorDomainRow.set("CONFIGURED_FOR", Integer.valueOf(DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue()));
		creatorDomainRow.set("ADDED_TIME", Long.valueOf(System.currentTimeMillis()));
		creatorDomainRow.set("MODIFIED_TIME", Long.valueOf(System.currentTimeMillis()));
		// The same DataObject, still holding the URL row, also carries the two domain rows to the
		// second update.
		publicDataObject.addRow(creatorDomainRow);
		
		Row customDomainRow = new Row("Creator_Custom_Domain");
		// Links the custom domain row to its Creator_Domain row through DOMAIN_ID; both rows are
		// written by the same update call.
		customDomainRow.set("DOMAIN_ID", creatorDomainRow.get("DOMAIN_ID"));
		customDomainRow.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		customDomainRow.set("DOMAIN_NAME", portalContext.getDomain());
		publicDataObject.addRow(customDomainRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		
		// Done after the writes, so cached values for this creator user id and this domain are
		// dropped and not read stale.
		this.publicBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
		this.publicBean.invalidateCreatorUserIdForCustomDomain(portalContext.getDomain());
		
		return false;
	}
}
