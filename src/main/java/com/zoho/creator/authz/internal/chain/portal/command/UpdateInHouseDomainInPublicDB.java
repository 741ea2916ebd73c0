/*
 * Points a portal at an in-house subdomain in the public database, following the same steps as the
 * custom-domain update. The full host name is the context subdomain followed by
 * ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN. First it updates or inserts the
 * ZCCustomDomain_Urls row for that host. Next it deletes the Creator_Domain row of the replaced
 * domain. It then inserts a new INHOUSE Creator_Domain row for the customer portal, with a
 * Creator_Inhouse_Domain child. Last it clears cached lookups for the creator user id, both hosts
 * and both subdomains.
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

public class UpdateInHouseDomainInPublicDB implements Command{

	private PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext  portalContext = ((PortalContextBase)context).getPortal();
		// The host is the subdomain with the fixed suffix appended. A null subdomain would produce
		// the text "null" followed by the suffix, because Java string concatenation turns null
		// into that word.
		String domain=portalContext.getSubDomain()+ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
		Long creatorUserId=publicBean.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
		String domainToBeDeleted=portalContext.getDomainToBeDeleted();
		// The replaced domain is looked up by its full host name, the same key the URL table
		// stores.
		ZIDDetails zidDetails = publicBean.getZIDDetailsByCustomDomain(domainToBeDeleted);
		// In-house hosts are always stored with IS_VERIFIED true, whether the existing row is
		// rewritten or a new one is inserted.
		if(zidDetails!=null){
			UpdateQuery publicDomainQuery= new UpdateQueryImpl("ZCCustomDomain_Urls");
			publicDomainQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"),domainToBeDeleted,0));
			publicDomainQuery.setUpdateColumn("CUSTOMDOMAIN_URL", domain);
			publicDomainQuery.setUpdateColumn("IS_VERIFIED", true);
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDomainQuery);
		}else{
			DataObject publicDataObject = new WritableDataObject();
			Row customDomainUrlRow= new Row("ZCCustomDomain_Urls");
			customDomainUrlRow.set("SPACE_ID_CREATOR_USER_ID",creatorUserId);
			customDomainUrlRow.set("CUSTOMDOMAIN_URL",domain);
			customDomainUrlRow.set("IS_VERIFIED",true);
			customDomainUrlRow.set("ZC_ACCOUNT_ID",publicBean.getZCAccountID());
			publicDataObject.addRow(customDomainUrlRow);
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		}
		
		
	// Only a portal that already had a domain has an old Creator_Domain row to remove, and its id
	// comes from PortalDomainHelper.
	if(domainToBeDeleted!=null) {
		Long creatorDomainId = PortalDomainHelper.getInstance().getCreatorDomainId(domainToBeDeleted);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence()
				.delete(ZCCriteria.get(new Column("Creator_Domain", "DOMAIN_ID"), creatorDomainId, 0));
      }
		DataObject publicDataObject = new WritableDataObject();
		Row creatorDomainRow = new Row("Creator_Domain");
		creatorDomainRow.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		// TYPE INHOUSE here, against CUSTOM in the custom-domain command, is what tells the two
		// domain kinds apart for the same customer portal.
		creatorDomainRow.set("TYPE", DataModelConstants.DomainType.INHOUSE.getValue());

		creatorDomainRow.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue());
		creatorDomainRow.set("ADDED_TIME", System.currentTimeMillis());
		creatorDomainRow.set("MODIFIED_TIME", System.currentTimeMillis());

		publicDataObject.addRow(creatorDomainRow);

		Row inHouseDomainRow = new Row("Creator_Inhouse_Domain");
		// The child row borrows DOMAIN_ID from the parent row in the same DataObject, so one
		// update writes both rows.
		inHouseDomainRow.set("DOMAIN_ID", creatorDomainRow.get("DOMAIN_ID"));

		inHouseDomainRow.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		// Unlike the URL table, which holds the full host, the in-house child row stores only the
		// bare subdomain.
		inHouseDomainRow.set("SUBDOMAIN", portalContext.getSubDomain());

		publicDataObject.addRow(inHouseDomainRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		
		// Caches keyed by full host are cleared for the new and old hosts.
		publicBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
		publicBean.invalidateCreatorUserIdForCustomDomain(domain);
		publicBean.invalidateCreatorUserIdForCustomDomain(portalContext.getDomainToBeDeleted());
		
		// Caches keyed by subdomain are cleared too, for both the new and the replaced subdomain.
		publicBean.invalidateCreatorInhouseDomainForSubdomain(portalContext.getSubDomain());
		// The replaced entry is a full host name, so its subdomain is extracted before the
		// subdomain-keyed cache is invalidated.
		publicBean.invalidateCreatorInhouseDomainForSubdomain(ClientPortalUtil.getSubDomainFromServerName(portalContext.getDomainToBeDeleted()));
		return false;
	}

}
