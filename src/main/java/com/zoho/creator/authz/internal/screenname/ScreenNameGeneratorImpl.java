/*
 * Derives a unique screen name for a user from the email address returned by the IAM helper. The
 * local part and the domain are lowercased, and the domain is appended unless it is a listed
 * public domain. The result is then normalised, and prefixed if it is too short, all digits or
 * reserved. Existing names for the same account are fetched once into a set, and the first
 * candidate not in that set is returned.
 */
package com.zoho.creator.authz.internal.screenname;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.screenname.ScreenNameGenerator;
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
	
	private final PublicUserMetaManagerBean pummb = PublicUserMetaManagerBeanImpl.getInstance();
	
	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	
	public static ScreenNameGenerator getInstance() {
		return INSTANCE;
	}

	@Override
	public String generateUserName(Long zuid) {
		String emailId = iamHelper.getEmail(zuid);
		// Both parts are split at the first '@'; for an address without one, indexOf returns -1
		// and substring throws.
		String userName = emailId.substring(0, emailId.indexOf("@")).toLowerCase();
		String domainName = emailId.substring(emailId.indexOf("@") + 1).toLowerCase();
		return getAvailableScreenName(userName, domainName);
	}
	
	@Override
	public String generateSpaceName(Workspace.AccountType accountType, Long zuid) {
		throw new RuntimeException("Not implemented yet");
	}
	
	private String getAvailableScreenName(String screenName, String domainName) {

		try {
			if (!AuthPropertiesUtil.PUBLIC_DOMAINS.contains(domainName)) {
				// The domain is appended before the length check, so it counts toward the
				// six-character minimum; for example, bob at an unlisted domain example.org
				// becomes bob_example.org.
				screenName = screenName + "_" + domainName;
			}
			if (!screenName.matches("^[a-z0-9_.]+$")) {
				// The \W pattern also removes dots, so o'neil_example.org becomes
				// oneil_exampleorg, while a name that already matches the pattern keeps its dots.
				screenName = screenName.replaceAll("\\W", "");
			}
			if (screenName.length() < 6 || (NumberUtils.isDigits(screenName))
					|| (AuthPropertiesUtil.RESERVED_SCREEN_NAMES.contains(screenName))) {
				// For example, bob at a public domain is only three characters long, so it gets
				// the service-name prefix and an underscore.
				screenName = AuthConstants.SERVICE_NAME + "_" + screenName;
			}
			Long zcAccountId = pummb.getZCAccountID();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames"));
			selectQuery.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME"));
			Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcAccountId,
					0)
					.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName,
							10));
			selectQuery.setCriteria(criteria);
			Set<String> screenNameSet = new HashSet<>();
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					screenNameSet.add((String) zcDataSet.getValue("SCREEN_NAME"));
				}
			}
			// Pick the first free name with a numeric suffix; fall back to a timestamp suffix
			for (int counter = 0; counter <= 1000; counter++) {
				// The counter starts at 0, so even a free base name comes back with a suffix, as
				// in oneil_exampleorg0.
				String newScreenName = screenName + counter;
				if (!screenNameSet.contains(newScreenName)) {
					return newScreenName;
				}
			}
			return screenName + System.currentTimeMillis();
		} catch (DataAccessException | ZCLSQLException exception) {
			throw new RuntimeException(exception);
		}
	}

}
