/*
 * Mirrors a customer portal's new custom domain into the public database. It first renames or
 * inserts the ZCCustomDomain_Urls row. It then drops the Creator_Domain row of the old domain and
 * writes a fresh Creator_Domain row with its Creator_Custom_Domain child. Last, it clears the
 * bean's lookups for the user and for both domain names. The old name comes from the shared
 * PortalContext, where the account-database commands in this document store it when the portal
 * already had a custom domain; otherwise it is null.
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
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateCustomDomainInPublicDB implements Command {
	
	private PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContextBase portalContextBase = (PortalContextBase) context;
		PortalContext portalContext = portalContextBase.getPortal();
		
		String domainToBeDeleted = portalContext.getDomainToBeDeleted();
		// Creator user id of the current space; it keys both the new URL row and the new
		// Creator_Domain row.
		Long creatorUserId = publicBean.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
		ZIDDetails zidDetails = publicBean.getZIDDetailsByCustomDomain(domainToBeDeleted);
		// When a URL row is already registered for the old domain, it is renamed in place and
		// given the new verified flag; otherwise a new row is inserted for this user.
		if (zidDetails != null) {
			UpdateQuery publicDomainQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
			publicDomainQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"),
									domainToBeDeleted, 0));
			publicDomainQuery.setUpdateColumn("CUSTOMDOMAIN_URL", portalContext.getDomain());
			// The verified flag mirrors isInternal, so only internal domains are marked verified
			// here.
			publicDomainQuery.setUpdateColumn("IS_VERIFIED", portalContext.isInternal());
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDomainQuery);
		} else {
			DataObject publicDataObject = new WritableDataObject();
			Row row2 = new Row("ZCCustomDomain_Urls");
			row2.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
			row2.set("CUSTOMDOMAIN_URL", portalContext.getDomain());
			row2.set("IS_VERIFIED", portalContext.isInternal());
			row2.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
			publicDataObject.addRow(row2);
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		}
		// Skipped when the portal had no earlier domain; otherwise the old Creator_Domain row is
		// found by name and removed before its replacement is added.
		if (domainToBeDeleted != null) {
			Long creatorDomainId = PortalDomainHelper.getInstance().getCreatorDomainId(domainToBeDeleted);
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(ZCCriteria.get(new Column("Creator_Domain", "DOMAIN_ID"), creatorDomainId, 0));
		}
		DataObject publicDataObject = new WritableDataObject();
		Row creatorDomainRow = new Row("Creator_Domain");
		creatorDomainRow.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		creatorDomainRow.set("TYPE", DataModelConstants.DomainType.CUSTOM.getValue());
		creatorDomainRow.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue());
		creatorDomainRow.set("ADDED_TIME", System.currentTimeMillis());
		creatorDomainRow.set("MODIFIED_TIME", System.currentTimeMillis());
		publicDataObject.addRow(creatorDomainRow);
		Row customDomainRow = new Row("Creator_Custom_Domain");
		// DOMAIN_ID is taken from the parent row before anything is saved, and both rows go out in
		// the single update below, so the child is linked to the parent in one write.
		customDomainRow.set("DOMAIN_ID", creatorDomainRow.get("DOMAIN_ID"));
		customDomainRow.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		customDomainRow.set("DOMAIN_NAME", portalContext.getDomain());
		publicDataObject.addRow(customDomainRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		
		// Clears the bean's lookups for the user, the new domain and the old one, so later
		// resolution reads the rows just written.
		publicBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
		publicBean.invalidateCreatorUserIdForCustomDomain(portalContext.getDomain());
		publicBean.invalidateCreatorUserIdForCustomDomain(portalContext.getDomainToBeDeleted());
		// Returning false lets Commons Chain go on to the next command.
		return false;
	}
	
}
