/*
 * Wraps the IAM service-org API for the KEPTO org type and reserves rows in the
 * Creator_ScreenNames table. An org is created disabled, then bound to a user through
 * associateServiceOrgToUser. Screen names are made unique by appending a counter, checked against
 * existing table rows and, when asked, against service-org domain names.
 * generateTemporaryScreenName chains that renaming with an insert and returns the new row's
 * SCREEN_NAME_ID.
 */
package com.zoho.creator.authorization.serviceorg;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.service.util.ServiceCreatorUtils;

public class CreatorSolutionsServiceOrgUtil extends ServiceOrgUtil {
	/**
	 * Protected, so instances come from ServiceOrgUtil.getInstance, which builds this class only
	 * for KEPTO.
	 */
	protected CreatorSolutionsServiceOrgUtil() {
		super(AccountsConstants.OrgType.KEPTO);
	}
	/**
	 * Returns the id of the disabled org that the API creates; that id is what
	 * associateServiceOrgToUser and closeServiceOrg take as spaceId.
	 */
	public Long createDisabledServiceOrg() throws Exception {
		com.adventnet.iam.ServiceOrgAPI serviceOrgAPI = com.adventnet.iam.IAMProxy.getInstance().getServiceOrgAPI();	
		return serviceOrgAPI.addDisabledServiceOrg(getServiceOrgType());
	}
	public void associateServiceOrgToUser(Long spaceId,Long zuid, String screenName) throws Exception {
		ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(screenName, true);
		com.adventnet.iam.ServiceOrgAPI serviceOrgAPI = com.adventnet.iam.IAMProxy.getInstance().getServiceOrgAPI();
		// Order matters: the org is tied to the user first, then the screen name is added as its
		// domain, then the same user is added as an ADMIN member.
		serviceOrgAPI.associateServiceOrgToUser(getServiceOrgType(), spaceId, screenName, zuid, null);
		serviceOrgAPI.addDomain(getServiceOrgType(), spaceId, serviceOrgDomain);
		serviceOrgAPI.addMember(getServiceOrgType(), spaceId, zuid, AppServiceMember.UserRole.ADMIN.getRoleInt());
	}
	@Override
	public void closeServiceOrg(Long spaceId) throws Exception {
		com.adventnet.iam.IAMProxy.getInstance().getServiceOrgAPI().closeServiceOrg(getServiceOrgType(), spaceId);
	}
	/**
	 * Returns generatedName unchanged when it is free, otherwise generatedName followed by the
	 * smallest counter from 1 up that passes the checks. Example with checkServiceOrgDomains true,
	 * no table match, and domains "zcp_x" and "zcp_x1" taken but "zcp_x2" free: the loop stops at
	 * count 2 and "zcp_x2" is returned.
	 */
	private String checkAndRenameScreenName(String generatedName, Boolean checkServiceOrgDomains) throws Exception {
		String screenName = generatedName;
		int count = 1;
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		SelectQuery query = new SelectQueryImpl(new Table("Creator_ScreenNames"));
		query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"));
		query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME"));
		// comparator 0: equal, 10: case-insensitive match
		Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey,0);
		criteria = criteria.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), generatedName,10));
		query.setCriteria(criteria);
		DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
		// A stored row matched the base name, so candidates base+1, base+2 and so on are tested
		// against the fetched rows by exact equality, and against domains when requested.
		if (!dataobject.isEmpty()) {
			while(true) {
				  Row row = dataobject.getRow("Creator_ScreenNames", ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName + count, 0));
				  if(row != null) {
					  count++; 
				  } else { 
					  if(checkServiceOrgDomains) {
						  if(isServiceOrgPresentWithDomainName(screenName + count)) { 
							  count++;
						  } else { break;
						  } 
					  } else { break; } 
				  }
			}
		 } else {
			 // No table match: only the domain check can force a suffix, and without it the base
			 // name is returned as is.
			 if(checkServiceOrgDomains) {
			 	if(isServiceOrgPresentWithDomainName(screenName)) {
			 		if(isServiceOrgPresentWithDomainName(screenName + count)) {
			 			// Starts again at count 1, which was already found taken just above, and
			 			// stops at the first free domain.
			 			while(true) { 
			 		    	if(isServiceOrgPresentWithDomainName(screenName + count)) { 
			 		    		count++; } else { break; } 
			 		    } 
			 		}
			 		else
			 			return  screenName + count;
			 		 } else {
					 return screenName;
				 } 
			}
		 	else
		 		return screenName;
		}
		return screenName + count;
	}
	@Override
	public String checkAndRenameScreenName(String generatedName) throws Exception {
		return checkAndRenameScreenName(generatedName,true);
	}
	@Override
	protected Boolean isServiceOrgPresentWithDomainName(String domainName) throws Exception {
		return (com.adventnet.iam.IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(getServiceOrgType(), domainName))!=null;
	}
	/**
	 * Skips the domain check (false) before inserting, and writes with the no-transaction
	 * persistence, unlike the write persistence used in ServiceOrgUtil.
	 */
	public Long generateTemporaryScreenName() throws Exception {
		String generatedName = "zcp_" + ServiceCreatorUtils.getRandomWord(6);
		generatedName = checkAndRenameScreenName(generatedName,false);
		Row row = new Row("Creator_ScreenNames");
		row.set("SCREEN_NAME", generatedName);
		row.set("ZC_ACCOUNT_ID", PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID());
		DataObject dataObject = new WritableDataObject();
		dataObject.addRow(row);
		PublicUserMetaManagerBeanImpl.getPublicDBNoTransactionWritePersistence().add(dataObject);
		// SCREEN_NAME_ID is read from the same row object after the add, so it holds whatever
		// value persistence assigned during the insert.
		return row.getLong("SCREEN_NAME_ID");
	}
}
