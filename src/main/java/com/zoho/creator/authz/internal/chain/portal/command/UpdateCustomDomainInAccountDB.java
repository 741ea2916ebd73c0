/*
 * Records a customer portal's new custom domain in the account database and stores a verification
 * code for it. The first step syncs the portal's My_Domains row. An existing row is renamed and
 * its old name saved in the context as the domain to delete; a missing one is inserted and linked
 * through Customer_Portals.CUSTOM_DOMAIN. The second step always creates a new Account_Domain row
 * with its Account_Custom_Domain child, points the portal's DOMAIN_ID at it, and deletes the
 * Account_Domain row it used before.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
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
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.sql.Timestamp;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateCustomDomainInAccountDB implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContextBase portalContextBase = (PortalContextBase) context;
		PortalContext portalContext = portalContextBase.getPortal();
		Long currentDomainId = portalContext.getPortal().getCustomDomain();
		// An existing custom domain keeps the same id; only its name changes.
		if (currentDomainId != null) {
			// Read before the rename, so the context keeps the old name, which the public-database
			// commands use to remove the old entries.
			portalContext.setDomainToBeDeleted(PortalDomainHelper.getInstance().getMyDomain(currentDomainId));
			UpdateQuery updateQuery = new UpdateQueryImpl("My_Domains");
			updateQuery.setCriteria(ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), currentDomainId, 0));
			updateQuery.setUpdateColumn("DOMAIN_NAME", portalContext.getDomain());
			AppCreatorUtil.getPersistence().update(updateQuery);
		} else {
			DataObject dobj = new WritableDataObject();
			Row myDomainRow = new Row("My_Domains");
			myDomainRow.set("DOMAIN_NAME", portalContext.getDomain());
			dobj.addRow(myDomainRow);
			AppCreatorUtil.getPersistence().update(dobj);
			// The id is read from the row after it is saved, then kept in the context and written
			// into CUSTOM_DOMAIN.
			portalContext.setDomainId(myDomainRow.getLong("MY_DOMAIN_ID"));
			UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), portalContext.getApplicationId(), 0));
			updateQuery.setUpdateColumn("CUSTOM_DOMAIN", portalContext.getDomainId());
			AppCreatorUtil.getPersistence().update(updateQuery);
		}
		// A fresh code is made on every run and stored as application property 605. The same
		// string goes into VERIFICATION_CODE below, so the two stay equal.
		String domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);
		ApplicationProperties.addOrUpdateAppProperty(null, portalContext.getApplicationId(), 605, domainVerificationCode);
		
		// Read before the new row exists, so it still holds the id of the domain row to delete at
		// the end.
		Long currentAccDomainId = portalContext.getPortal().getDomainId();
		DataObject dobj = new WritableDataObject();
		Row accountDomainRow = new Row("Account_Domain");
		accountDomainRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		accountDomainRow.set("TYPE", DataModelConstants.DomainType.CUSTOM.getValue());
		accountDomainRow.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.CUSTOMER_PORTAL.getValue());
		dobj.addRow(accountDomainRow);
		Row customDomainRow = new Row("Account_Custom_Domain");
		customDomainRow.set("DOMAIN_ID", accountDomainRow.get("DOMAIN_ID"));
		customDomainRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		customDomainRow.set("DOMAIN_NAME", portalContext.getDomain());
		// Internal domains start as CNAME-verified; any other domain starts as awaiting
		// verification.
		customDomainRow.set("STATUS", portalContext.isInternal() ? DataModelConstants.DomainVerificationStatus.CNAME_VERIFIED.getValue()
						: DataModelConstants.DomainVerificationStatus.YET_TO_VERIFY.getValue());
		customDomainRow.set("VERIFICATION_CODE", domainVerificationCode);
		dobj.addRow(customDomainRow);
		AppCreatorUtil.getPersistence().update(dobj);
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), portalContext.getApplicationId(), 0));
		updateQuery.setUpdateColumn("DOMAIN_ID", accountDomainRow.get("DOMAIN_ID"));
		updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
		AppCreatorUtil.getPersistence().update(updateQuery);
		// Removal comes last, after the portal points at the new row, so the portal never refers
		// to a deleted domain row.
		AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Account_Domain", "DOMAIN_ID"), currentAccDomainId, 0));
		return false;
	}
	
}
