/*
 * Mirrors a customer portal's in-house subdomain into the public database, following the same
 * steps as the custom-domain command but using a host name built from the subdomain. It renames or
 * inserts the ZCCustomDomain_Urls row, which is always marked verified. When the context names a
 * domain to delete, it removes that domain's Creator_Domain row. It then writes a fresh in-house
 * Creator_Domain row with its Creator_Inhouse_Domain child and clears the bean's lookups for the
 * user and both names. The old name is read from the shared PortalContext, which the
 * account-database commands here fill in.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateInHouseDomainInPublicDB implements Command {

	private PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContextBase portalContextBase = (PortalContextBase) context;
		PortalContext portalContext = portalContextBase.getPortal();
		// Full host name: the portal's subdomain followed by the fixed portal suffix. The URL
		// table stores this string, while the Creator_Inhouse_Domain row keeps only the bare
		// subdomain.
		String domain = portalContext.getSubDomain() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
		Long creatorUserId = publicBean.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
		String domainToBeDeleted = portalContext.getDomainToBeDeleted();
		ZIDDetails zidDetails = publicBean.getZIDDetailsByCustomDomain(domainToBeDeleted);
		// Renames the URL row of the old domain if one exists, else inserts one for this user;
		// in-house names are set verified with no check.
		if (zidDetails != null) {
			UpdateQuery publicDomainQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
			publicDomainQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"),
					domainToBeDeleted, 0));
			publicDomainQuery.setUpdateColumn("CUSTOMDOMAIN_URL", domain);
			publicDomainQuery.setUpdateColumn("IS_VERIFIED", true);
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDomainQuery);
		} else {
			DataObject publicDataObject = new WritableDataObject();
			Row row2 = new Row("ZCCustomDomain_Urls");
			row2.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
			row2.set("CUSTOMDOMAIN_URL", domain);
			row2.set("IS_VERIFIED", true);
			row2.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
			publicDataObject.addRow(row2);
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		}
		// Only when an earlier domain exists is its Creator_Domain row looked up by name and
		// deleted.
		if (domainToBeDeleted != null) {
			Long creatorDomainId = PortalDomainHelper.getInstance().getCreatorDomainId(domainToBeDeleted);
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence()
					.delete(ZCCriteria.get(new Column("Creator_Domain", "DOMAIN_ID"), creatorDomainId, 0));
		}
		DataObject publicDataObject = new WritableDataObject();
		Row creatorDomainRow = new Row("Creator_Domain");
		creatorDomainRow.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		creatorDomainRow.set("TYPE", DataModelConstants.DomainType.INHOUSE.getValue());
		creatorDomainRow.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue());
		creatorDomainRow.set("ADDED_TIME", System.currentTimeMillis());
		creatorDomainRow.set("MODIFIED_TIME", System.currentTimeMillis());
		publicDataObject.addRow(creatorDomainRow);
		Row inHouseDomainRow = new Row("Creator_Inhouse_Domain");
		// DOMAIN_ID is copied from the unsaved parent row, so both rows are written together by
		// the update below.
		inHouseDomainRow.set("DOMAIN_ID", creatorDomainRow.get("DOMAIN_ID"));
		inHouseDomainRow.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		inHouseDomainRow.set("SUBDOMAIN", portalContext.getSubDomain());
		publicDataObject.addRow(inHouseDomainRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);

		// The new name is invalidated as the built host name, matching what was stored in the URL
		// table.
		publicBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
		publicBean.invalidateCreatorUserIdForCustomDomain(domain);
		publicBean.invalidateCreatorUserIdForCustomDomain(portalContext.getDomainToBeDeleted());
		// False keeps the chain running.
		return false;
	}

}
