/*
 * Records a customer portal's in-house subdomain in the account database, in the same two steps as
 * the custom-domain command. If a My_Domains row exists, it is renamed to the built host name and
 * its old name is saved in the context as the domain to delete. If none exists, one is inserted
 * and linked through Customer_Portals.CUSTOM_DOMAIN. A new in-house Account_Domain row with its
 * Account_Inhouse_Domain child then replaces the portal's previous Account_Domain row. Unlike the
 * custom-domain path, no verification code or status is written.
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.sql.Timestamp;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateInHouseDomainInAccountDB implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContextBase portalContextBase = (PortalContextBase) context;
		PortalContext portalContext = portalContextBase.getPortal();
		// My_Domains stores the full host name, the subdomain plus the fixed suffix, while
		// Account_Inhouse_Domain keeps only the subdomain.
		String domain = portalContext.getSubDomain() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
		Long currentDomainId = portalContext.getPortal().getCustomDomain();
		if (currentDomainId != null) {
			// The old name is read before the rename; the public-database commands use it to
			// remove the old entries.
			portalContext.setDomainToBeDeleted(PortalDomainHelper.getInstance().getMyDomain(currentDomainId));
			UpdateQuery updateQuery = new UpdateQueryImpl("My_Domains");
			updateQuery.setCriteria(ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), currentDomainId, 0));
			updateQuery.setUpdateColumn("DOMAIN_NAME", domain);
			AppCreatorUtil.getPersistence().update(updateQuery);
		} else {
			DataObject dobj = new WritableDataObject();
			Row myDomainRow = new Row("My_Domains");
			myDomainRow.set("DOMAIN_NAME", domain);
			dobj.addRow(myDomainRow);
			AppCreatorUtil.getPersistence().update(dobj);
			// The id is read back from the row after it is saved, kept in the context, and written
			// into CUSTOM_DOMAIN.
			portalContext.setDomainId(myDomainRow.getLong("MY_DOMAIN_ID"));
			UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), portalContext.getApplicationId(), 0));
			updateQuery.setUpdateColumn("CUSTOM_DOMAIN", portalContext.getDomainId());
			AppCreatorUtil.getPersistence().update(updateQuery);
		}
		// Captured before replacement, so the final delete removes the portal's previous account
		// domain row.
		Long currentAccDomainId = portalContext.getPortal().getDomainId();
		DataObject dobj = new WritableDataObject();
		Row accountDomainRow = new Row("Account_Domain");
		accountDomainRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		accountDomainRow.set("TYPE", DataModelConstants.DomainType.INHOUSE.getValue());
		accountDomainRow.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue());
		dobj.addRow(accountDomainRow);
		Row inHouseDomainRow = new Row("Account_Inhouse_Domain");
		inHouseDomainRow.set("DOMAIN_ID", accountDomainRow.get("DOMAIN_ID"));
		inHouseDomainRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		inHouseDomainRow.set("SUBDOMAIN", portalContext.getSubDomain());
		dobj.addRow(inHouseDomainRow);
		AppCreatorUtil.getPersistence().update(dobj);
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), portalContext.getApplicationId(), 0));
		updateQuery.setUpdateColumn("DOMAIN_ID", accountDomainRow.get("DOMAIN_ID"));
		updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
		AppCreatorUtil.getPersistence().update(updateQuery);
		// Deleted only after the portal has been re-pointed at the new row.
		AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Account_Domain", "DOMAIN_ID"), currentAccDomainId, 0));
		return false;
	}
	
}
