/*
 * Checks which incoming portal users already have a MyUsers row in this portal's registry, and
 * marks them before the chain continues. The users are split by identifier type into email and
 * mobile lists, which feed a single query. The emails and mobile numbers it returns, with their
 * ZUIDs, are then matched back to the users. The error configuration decides the outcome: matched
 * users either fail with USER_ALREADY_EXISTS, or are flagged as already existing and given the
 * stored ZUID. The context's processUserList result becomes the command's return value.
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
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CheckIfUserAlreadyExists implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		// The cast fails with ClassCastException if this command runs with any other Context type.
		PortalUserContext portalUserContext = (PortalUserContext) context;
		List<PortalUserBean> portalUsers = portalUserContext.getPortalUsers();
		Configuration configuration = portalUserContext.getConfiguration();
		Long portalId = configuration.getPortalConfig().getPortalId();

		// A user whose identifier type is neither EMAILID nor MOBILE_NUMBER lands in neither list,
		// so it is never matched below.
		List<String> emailIds = portalUsers.stream()
				.filter(u -> u.getIdentifierType() == PortalUserBean.IdentifierType.EMAILID).map(u -> u.getEmail())
				.collect(Collectors.toList());
		List<String> mobileNumbers = portalUsers.stream()
				.filter(u -> u.getIdentifierType() == PortalUserBean.IdentifierType.MOBILE_NUMBER)
				.map(u -> u.getMobileNumber()).collect(Collectors.toList());
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
		// The email criteria is built even when no user is identified by email; the mobile
		// criteria is joined with OR only when at least one mobile user exists.
		Criteria loginIdCriteria = ZCCriteria.get(PortalConstants.EMAIL_COLUMN, emailIds.toArray(),
				8);
		if (!mobileNumbers.isEmpty()) {
			loginIdCriteria = loginIdCriteria.or(ZCCriteria.get(PortalConstants.MOBILE_COLUMN,
					mobileNumbers.toArray(new String[mobileNumbers.size()]), 8));
		}
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "REGISTRY_ID"), portalId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(6), 0));
		criteria = criteria
				.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
		// The combined email-or-mobile criteria is added as one operand of the AND, so a row must
		// match a login id and also the registry, role and status conditions.
		criteria = criteria.and(loginIdCriteria);
		selectQuery.setCriteria(criteria);
		List<String> existingEmailIds = new ArrayList<String>();
		List<String> existingMobileNumbers = new ArrayList<String>();
		Map<String, Long> emailIdZuidMap = new HashMap<String, Long>();
		Map<String, Long> mobileNumberZuidMap = new HashMap<String, Long>();
		// Try-with-resources closes the data set even if reading a row throws.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (dataSet.next()) {
				String mobileNumber = (String) dataSet.getValue("MOBILE_NUMBER");
				String emailId = (String) dataSet.getValue("EMAIL_ID");
				Long zuid = (Long) dataSet.getValue("ZUID");
				// A row records its mobile number and its email, each one when present. If a value
				// repeats, the ZUID from the later row wins in the map.
				if (mobileNumber != null) {
					existingMobileNumbers.add(mobileNumber);
					mobileNumberZuidMap.put(mobileNumber, zuid);
				}
				if (emailId != null) {
					existingEmailIds.add(emailId);
					emailIdZuidMap.put(emailId, zuid);
				}
			}
		}
		// Matching uses List.contains, so a stored value counts only if it is equal to the user's
		// value per String.equals.
		if (configuration.getErrorConfig().isThrowUserExistsError()) {
			// Users failed here get no ZUID and are not flagged as already existing.
			portalUsers.stream().filter(portalUser -> {
				return (portalUser.getIdentifierType() == PortalUserBean.IdentifierType.EMAILID
						&& existingEmailIds.contains(portalUser.getEmail()))
						|| (portalUser.getIdentifierType() == PortalUserBean.IdentifierType.MOBILE_NUMBER
								&& existingMobileNumbers.contains(portalUser.getMobileNumber()));
			}).forEach(
					portalUser -> {
						portalUser.setErrorCode(Error.PortalUserErrorCode.USER_ALREADY_EXISTS);
						portalUser.setAdditionStatus(PortalUserBean.AdditionStatus.FAILURE);
					});
		} else {
			// Email users take their ZUID from the email map and mobile users from the mobile map.
			// A mobile user therefore matches only a row whose MOBILE_NUMBER equals its own
			// number.
			portalUsers.stream().filter(portalUser -> {
				return (portalUser.getIdentifierType() == PortalUserBean.IdentifierType.EMAILID
						&& existingEmailIds.contains(portalUser.getEmail()));
			}).forEach(portalUser -> {
				portalUser.setZuid(emailIdZuidMap.get(portalUser.getEmail()));
				portalUser.setUserAlreadyExisted(true);
				portalUser.setIamUserAlreadyAdded(true);
			});
			portalUsers.stream().filter(portalUser -> {
				return (portalUser.getIdentifierType() == PortalUserBean.IdentifierType.MOBILE_NUMBER
						&& existingMobileNumbers.contains(portalUser.getMobileNumber()));
			}).forEach(portalUser -> {
				portalUser.setZuid(mobileNumberZuidMap.get(portalUser.getMobileNumber()));
				portalUser.setUserAlreadyExisted(true);
				portalUser.setIamUserAlreadyAdded(true);
			});
		}
		// Under Commons Chain, a true result here ends the chain, so processUserList decides
		// whether the commands after this one run.
		return portalUserContext.processUserList();
	}

}
