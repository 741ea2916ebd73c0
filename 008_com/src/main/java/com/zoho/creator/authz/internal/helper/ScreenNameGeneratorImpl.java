/*
 * Builds screen names from email addresses. The ZUID path turns the email's local part and domain
 * into a normalized base name. It then reads the names already used in the current account from
 * the Creator_ScreenNames table and appends the first free numeric suffix. The email path skips
 * the database, returning the IAM display name when there is one and a normalized local part
 * otherwise. Both normalizations lowercase the text, remove or replace non-word characters, and
 * add the service-name prefix when a name is short, all digits or reserved.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.helper.ScreenNameGenerator;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.authz.util.AuthPropertiesUtil;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.math.NumberUtils;

public class ScreenNameGeneratorImpl implements ScreenNameGenerator {

	private static final ScreenNameGenerator INSTANCE = new ScreenNameGeneratorImpl();

	private final PublicUserMetaManagerBean pummb;
	private final IAMHelper iamHelper;

	public ScreenNameGeneratorImpl() {
		pummb = PublicUserMetaManagerBeanImpl.getInstance();
		iamHelper = IAMHelperImpl.getInstance();
	}

	public static ScreenNameGenerator getInstance() {
		return INSTANCE;
	}

	/**
	 * Expects the email to contain @; the local part and the domain are lowercased and passed on
	 * for normalization and the uniqueness check.
	 */
	@Override
	public String generateUserName(Long zuid) {
		String emailId = iamHelper.getEmail(zuid);
		String userName = emailId.substring(0, emailId.indexOf("@")).toLowerCase();
		String domainName = emailId.substring(emailId.indexOf("@") + 1).toLowerCase();
		return getAvailableScreenName(userName, domainName);
	}

	@Override
	public String generateSpaceName(Workspace.AccountType accountType, Long zuid) {
		throw new RuntimeException("Not implemented yet");
	}

	@Override
	public String generateUserName(String emailId) {
		CreatorUser creatorUser = iamHelper.getCreatorUser(emailId);
		if(creatorUser != null && creatorUser.getDisplayName() != null) {
			return creatorUser.getDisplayName();
		}
		int indexOfAtTheRate = emailId.indexOf("@");
		String userName = emailId.substring(0, indexOfAtTheRate).toLowerCase();
		if(!userName.matches("^[a-z0-9_]+$")) {
			userName = userName.replaceAll("\\W", "_");
		}
		if(userName.length() < 6 || NumberUtils.isDigits(userName) || AuthPropertiesUtil.RESERVED_SCREEN_NAMES.contains(userName)) {
			userName = AuthConstants.SERVICE_NAME + "_" + userName;
		}
		return userName;
	}

	private String getAvailableScreenName(String screenName, String domainName) {
		try {
			// An address on a non-public domain keeps the domain in the name, e.g. john.doe at
			// example.com becomes john.doe_example.com before cleanup and johndoe_examplecom after
			// it.
			if (!AuthPropertiesUtil.PUBLIC_DOMAINS.contains(domainName)) {
				screenName = screenName + "_" + domainName;
			}
			if(!screenName.matches("^[a-z0-9_]+$")) {
				// Unlike generateUserName(String), this path drops non-word characters instead of
				// replacing them.
				screenName = screenName.replaceAll("\\W", "");
			}
			if(screenName.length() < 6 || NumberUtils.isDigits(screenName) || AuthPropertiesUtil.RESERVED_SCREEN_NAMES.contains(screenName)) {
				screenName = AuthConstants.SERVICE_NAME + "_" + screenName;
			}
			Long zcAccountId = pummb.getZCAccountID();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames"));
			selectQuery.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME"));
			// Loads this account's names that match the base name under the criteria's operator
			// code, so the suffix loop can test candidates in memory after a single query.
			Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcAccountId, 0)
					.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName, 10));
			selectQuery.setCriteria(criteria);
			Set<String> screenNameSet = new HashSet<>();
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while(zcDataSet.next()) {
					screenNameSet.add((String) zcDataSet.getValue("SCREEN_NAME"));
				}
			}
			// Tries suffixes 0 to 1000 in order, so the result always ends in a number, e.g.
			// johndoe_examplecom0 when that name is free; if all 1001 candidates are taken, the
			// current time in milliseconds is appended instead.
			for(int i = 0; i <= 1000; i++) {
				String newScreenName = screenName + i;
				if(!screenNameSet.contains(newScreenName)) {
					return newScreenName;
				}
			}
			return screenName + System.currentTimeMillis();
		} catch(DataAccessException | ZCLSQLException exception) {
			throw new RuntimeException(exception);
		}
	}
}
