package com.zoho.creator.authz.internal.helper;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.helper.ScreenNameGenerator;
import com.zoho.creator.authz.helper.ScreenNameValidator;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.authz.util.AuthPropertiesUtil;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.duk.annotations.MangoBean;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScreenNameGeneratorImpl implements ScreenNameGenerator {

	/**
	 * Created at class initialisation, so the validator, meta manager and IAM helper instances
	 * must be obtainable by then.
	 */
	private static final ScreenNameGenerator INSTANCE =  new ScreenNameGeneratorImpl();
	private static final Logger LOGGER = Logger.getLogger(ScreenNameGeneratorImpl.class.getName());

	private final ScreenNameValidator screenNameValidator;

	private final PublicUserMetaManagerBean pummb;

	private final IAMHelper iamHelper;

	public ScreenNameGeneratorImpl() {
		screenNameValidator = ScreenNameValidator.getInstance();
		pummb = PublicUserMetaManagerBeanImpl.getInstance();
		iamHelper = IAMHelperImpl.getInstance();
	}

	public static ScreenNameGenerator getInstance() {
		return INSTANCE;
	}

	@Override
	public String generatePersonalizedUserName(Long zuid) throws Exception {
		String emailId = iamHelper.getEmail(zuid);
		String iamScreenName = emailId.substring(0, emailId.indexOf("@")).toLowerCase();
		String domainName = emailId.substring(emailId.indexOf("@") + 1).toLowerCase();
		// The iamScreenName and domainName values above are not used; the name comes from the
		// standalone org rules applied to the email id.
		return generateStandaloneOrgWorkSpaceName(emailId);
	}

	@Override
	public String generateSpaceName(Workspace.AccountType accountType, Long zuid) {
		throw new RuntimeException("Not implemented yet");
	}

	@Override
	public String generatePersonalizedUserName(String emailId) {
		// Throws IllegalStateException for a null or blank email id. A non-blank display name is
		// returned unchanged, with none of the fallback's character rules applied.
		Preconditions.checkState(emailId != null && !emailId.isBlank());
		CreatorUser creatorUser = iamHelper.getCreatorUser(emailId);
		if (creatorUser != null && creatorUser.getDisplayName() != null && !creatorUser.getDisplayName().isBlank()) {
			return creatorUser.getDisplayName();
		} else {
			int indexOfAtTheRate = emailId.indexOf("@");
			String personalizedName = emailId.substring(0, indexOfAtTheRate).toLowerCase();
			// If any character falls outside this set, every non-word character is replaced,
			// including allowed ones: "a.b#c" becomes "a_b_c", while "john.doe+x" is kept as is.
			if (!personalizedName.matches("^[\\p{L}\\p{M}\\p{N}_\\-\\r\\t\\f \\+\\$\\?'`,()\\[\\]@/\\\\!\\.\\:|~&]+$")) {
				personalizedName = personalizedName.replaceAll("\\W", "_");
			}
			return personalizedName;
		}
	}

	/**
	 * Generates a screen name for a hidden org workspace from the given link name.
	 * The reconstructed name is tried first, then up to 100 names with a random numeric suffix;
	 * if none is free, the first 18 characters followed by the current time in minutes are returned.
	 */
	@Override
	public String generateHiddenOrgWorkspaceName(String linkName) throws Exception {
		try {
			String userName = reconstructName(linkName);
			Set<String> screenNameSet = getSimilarNamesInDB(userName);
			SecureRandom random = new SecureRandom();
			int bound = 1000;
			String newScreenName = userName;
			// Suffixed names build on userName rather than the previous attempt, so suffixes never
			// stack. The loop validates the base name plus 100 suffixed names; a random suffix may
			// repeat.
			int counter = 0;
			while (counter <= 100) {
				if (screenNameValidator.validateHiddenOrgWorkspaceName(screenNameSet, newScreenName)) {
					return newScreenName;
				} else {
					// nextInt(1000) adds at most three digits, so a name cut to 25 characters
					// stays within the pattern's 30.
					newScreenName = userName + random.nextInt(bound);
					counter++;
					LOGGER.log(Level.SEVERE, "The bound is increased with Screen name : {0}", new Object[]{newScreenName});
				}
			}
			// This name is not passed to the validator and is the same for every call within one
			// minute. A userName shorter than 18 characters is used whole.
			return userName.substring(0, Math.min(18, userName.length())) + System.currentTimeMillis() / 60000;
		} catch (DataAccessException | ZCLSQLException exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Generates a screen name for a bundle org workspace from the given email id,
	 * trying random numeric suffixes in the same way as for hidden org workspaces.
	 */
	@Override
	public String generateBundleOrgWorkSpaceName(String email) throws Exception {
		String userName = extractNameFromEmail(email);
		userName = reconstructName(userName);
		try {
			Set<String> screenNameSet = getSimilarNamesInDB(userName);
			SecureRandom random = new SecureRandom();
			int bound = 1000;
			String newScreenName = userName;
			int counter = 0;
			while (counter <= 100) {
				if (screenNameValidator.validateBundleOrgWorkspaceName(screenNameSet, newScreenName)) {
					return newScreenName;
				} else {
					newScreenName = userName + random.nextInt(bound);
					counter++;
					LOGGER.log(Level.SEVERE, "The bound is increased with Screen name : {0}", new Object[]{newScreenName});
				}
			}
			return userName.substring(0, Math.min(18, userName.length())) + System.currentTimeMillis() / 60000;
		} catch (DataAccessException | ZCLSQLException exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Generates a screen name for a standalone org workspace from the given email id,
	 * trying random numeric suffixes in the same way as for hidden org workspaces.
	 */
	@Override
	public String generateStandaloneOrgWorkSpaceName(String email) throws Exception {
		String userName = extractNameFromEmail(email);
		userName = reconstructName(userName);
		try {
			Set<String> screenNameSet = getSimilarNamesInDB(userName);
			SecureRandom random = new SecureRandom();
			int bound = 1000;
			String newScreenName = userName;
			int counter = 0;
			while (counter <= 100) {
				if (screenNameValidator.validateStandaloneOrgWorkspaceName(screenNameSet, newScreenName)) {
					return newScreenName;
				} else {
					newScreenName = userName + random.nextInt(bound);
					counter++;
					LOGGER.log(Level.SEVERE, "The bound is increased with Screen name : {0}", new Object[]{newScreenName});
				}
			}

			return userName.substring(0, Math.min(18, userName.length())) + System.currentTimeMillis() / 60000;
		} catch (DataAccessException | ZCLSQLException exception) {
			throw new RuntimeException(exception);
		}
	}

	// Uses the local part of the email id, appending the domain's first label for non-public domains
	private String extractNameFromEmail(String email) {
		String userName = email.substring(0, email.indexOf("@")).toLowerCase();
		String domainName = email.substring(email.indexOf("@") + 1).toLowerCase();
		if (!AuthPropertiesUtil.PUBLIC_DOMAINS.contains(domainName)) {
			userName = userName + "_" + domainName.substring(0, domainName.indexOf("."));
		}
		return userName;
	}

	// Brings the name into the allowed screen name format and length
	private String reconstructName(String userName) {
		// The pattern allows 6 to 30 characters: a leading letter, 4 to 28 of letters, digits,
		// "-", "_" or ".", and a final letter or digit.
		if (!userName.matches("^[a-z][a-z0-9-_.]{4,28}[a-z0-9]$")) {
			userName = userName.replaceAll("[^a-z0-9-_.]", "");
		}
		if (userName.length() < 6 || !userName.matches("^[a-z].*") || AuthPropertiesUtil.RESERVED_SCREEN_NAMES.contains(userName)) {
			userName = AuthConstants.SERVICE_NAME + "_" + userName;
			if (userName.length() < 6) {
				userName = userName + "__user";
			}
		}
		// Capped at 25 characters to leave room for a numeric suffix of up to three digits.
		if (userName.length() > 25) {
			userName = userName.substring(0, 25);
		}
		// Fixes a trailing "-", "_" or ".": "john.doe_" becomes "john.doe1".
		if (!userName.matches("^[a-z][a-z0-9-_.]{4,28}[a-z0-9]$")) {
			userName = userName.substring(0, userName.length() - 1) + "1";
		}
		return userName;
	}

	// Returns the screen names of the current account that match the intended screen name
	@MangoBean(dataSpace = "Public", transactionType = TransactionType._SUPPORTS)
	private Set<String> getSimilarNamesInDB(String userName) throws DataAccessException, ZCLSQLException {
		Set<String> screenNameSet = new HashSet<>();
		// Matches are limited to the current account and loaded once, so each attempt in the
		// generator loops is checked in memory.
		Long zcAccountId = pummb.getZCAccountID();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames"));
		selectQuery.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME"));
		Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcAccountId, 0)
				.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), userName, 10));
		selectQuery.setCriteria(criteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				screenNameSet.add((String) zcDataSet.getValue("SCREEN_NAME"));
			}
		}
		return screenNameSet;
	}
}
