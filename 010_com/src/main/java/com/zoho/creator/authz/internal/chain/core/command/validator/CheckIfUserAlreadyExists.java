/*
 * Checks a batch of portal users against existing MyUsers rows of the same portal. Any user whose
 * email or mobile number is already stored is marked as failed with USER_ALREADY_EXISTS. Users and
 * the portal ID come from the PortalUserContext, and the identifiers are split by type and looked
 * up in a single select query. The emails and numbers found are then matched back against the
 * shared user beans, and the context's processUserList result becomes the command's return value.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.PortalUserBean.AdditionStatus;
import com.zoho.creator.authz.portal.bean.PortalUserBean.IdentifierType;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CheckIfUserAlreadyExists implements Command{

	@Override
	public boolean execute(Context context) throws Exception {
		PortalUserContext portalUserContext = (PortalUserContext) context;
		List<PortalUserBean> portalUsers = portalUserContext.getPortalUsers();
		Configuration configuration = portalUserContext.getConfiguration();
		Long portalId = configuration.getPortalConfig().getPortalId();
		
		// Only email-identified users feed this list, and mobile-identified users feed the next
		// one, so each user is looked up by exactly one identifier.
		List<String> emailIds = portalUsers.stream()
				.filter(user -> user.getIdentifierType() == IdentifierType.EMAILID)
				.map(PortalUserBean::getEmail)
				.collect(Collectors.toList());
		
		List<String> mobileNumbers = portalUsers.stream()
				.filter(user -> user.getIdentifierType() == IdentifierType.MOBILE_NUMBER)
				.map(PortalUserBean::getMobileNumber)
				.collect(Collectors.toList());
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
		// The email condition is always built, even from an empty list, while the mobile condition
		// is ORed on only when at least one mobile-identified user exists.
		Criteria loginIdCriteria = ZCCriteria.get(PortalConstants.EMAIL_COLUMN, emailIds.toArray(), 8);
		if(!mobileNumbers.isEmpty()) {
			loginIdCriteria = loginIdCriteria.or(ZCCriteria.get(PortalConstants.MOBILE_COLUMN, mobileNumbers.toArray(new String[mobileNumbers.size()]), 
					8));
		}
		// The portal, role and status conditions are ANDed with the login-ID condition, so an
		// email stored only under another portal's REGISTRY_ID does not count as existing here.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "REGISTRY_ID"), portalId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(6), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
		criteria = criteria.and(loginIdCriteria);
		selectQuery.setCriteria(criteria);
		List<String> existingEmailIds = new ArrayList<>();
		List<String> existingMobileNumbers = new ArrayList<>();
		// Try-with-resources closes the data set even if reading a row throws.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(dataSet.next()) {
				String mobileNumber = (String)dataSet.getValue("MOBILE_NUMBER");
				String emailId = (String)dataSet.getValue("EMAIL_ID");
				// A row records its mobile number and its email, each one when present.
				if(mobileNumber != null) {
					existingMobileNumbers.add(mobileNumber);
				}
				if(emailId != null) {
					existingEmailIds.add(emailId);
				}
			}
		}
		portalUsers.stream()
			.filter(portalUser -> 
			(portalUser.getIdentifierType() == IdentifierType.EMAILID && existingEmailIds.contains(portalUser.getEmail()))
			|| (portalUser.getIdentifierType() == IdentifierType.MOBILE_NUMBER && existingMobileNumbers.contains(portalUser.getMobileNumber())))
			.forEach(portalUser -> {
				portalUser.setErrorCode(PortalUserErrorCode.USER_ALREADY_EXISTS);
				portalUser.setAdditionStatus(AdditionStatus.FAILURE);
			});

		// Flagged users stay in the list with FAILURE status, and in Commons Chain a true result
		// here ends the chain.
		return portalUserContext.processUserList();
	}
	
}
