/*
 * Points a portal at a custom domain in the public database, replacing any previous domain named
 * by getDomainToBeDeleted. First it updates or inserts the ZCCustomDomain_Urls row. Next it
 * deletes the old Creator_Domain row. It then inserts a new CUSTOM Creator_Domain row for the
 * customer portal, with a Creator_Custom_Domain child. Finally it invalidates cached lookups keyed
 * by the creator user id and by both the new and old domain names, so later reads do not resolve
 * the stale mapping.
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
	
	/**
	 * Public-user meta bean used for the lookups, the account id and the cache invalidation below.
	 */
	private PublicUserMetaManagerBean publicBean = PublicUserMetaManagerBeanImpl.getInstance();
	
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext  portalContext = ((PortalContextBase)context).getPortal();
		String domainToBeDeleted=portalContext.getDomainToBeDeleted();
		// The owner of every row written here is the creator user id of the current space.
		Long creatorUserId=publicBean.getCreatorUserIdByZid(AppCreatorUtil.getZohoSpaceId());
		ZIDDetails zidDetails = publicBean.getZIDDetailsByCustomDomain(domainToBeDeleted);
		String domain=portalContext.getDomain();
		// A ZIDDetails found for the old domain means a URL row already exists. That row is
		// renamed in place to the new domain, and its IS_VERIFIED is taken from isInternal.
		if(zidDetails!=null){
			UpdateQuery publicDomainQuery= new UpdateQueryImpl("ZCCustomDomain_Urls");
			publicDomainQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"),domainToBeDeleted,0));
			publicDomainQuery.setUpdateColumn("CUSTOMDOMAIN_URL", portalContext.getDomain());
			publicDomainQuery.setUpdateColumn("IS_VERIFIED", portalContext.isInternal());
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDomainQuery);
		}else{
			DataObject publicDataObject = new WritableDataObject();
			Row customDomainUrlRow= new Row("ZCCustomDomain_Urls");
			customDomainUrlRow.set("SPACE_ID_CREATOR_USER_ID",creatorUserId);
			customDomainUrlRow.set("CUSTOMDOMAIN_URL",portalContext.getDomain());
			customDomainUrlRow.set("IS_VERIFIED",portalContext.isInternal());
			customDomainUrlRow.set("ZC_ACCOUNT_ID",publicBean.getZCAccountID());
			publicDataObject.addRow(customDomainUrlRow);
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
		}	
		
	// Only when there is a replaced domain is its Creator_Domain row looked up by id and deleted.
	// This happens before the new row is written, so the old and new domain rows do not both
	// remain.
	if(domainToBeDeleted!= null) {
		Long  creatorDomainId = PortalDomainHelper.getInstance().getCreatorDomainId(domainToBeDeleted);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence()
		.delete(ZCCriteria.get(new Column("Creator_Domain", "DOMAIN_ID"), creatorDomainId, 0));
	 }
		DataObject publicDataObject = new WritableDataObject();
		Row creatorDomainRow = new Row("Creator_Domain");
		creatorDomainRow.set("SPACE_ID_CREATOR_USER_ID", creatorUserId);
		// TYPE CUSTOM with CONFIGURED_FOR CUSTOMER_PORTAL marks this as a customer-portal custom
		// domain.
		creatorDomainRow.set("TYPE", DataModelConstants.DomainType.CUSTOM.getValue());

		creatorDomainRow.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue());
		creatorDomainRow.set("ADDED_TIME", System.currentTimeMillis());
		creatorDomainRow.set("MODIFIED_TIME", System.currentTimeMillis());

		publicDataObject.addRow(creatorDomainRow);

		Row customDomainRow = new Row("Creator_Custom_Domain");
		// The child takes DOMAIN_ID from the parent row in the same DataObject, so the single
		// update below writes both rows together.
		customDomainRow.set("DOMAIN_ID", creatorDomainRow.get("DOMAIN_ID"));
		customDomainRow.set("ZC_ACCOUNT_ID", publicBean.getZCAccountID());
		customDomainRow.set("DOMAIN_NAME", portalContext.getDomain());

		publicDataObject.addRow(customDomainRow);
			// This write happens after the old domain row is deleted, so a failure here leaves the
			// deletion in place.
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(publicDataObject);
			
			// Invalidation comes after all writes, so a reload picks up the new rows. The
			// old-domain calls run even when getDomainToBeDeleted is null.
			publicBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
			publicBean.invalidateCreatorUserIdForCustomDomain(domain);
			publicBean.invalidateCreatorUserIdForCustomDomain(portalContext.getDomainToBeDeleted());
			
			publicBean.invalidateCreatorCustomDomainForDomainName(portalContext.getDomain());
			publicBean.invalidateCreatorCustomDomainForDomainName(portalContext.getDomainToBeDeleted());
			
		return false;
	}
}
