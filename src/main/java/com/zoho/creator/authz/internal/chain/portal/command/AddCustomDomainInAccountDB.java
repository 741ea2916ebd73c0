/*
 * Stores a customer portal's custom domain in the account database and records the generated ids
 * on the portal context. A My_Domains row is written first so its MY_DOMAIN_ID can be set as the
 * domain id. Then a verification code is made and saved as an application property, and
 * Account_Domain and Account_Custom_Domain rows are written together.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddCustomDomainInAccountDB implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		
        DataObject dobj = new WritableDataObject();
		
		Row myDomainRow = new Row("My_Domains");
		myDomainRow.set("DOMAIN_NAME", portalContext.getDomain());
		dobj.addRow(myDomainRow);
		// Written on its own so the generated MY_DOMAIN_ID can be read back on the next line.
		AppCreatorUtil.getPersistence().update(dobj);
		
		portalContext.setDomainId(myDomainRow.getLong("MY_DOMAIN_ID"));
		
		// Updating the ZCApplication entity:
		String domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);

		ApplicationProperties.addOrUpdateAppProperty(null, portalContext.getApplicationId(), 605, domainVerificationCode);
		
		Row accountDomainRow = new Row("Account_Domain");
		accountDomainRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		accountDomainRow.set("TYPE", Integer.valueOf(DataModelConstants.DomainType.CUSTOM.getValue()));
		accountDomainRow.set("CONFIGURED_FOR", Integer.valueOf(DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue()));
		dobj.addRow(accountDomainRow);
		
		Row customDomainRow = new Row("Account_Custom_Domain");
		customDomainRow.set("DOMAIN_ID", accountDomainRow.get("DOMAIN_ID"));
		customDomainRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		customDomainRow.set("DOMAIN_NAME", portalContext.getDomain());
		// Internal portals start as CNAME_VERIFIED; all others start as YET_TO_VERIFY.
		customDomainRow.set("STATUS", Integer.valueOf(portalContext.isInternal() ? DataModelConstants.DomainVerificationStatus.CNAME_VERIFIED.getValue() : DataModelConstants.DomainVerificationStatus.YET_TO_VERIFY.getValue()));
		customDomainRow.set("VERIFICATION_CODE", domainVerificationCode);
		dobj.addRow(customDomainRow);
		
		// The DataObject still holds the My_Domains row, so this second update carries it with the
		// two new rows.
		AppCreatorUtil.getPersistence().update(dobj);
	       
		// Read only after the update and stored as the context's account domain id.
		portalContext.setAccDomainId(accountDomainRow.getLong("DOMAIN_ID"));
		
		return false;
	}
}
