/*
 * Creates service orgs through IAMIntegrator and picks screen names for them, with one subclass
 * per org type chosen by getInstance. Each instance holds the integrator it got at construction
 * and its org type number, which subclasses read back through getServiceOrgType. The instance
 * methods pass ids, users and names on to the integrator. checkAndRenameScreenName reads the
 * current account's Creator_ScreenNames rows and, when asked, IAM domain names to find a free
 * name. generateTemporaryScreenName uses it and then stores the chosen name as a new row.
 */
package com.zoho.creator.authorization.serviceorg;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.service.util.ServiceCreatorUtils;

@SuppressWarnings({"rawtypes","unchecked","cast"})
public abstract class ServiceOrgUtil {

	private int serviceOrgType;
	private final IAMIntegrator iamIntegrator;

	protected ServiceOrgUtil(AccountsConstants.OrgType orgType) {
		this.iamIntegrator = IAMIntegrator.getInstance();
		this.serviceOrgType = orgType.getType();
	}

	// Compares the numeric type values, so only KEPTO and BOOKINGS get a subclass; any other type
	// raises a plain Exception instead of returning null.
	public static ServiceOrgUtil getInstance(AccountsConstants.OrgType orgType) throws Exception {
		if(orgType.getType() == AccountsConstants.OrgType.KEPTO.getType()) {
			return new CreatorSolutionsServiceOrgUtil();
		} else if(orgType.getType() == AccountsConstants.OrgType.BOOKINGS.getType()) {
			return new BookingsSolutionsServiceOrgUtil();
		} else {
			throw new Exception ("Invalid Org Type");
		}
	}

	protected int getServiceOrgType() {
		return serviceOrgType;
	}

	public void closeServiceOrg(Long spaceId) throws Exception{
		iamIntegrator.getServiceOrg().closeServiceOrg(spaceId);
	}

	public Long createDisabledServiceOrg() throws Exception {
		return iamIntegrator.createDisabledServiceOrg().getServiceOrgId();
	}

	// Returns generatedName when it is free, else the first generatedName+N, with N counting up
	// from 1, that is free. Example: with abc and abc1 listed and no domain check, count 1 hits
	// abc1, count 2 misses, and abc2 comes back. Suffixed candidates are looked up only among the
	// rows this single query fetched, never by a new query, while each domain check is a fresh IAM
	// lookup.
	protected String checkAndRenameScreenName(String generatedName,Boolean checkServiceOrgDomains) throws Exception {

		DataObject dataobject = null;
		String screenName = generatedName;
		int count = 1;

		// Only screen names owned by the current account are read, so names of other accounts
		// never count as taken here.
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		SelectQuery query = new SelectQueryImpl(new Table("Creator_ScreenNames"));

		query.addSelectColumn(new Column("Creator_ScreenNames","SCREEN_NAME_ID"));
		query.addSelectColumn(new Column("Creator_ScreenNames","SCREEN_NAME"));
		Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames","ZC_ACCOUNT_ID"),zcaidSurrogateKey, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Creator_ScreenNames","SCREEN_NAME"),generatedName, 10));
		query.setCriteria(criteria);

		dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
		// This lookup and the ones in the loops below run in memory on the fetched DataObject, not
		// against the database.
		if(dataobject.getRow("Creator_ScreenNames",ZCCriteria.get(new Column("Creator_ScreenNames","SCREEN_NAME"),generatedName, 0)) != null) {
			while(true) {
				Row row = dataobject.getRow("Creator_ScreenNames",ZCCriteria.get(new Column("Creator_ScreenNames","SCREEN_NAME"),screenName+count, 0));
				if(row != null) {
					count = count + 1;
				}else {
					// A name already used as a service org domain also bumps the count, so the
					// returned name is free both as a screen name and as a domain.
					if(checkServiceOrgDomains) {
						if(isServiceOrgPresentWithDomainName(screenName + count)) {
							count = count + 1;
						} else {
							break;
						}	
					}else {
						break;
					}
				}
			}
			return screenName + count;			 
		} else {
			// The exact name is unused by this account. Keep it unless a service org owns it as a
			// domain; in that case take the first suffix from 1 that is free as a name and a domain.
			if(checkServiceOrgDomains) {
				if(isServiceOrgPresentWithDomainName(screenName)) {
					/* If a service org already uses (screenName) as its domain name, pick the first (screenName + count) not yet used as a screen name or domain name*/
					while(dataobject.getRow("Creator_ScreenNames",ZCCriteria.get(new Column("Creator_ScreenNames","SCREEN_NAME"),screenName+count, 0)) != null || isServiceOrgPresentWithDomainName(screenName + count)) {
						count = count + 1;
					}
					screenName = screenName + count;
				}
			}
		}
		return screenName;
	}

	public Long generateTemporaryScreenName() throws Exception{
		// Only uniqueness among this account's screen names is checked; passing false skips the
		// IAM domain lookups.
		String generatedName  = "zcp_" + ServiceCreatorUtils.getRandomWord(6);
		generatedName = checkAndRenameScreenName(generatedName,false);
		Row row =new Row ("Creator_ScreenNames");
		row.set("SCREEN_NAME", generatedName);
		row.set("ZC_ACCOUNT_ID", PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID());
		DataObject dataObject = new WritableDataObject();
		dataObject.addRow(row);
		// The row is written through the Public persistence without a transaction.
		AppCreatorUtil.getNoTransactionPersistence("Public").add(dataObject);
		// The id is read from the same row after the add; this method never sets it itself.
		return row.getLong("SCREEN_NAME_ID");
	}

	// Runs three integrator calls in order against the org of spaceId: link the screen name to the
	// user, add the user as an active admin member, then add the screen name as a domain. If a
	// later call throws, the earlier ones have already been sent and are not undone here.
	public void associateServiceOrgToUser(Long spaceId,Long zuid,String screenName) throws Exception{
		iamIntegrator.getServiceOrg(spaceId).associateServiceOrgToUser(screenName,zuid,null);
		iamIntegrator.getServiceOrg(spaceId).addServiceOrgMember(zuid, IAMServiceOrg.IAMUserRole.ADMIN, IAMServiceOrg.IAMUserStatus.ACTIVE);
		iamIntegrator.getServiceOrg(spaceId).addDomain(screenName);
	}

	// Any non-null result from the domain lookup counts as present.
	public Boolean isServiceOrgPresentWithDomainName(String domainName) throws Exception {
		return iamIntegrator.getServiceOrgByDomainName(domainName) != null;
	}
}
