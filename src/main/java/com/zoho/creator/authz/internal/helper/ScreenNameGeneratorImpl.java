/*
 * Generates unique lowercase screen names for org users and for hidden, bundle and standalone org
 * workspaces, and builds a personalized display name from an email. Each generator first
 * normalizes its seed with reconstructName; email seeds pass through extractNameFromEmail before
 * that. It then loads the account's existing screen names once through getSimilarNamesInDB. It
 * asks ScreenNameValidator whether the candidate is free, and on each miss it appends a random
 * number from 0 to 999 to the base name. When retries run out, it returns a fallback that the
 * validator never checks: up to 18 base characters plus either a UUID fragment or a minute count.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.math.NumberUtils;

public class ScreenNameGeneratorImpl implements ScreenNameGenerator {

	private static final ScreenNameGenerator INSTANCE = new ScreenNameGeneratorImpl();
	private static final Logger LOGGER = Logger.getLogger(ScreenNameGeneratorImpl.class.getName());
	private static final int UUID_SUFFIX_LENGTH = 8;
	/**
	 * Longest base prefix kept in a fallback name, so the UUID fallback is at most 26 characters
	 * long.
	 */
	private static final int SCREEN_NAME_PREFIX_LENGTH = 18;
	private static final int MAX_SCREEN_NAME_RETRIES = 100;
	private static final int MAX_RANDOM_SUFFIX_BOUND = 1000;

	private final ScreenNameValidator screenNameValidator = ScreenNameValidator.getInstance();
	private final PublicUserMetaManagerBean pummb = PublicUserMetaManagerBeanImpl.getInstance();
	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();

	public static ScreenNameGenerator getInstance() {
		return INSTANCE;
	}

	/**
	 * Resolves the user's email through IAM and returns a standalone org workspace name built from
	 * it, not the display-name result of the String overload.
	 */
	@Override
	public String generatePersonalizedUserName(Long zuid) throws Exception {
		String emailId = iamHelper.getEmail(zuid);
		return generateStandaloneOrgWorkSpaceName(emailId);
	}

	/**
	 * Always throws, for every account type.
	 */
	@Override
	public String generateSpaceName(Workspace.AccountType accountType, Long zuid) {
		throw new RuntimeException("Not implemented yet");
	}

	/**
	 * Returns the IAM display name when it is non-blank, otherwise the lowercased part of the
	 * email before '@'. The email must contain '@', or indexOf gives -1 and substring throws.
	 */
	@Override
	public String generatePersonalizedUserName(String emailId) {
		// Null or blank input fails here with IllegalStateException, before any IAM lookup.
		Preconditions.checkState(emailId != null && (!emailId.isBlank()));
		CreatorUser creatorUser = iamHelper.getCreatorUser(emailId);
		if (creatorUser != null && creatorUser.getDisplayName() != null && !creatorUser.getDisplayName().isBlank()) {
			return creatorUser.getDisplayName();
		}
		else {
			int indexOfAtTheRate = emailId.indexOf("@");
			String personalizedName = emailId.substring(0, indexOfAtTheRate).toLowerCase();
			// Replace non-word characters when the local part contains characters outside the allowed set
			if (!personalizedName.matches("^[\\p{L}\\p{M}\\p{N}_\\-\\r\\t\\f \\+\\$\\?'`,()\\[\\]@/\\\\!\\.\\:|~&]+$")) {
				// Java's \W without Unicode flags also matches accented letters, so once '#'
				// triggers the replacement 'jöhn#x' becomes 'j_hn_x'. A local part made only of
				// allowed characters keeps its accents.
				personalizedName = personalizedName.replaceAll("\\W", "_");
			}

			return personalizedName;
		}
	}

	/**
	 * This loop checks at most 100 candidates: the normalized name, then 99 suffixed ones. It
	 * falls back to a UUID fragment, and database errors propagate as checked exceptions.
	 */
	@Override
	public String generateOrgUserName(String sourceUserName) throws DataAccessException, ZCLSQLException {
		String orgUserName = reconstructName(sourceUserName);
		// Existing names are read once, so every retry is checked against this snapshot and not
		// against fresh rows.
		Set<String> screenNameSet = getSimilarNamesInDB(orgUserName);
		String generatedScreenName = orgUserName;
		SecureRandom secureRandom = new SecureRandom();
		for (int attempt = 0; attempt < MAX_SCREEN_NAME_RETRIES; attempt++) {
			if (screenNameValidator.validateOrgUserName(screenNameSet, generatedScreenName)) {
				return generatedScreenName;
			}
			// For example, 'john_doe' may become 'john_doe427'; the same suffix can come up on
			// more than one try.
			generatedScreenName = orgUserName + secureRandom.nextInt(MAX_RANDOM_SUFFIX_BOUND);
			LOGGER.log(Level.INFO, "Retry {0}/{1}: Generated Screen Name:: {2}",
					new Object[]{attempt, MAX_SCREEN_NAME_RETRIES, generatedScreenName});
		}
		// For example, 'alexander_the_great_x' keeps 'alexander_the_grea' (18 characters) and
		// gains 8 hex characters from a random UUID with the dashes removed.
		return orgUserName.substring(0, Math.min(SCREEN_NAME_PREFIX_LENGTH, orgUserName.length())) + UUID.randomUUID().toString().replace("-", "").substring(0, UUID_SUFFIX_LENGTH);
	}

	/**
	 * Follows the same retry scheme as the other workspace generators but validates only against
	 * existing screen names. Database exceptions from the lookup are rethrown as RuntimeException.
	 */
	@Override
	public String generateHiddenOrgWorkspaceName(String linkName) throws Exception {

		try {
			String userName = reconstructName(linkName);
			Set<String> existingWorkspaceNames = MangoBean.newBiter("Public").sourBite(this::getSimilarNamesInDB, userName);

			SecureRandom random = new SecureRandom();

			int bound = MAX_RANDOM_SUFFIX_BOUND;
			String newScreenName = userName;
			int counter = 0;
			// Because the loop runs while counter <= 100, it checks 101 candidates: the base name,
			// then up to 100 suffixed ones.
			while (counter <= MAX_SCREEN_NAME_RETRIES) {
				if (screenNameValidator.validateHiddenOrgWorkspaceName(existingWorkspaceNames, newScreenName)) {
					return newScreenName;
				} else {
					newScreenName = userName + random.nextInt(bound);
					counter++;
					LOGGER.log(Level.SEVERE, "The bound is increased with Screen name : {0}", new Object[]{newScreenName});
				}
			}
			// Appends minutes since the epoch (currentTimeMillis / 60000) to an 18-character
			// prefix, so two fallbacks for the same name within one minute give the same string.
			return userName.substring(0, Math.min(SCREEN_NAME_PREFIX_LENGTH, userName.length())) + System.currentTimeMillis() / (60 * 1000);
		}
		catch (DataAccessException | ZCLSQLException exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * The email is reduced before the try block, so exceptions from extractNameFromEmail and
	 * reconstructName are not wrapped. Each candidate must also pass the validator's IAM service
	 * org and bundle checks.
	 */
	@Override
	public String generateBundleOrgWorkSpaceName(String email) throws Exception {
		
		String userName = reconstructName(extractNameFromEmail(email));
		try {
			Set<String> existingWorkspaceNames = MangoBean.newBiter("Public").sourBite(this::getSimilarNamesInDB, userName);

			SecureRandom random = new SecureRandom();

			int bound = MAX_RANDOM_SUFFIX_BOUND;
			String newScreenName = userName;
			int counter = 0;
			// Each miss can lead to remote IAM and bundle lookups inside the validator, for up to
			// 101 rounds.
			while (counter <= MAX_SCREEN_NAME_RETRIES) {
				if (screenNameValidator.validateBundleOrgWorkspaceName(existingWorkspaceNames, newScreenName)) {
					return newScreenName;
				} else {
					newScreenName = userName + random.nextInt(bound);
					counter++;
					LOGGER.log(Level.SEVERE, "The bound is increased with Screen name : {0}", new Object[]{newScreenName});
				}
			}
			return userName.substring(0, Math.min(SCREEN_NAME_PREFIX_LENGTH, userName.length())) + System.currentTimeMillis() / (60 * 1000);
		}
		catch (DataAccessException | ZCLSQLException exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Works like the bundle generator without the bundle check; generatePersonalizedUserName(Long)
	 * also ends up here.
	 */
	@Override
	public String generateStandaloneOrgWorkSpaceName(String email) throws Exception {
		String userName = reconstructName(extractNameFromEmail(email));
		try {
			Set<String> existingWorkspaceNames = MangoBean.newBiter("Public").sourBite(this::getSimilarNamesInDB, userName);

			SecureRandom random = new SecureRandom();

			int bound = MAX_RANDOM_SUFFIX_BOUND;
			String newScreenName = userName;
			int counter = 0;
			while (counter <= MAX_SCREEN_NAME_RETRIES) {
				if (screenNameValidator.validateStandaloneOrgWorkspaceName(existingWorkspaceNames, newScreenName)) {
					return newScreenName;
				} else {
					newScreenName = userName + random.nextInt(bound);
					counter++;
					LOGGER.log(Level.SEVERE, "The bound is increased with Screen name : {0}", new Object[]{newScreenName});
				}
			}
			return userName.substring(0, Math.min(SCREEN_NAME_PREFIX_LENGTH, userName.length())) + System.currentTimeMillis() / (60 * 1000);
		}
		catch (DataAccessException | ZCLSQLException exception) {
			throw new RuntimeException(exception);
		}
	}

	private String extractNameFromEmail(String email) {
		String userName = email.substring(0, email.indexOf("@")).toLowerCase();
		String domainName = email.substring(email.indexOf("@") + 1).toLowerCase();
		if (!AuthPropertiesUtil.PUBLIC_DOMAINS.contains(domainName)) {
			userName = userName + "_" + domainName.substring(0, domainName.indexOf("."));
		}
		return userName;
	}

	/**
	 * The target pattern is 6 to 30 characters from a-z, 0-9, '-', '_' and '.', starting and
	 * ending with a letter or digit and not made only of digits.
	 */
	private String reconstructName(String userName) {
		if (!userName.matches("^(?!\\d+$)[a-z0-9][a-z0-9-_.]{4,28}[a-z0-9]$")) {
			// Characters outside the set, uppercase letters included, are dropped rather than
			// lowercased, so 'Bob.Smith' becomes 'ob.mith'.
			userName = userName.replaceAll("[^a-z0-9-_.]", "");
		}

		// Short, all-digit or reserved names get the service name as a prefix, and '__user' pads
		// them further if they are still under 6 characters.
		if (userName.length() < 6 || NumberUtils.isDigits(userName) || AuthPropertiesUtil.RESERVED_SCREEN_NAMES.contains(userName)) {
			userName = AuthConstants.SERVICE_NAME + "_" + userName; // No I18N

			if (userName.length() < 6) {
				userName = userName + "__user"; // No I18N
			}
		}

		// Caps the length at 25, below the pattern's limit of 30.
		if (userName.length() > 25) {
			userName = userName.substring(0, 25);
		}

		// This repairs a trailing '-', '_' or '.', so 'john_doe.' becomes 'john_doe1'.
		if (!userName.matches("^(?!\\d+$)[a-z0-9][a-z0-9-_.]{4,28}[a-z0-9]$")) { // If it is still not a valid name, then change the last letter to 1
			userName = userName.substring(0, userName.length() - 1) + "1"; // No I18N
		}

		return userName;
	}

	/**
	 * Returns the SCREEN_NAME values for the current account that match userName under the
	 * criteria below; an empty set means there is no clash.
	 */
	private Set<String> getSimilarNamesInDB(String userName) throws DataAccessException, ZCLSQLException {
		Set<String> screenNameSet = new HashSet<String>();
		Long zcAccountId = pummb.getZCAccountID();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames")); // No I18N
		selectQuery.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME")); // No I18N

		Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcAccountId, 0) // No I18N
				.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), userName, 10)); // No I18N
		selectQuery.setCriteria(criteria);

		// Try-with-resources closes the data set even if reading a row fails.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				screenNameSet.add((String) zcDataSet.getValue("SCREEN_NAME")); // No I18N
			}
		}
		return screenNameSet;
	}
}
