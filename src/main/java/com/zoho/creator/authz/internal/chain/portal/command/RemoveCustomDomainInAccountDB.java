/*
 * Removes a portal's custom domain records from the account database. If the portal has a
 * custom-domain id, the domain name is looked up and saved in the context as the domain to be
 * deleted, and then its My_Domains row is removed. If the portal has a domain id, the portal row
 * is detached from that domain and then the Account_Domain row is deleted.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;

import java.sql.Timestamp;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RemoveCustomDomainInAccountDB implements Command{
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();		
		Long myDomainId = portalContext.getPortal().getCustomDomain();
		if(myDomainId!=null)
		{
			String domain = PortalDomainHelper.getInstance().getMyDomain(myDomainId);
			// RemoveCustomDomainInPublicDB and RemoveOldTrustedDomainInIAM act only when this
			// value is non-null, so without it they would skip their cleanup.
			portalContext.setDomainToBeDeleted(domain);
			AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"),myDomainId,0));
		}
		
		Long domainId = portalContext.getPortal().getDomainId();
		
		// Clear the portal's DOMAIN_ID before deleting the account domain row
		if(domainId != null) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
			// The match is on application id, so DOMAIN_ID is cleared on every Customer_Portals
			// row of the application, and MODIFIED_DATE is stamped with the current time.
			updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"),portalContext.getApplicationId(),0));
			updateQuery.setUpdateColumn("DOMAIN_ID", null);
			updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
			AppCreatorUtil.getPersistence().update(updateQuery);
			AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Account_Domain", "DOMAIN_ID"),domainId,0));
		}
		return false;
	}

}
