/*
 * Stores a customer portal's in-house domain, the subdomain followed by
 * ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN, in the account database. A My_Domains row is
 * written first so its MY_DOMAIN_ID can go to the context as the domain id. Then Account_Domain
 * and Account_Inhouse_Domain rows are written, and the account domain id is stored too.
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddInHouseDomainInAccountDB implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		
		String domain = portalContext.getSubDomain() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
		
		DataObject dobj = new WritableDataObject();
		
		Row myDomainRow = new Row("My_Domains");
		myDomainRow.set("DOMAIN_NAME", domain);
		dobj.addRow(myDomainRow);
		// Written alone so MY_DOMAIN_ID can be read on the next line.
		AppCreatorUtil.getPersistence().update(dobj);
		
		portalContext.setDomainId(myDomainRow.getLong("MY_DOMAIN_ID"));
		
		Row accountDomainRow = new Row("Account_Domain");
		accountDomainRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		accountDomainRow.set("TYPE", Integer.valueOf(DataModelConstants.DomainType.INHOUSE.getValue()));
		accountDomainRow.set("CONFIGURED_FOR", Integer.valueOf(DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue()));
		dobj.addRow(accountDomainRow);
		
		Row inHouseDomainRow = new Row("Account_Inhouse_Domain");
		inHouseDomainRow.set("DOMAIN_ID", accountDomainRow.get("DOMAIN_ID"));
		inHouseDomainRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		// The in-house row keeps the bare subdomain, while My_Domains holds the full domain.
		inHouseDomainRow.set("SUBDOMAIN", portalContext.getSubDomain());
		dobj.addRow(inHouseDomainRow);
		
		AppCreatorUtil.getPersistence().update(dobj);
	       
		// Read after the update and stored as the context's account domain id.
		portalContext.setAccDomainId(accountDomainRow.getLong("DOMAIN_ID"));
		return false;
	}
}
