/*
 * Answers a lookup of a Creator account. It turns whichever identifier the request carries (email,
 * zuid, space id, space name or a free search key) into a user zuid and a space id, then builds a
 * JSON report of that account. get does the resolving and, for a live workspace, merges the
 * per-space ApiBean details with basic profile, org and role fields. generateZuidVsPlanDetails
 * builds the other kind of report from ZuidVsPlanNew plan records. getSpaceIdByZuid and
 * buildRequiredDetails are helpers that only get uses.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.verticals.constants.SolutionConstants;
import com.zoho.creator.zcapi.bean.Api;
import com.zoho.creator.zcapi.bean.ApiBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserDetailsApi extends ApiExecutor {

	private static final Logger LOGGER = Logger.getLogger(GetUserDetailsApi.class.getName());

	/**
	 * search_key is treated as an email only when the whole trimmed-free string matches this
	 * pattern; otherwise it is tested for digits and then treated as a screen name.
	 */
	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$",
			Pattern.CASE_INSENSITIVE);

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		String emailId = request.getParameter("email_id");
		// zuid and space_id are parsed with Long.parseLong, so a non-numeric value throws
		// NumberFormatException before any other check runs.
		Long zuid = request.getParameter("zuid") != null ? Long.parseLong(request.getParameter("zuid")) : null;
		Long spaceId = request.getParameter("space_id") != null ? Long.parseLong(request.getParameter("space_id"))
				: null;
		String spaceName = request.getParameter("space_name");
		String searchKey = request.getParameter("search_key");

		// At least one of the five parameters must be present. When several are given, search_key
		// wins, then email_id, zuid and space_name; space_id is used as given only when nothing
		// else resolves a space.
		if (emailId == null && zuid == null && spaceId == null && spaceName == null && searchKey == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.REQUEST_PARAM_MISSING);
		}

		// Requests at version 2.1 or later get the report wrapped under user_details, and plan
		// records may answer when no workspace exists.
		boolean isAboveV2Request = ApiUtil.isApiVersionGreaterThanOrEqualTo("2.1");
		// loginUserZuid stays 0 when the lookup is by space. It is later replaced by the super
		// admin zuid, so the role flags then describe the super admin.
		Long loginUserZuid = 0l;
		PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
		// Order of tests on the key: email-shaped first, then all digits, then screen name. For
		// example, "42" takes the digits branch and "ab" is looked up as a screen name.
		if (searchKey != null) {
			if (EMAIL_PATTERN.matcher(searchKey).matches()) {
				emailId = searchKey.trim().toLowerCase();
				zuid = AppCreatorUtil.getZUIDfromEmailID(emailId);
				loginUserZuid = zuid;
			} else if (NumberUtils.isDigits(searchKey)) {
				Long searchKeyLng = Long.parseLong(searchKey);
				Long creatorUserId = pMMB.getCreatorUserIdByZid(searchKeyLng);
				if (creatorUserId == null) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ACCOUNT_DOES_NOT_EXIST);
				}
				ZIDDetails zidDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);
				if (zidDetails.isSpaceId()) {
					spaceId = searchKeyLng;
				} else {
					zuid = searchKeyLng;
					loginUserZuid = zuid;
					emailId = AppCreatorUtil.getEmailFromZuid(zuid);
					spaceId = getSpaceIdByZuid(zuid);
					// A space flagged NO_SPACE is an error only for requests below 2.1. Version
					// 2.1+ goes on so that plan records can answer.
					if (spaceId == null
							|| (SpaceUtil.isWorkspaceCreated(spaceId).intValue() == SpaceUtil.NO_SPACE && !isAboveV2Request)) {
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SPACE_NOT_CREATED, emailId);
					}
					ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zuid);
					// When plan records exist for this zuid, they form the response and the
					// workspace report is skipped.
					if (zuidVsPlanNew != null && zuidVsPlanNew.isPresent()) {
						return generateZuidVsPlanDetails(zuidVsPlanNew, zuid);
					}
				}
			} else {
				spaceId = SpaceUtil.getZidFromScreenName(searchKey);
				if (spaceId == null) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ACCOUNT_DOES_NOT_EXIST);
				}
			}
		} else if (emailId != null) {
			// The email path derives the zuid from the email, and the zuid path derives the email,
			// so both are set for the space lookup below.
			zuid = AppCreatorUtil.getZUIDfromEmailID(emailId);
			loginUserZuid = zuid;
		} else if (zuid != null) {
			emailId = AppCreatorUtil.getEmailFromZuid(zuid);
			loginUserZuid = zuid;
		} else if (spaceName != null) {
			spaceId = SpaceUtil.getZidFromScreenName(spaceName);
			if (spaceId == null) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ACCOUNT_DOES_NOT_EXIST);
			}
		}

		// Only a user resolved without a space gets here. A space found by id, by search key or by
		// name skips this block.
		if (zuid != null && emailId != null && spaceId == null) {
			// On a Bookings host, the space comes from the Bookings client scope of the email
			// instead of the admin's own space.
			if (SolutionConstants.BOOKINGS_DOMAIN_PATTERN.matcher(request.getServerName()).matches()) {
				spaceId = ServiceCreatorUtils.getBookingsClientScopeByEmail(emailId);
				LOGGER.log(Level.SEVERE, "Bookings Space Id ::: {0} for Email Id ::: {1}", new Object[] { spaceId, emailId });
				if (spaceId == null) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SPACE_NOT_CREATED, emailId);
				}
			} else {
				spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
				LOGGER.log(Level.SEVERE, "Own Space ID ::: {0,e}", new Object[] { spaceId });
				// Falls back to the default workspace when the own space is missing or NO_SPACE. A
				// null default, or one equal to the failed id, leaves nothing better to use.
				if (spaceId == null
						|| SpaceUtil.isWorkspaceCreated(spaceId).intValue() == SpaceUtil.NO_SPACE) {
					Long defaultSpaceId = SpaceUtil.getDefaultWorkspace(zuid);
					LOGGER.log(Level.SEVERE, "Default Space ID ::: {0,e}", new Object[] { defaultSpaceId });
					if (defaultSpaceId != null && !defaultSpaceId.equals(spaceId)) {
						spaceId = defaultSpaceId;
					} else {
						// For 2.1+, plan records get one more chance to answer before
						// SPACE_NOT_CREATED is thrown.
						if (isAboveV2Request) {
							ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zuid);
							if (zuidVsPlanNew != null && zuidVsPlanNew.isPresent()) {
								return generateZuidVsPlanDetails(zuidVsPlanNew, zuid);
							}
						}
						throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SPACE_NOT_CREATED, emailId);
					}
				}
			}

		}

		// For 2.1+, plan records for the resolved space take precedence over the workspace report.
		// They are attributed to the space's admin zuid.
		if (isAboveV2Request) {
			ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(spaceId);
			if (zuidVsPlan.isPresent()) {
				return generateZuidVsPlanDetails(zuidVsPlan, SpaceUtil.getAdminZuidForSpaceId(spaceId));
			}
		}

		// The per-space bean supplies the super admin, whose zuid replaces any zuid resolved
		// above. The report therefore describes the super admin's account, while the role flags
		// follow loginUserZuid.
		UserDetailsAPI userDetails = UserDetailsFactory.getInstance(spaceId);
		ZohoCreatorBean zohoCreatorclientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",
				Long.toString(spaceId));
		zuid = zohoCreatorclientBean.getSuperAdminZuid();
		if (loginUserZuid == 0L) {
			loginUserZuid = zuid;
		}
		// loginUserId is the space-local user id, which the account admin and developer checks
		// need.
		Long loginUserId = zohoCreatorclientBean.getUserIdFromZuid(loginUserZuid);
		// Without an IAM user record for the super admin, the else branch throws
		// ACCOUNT_DOES_NOT_EXIST.
		CreatorUser user = zuid != null ? CreatorIAMUtil.getUserByZuid(zuid) : null;
		if (user != null) {
			// Keeps the email that was looked up, if any. Otherwise it uses the super admin's
			// primary email.
			emailId = emailId == null ? user.getPrimaryEmail() : emailId;
			JSONObject requiredDetails = buildRequiredDetails();
			JSONObject responseJson = new JSONObject();
			try {
				ApiBean apiBean = Api.getInstance("" + spaceId);
				ZCUsers zcUser = pMMB.getZCUsersBySpaceId(spaceId);
				Long userId = pMMB.getCreatorUserIdByZid(zuid);
				// A Locale with an empty language and the user's country code serves only to get
				// the country's display name.
				Locale locale = new Locale("", user.getCountry());
				Long creatorBundleOrgId = null;
				Long zohoOneBundleOrgId = null;
				boolean isZohoOneUser = false;
				boolean isC6Account = SignupUtil.isC6SignupPropertyEnabled(spaceId);
				boolean isZohoOneAssociatedC6Account = false;
				ZohoOneOrg zoOrg = null;
				// A failed org lookup is logged and treated as no org. Both org ids then stay null
				// and the Zoho One flags stay false.
				try {
					zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception occurred while fetching ZOne Org", e);
				} 
				// Creator Plus is checked first. The C6 flag for Zoho One is true only when the
				// org is Zoho One and the space is a C6 signup.
				if (zoOrg != null && zoOrg.isCreatorPlus()) {
					creatorBundleOrgId = zoOrg.getOrgId();
				} else if (zoOrg != null && zoOrg.isZohoOne()) {
					isZohoOneUser = true;
					zohoOneBundleOrgId = zoOrg.getOrgId();
					isZohoOneAssociatedC6Account = isC6Account;
				}
				// responseJson is replaced by the ApiBean output, whose sections follow the
				// requiredDetails flags. basic_details is added on top of it.
				responseJson = apiBean.getUserDetails(spaceId, emailId, zuid, requiredDetails);
				Long timeInMillis = AccessStatUtil.getLastAccessTime("ACTIVE_ACCOUNT_SCOPEID", spaceId);
				String lastAccessedTime = "";
				// Without a recorded access time, last_accessed_time stays an empty string.
				// Otherwise it is formatted in the JVM default time zone as day-month-year with
				// 24-hour time.
				if (timeInMillis != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(timeInMillis);
					lastAccessedTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(calendar.getTime());
				}
				JSONObject basicDetailsObj = new JSONObject();
				basicDetailsObj.put("display_name", user.getDisplayName());
				basicDetailsObj.put("country_name", locale.getDisplayCountry());
				basicDetailsObj.put("phone_number", user.getAddress().getPhone());
				basicDetailsObj.put("account_status", user.isConfirmed());
				basicDetailsObj.put("space_created", true);
				basicDetailsObj.put("zuid", zuid);
				basicDetailsObj.put("space_id", spaceId);
				basicDetailsObj.put("email_id", emailId);
				basicDetailsObj.put("super_admin_email_id", AppCreatorUtil.getEmailFromZuid(zuid));
				basicDetailsObj.put("space_name", zcUser.getScreenName());
				basicDetailsObj.put("registered_date", userDetails.getRegisteredDate(spaceId, zuid));
				basicDetailsObj.put("plan_name", userDetails.getPlanName(spaceId, zuid));
				basicDetailsObj.put("ip_address", user.getRegistrationIpAddress());
				basicDetailsObj.put("creator_account", userId != null ? "present" : "not present");
				basicDetailsObj.put("is_c6_workspace", isC6Account);
				basicDetailsObj.put("is_zoho_one_associated_c6_account", isZohoOneAssociatedC6Account);
				basicDetailsObj.put("is_zoho_one_account", isZohoOneUser);
				basicDetailsObj.put("is_zoho_one_chat_routing_enabled", isZohoOneUser && BusinessUtil.zohoOneChatRouting());
				basicDetailsObj.put("is_super_admin", zohoCreatorclientBean.isSuperAdmin(loginUserZuid));
				basicDetailsObj.put("is_account_admin", zohoCreatorclientBean.isAccountAdministrator(loginUserId));
				basicDetailsObj.put("is_developer", EnvironmentPermissionUtil.is_Environment_Developer(loginUserId));
				basicDetailsObj.put("is_onboard_user", zohoCreatorclientBean.isOnBoardingSupportEnabled());
				basicDetailsObj.put("creator_plus_org_id", creatorBundleOrgId);
				basicDetailsObj.put("zoho_one_org_id", zohoOneBundleOrgId);
				basicDetailsObj.put("last_accessed_time", lastAccessedTime);
				responseJson.put("basic_details", basicDetailsObj);
				responseJson.put("is_workspace_reserved", true);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			// For 2.1+, the report is nested under user_details next to the code. Older versions
			// put the code inside the report itself.
			if (isAboveV2Request) {
				JSONObject userDetailsObj = new JSONObject();
				userDetailsObj.put("user_details", responseJson);
				userDetailsObj.put("code", 3000);
				return userDetailsObj;
			} else {
				responseJson.put("code", 3000);
				return responseJson;
			}
		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ACCOUNT_DOES_NOT_EXIST);
		}
	}

	/**
	 * No other verb is served by this class: options, head, add, update and delete all return
	 * null.
	 */
	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	/**
	 * Returns the admin's own space unless it is missing or flagged NO_SPACE. In that case it
	 * returns the default workspace, which may be null.
	 */
	private Long getSpaceIdByZuid(Long zuid) throws Exception {
		Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
		if (spaceId == null || SpaceUtil.isWorkspaceCreated(spaceId).intValue() == SpaceUtil.NO_SPACE) {
			spaceId = SpaceUtil.getDefaultWorkspace(zuid);
		}
		return spaceId;
	}

	/**
	 * Each flag is true only when its request parameter equals "true", ignoring case. An absent
	 * parameter or any other value gives false, so the caller must opt in to each section.
	 */
	private JSONObject buildRequiredDetails() {
		String[] keys = { "need_usage_history", "need_transaction_details", "need_license_details",
				"need_account_features", "need_purchased_details", "need_plan_based_features", "need_beta_features",
				"need_iam_user_details", "need_edit_enabled_app_details", "need_installed_app_details",
				"need_workspace_details" };
		JSONObject requiredDetails = new JSONObject();
		for (String key : keys) {
			requiredDetails.put(key, Boolean.parseBoolean(request.getParameter(key)));
		}
		return requiredDetails;
	}

	/**
	 * Builds the report from plan records alone, without the per-space bean, and wraps it with
	 * code 3000 just like the 2.1+ workspace report.
	 */
	public JSONObject generateZuidVsPlanDetails(ZuidVsPlanNew zuidVsPlanNew, Long zuid) throws Exception {
		JSONObject responseData = new JSONObject();
		CreatorUser user = CreatorIAMUtil.getUserByZuid(zuid);
		Locale locale = new Locale("", user.getCountry());
		JSONObject allDetails = zuidVsPlanNew.getAllDetails();
		JSONObject basicDetails = new JSONObject();
		// The space id reported here comes from the plan record, not from the caller's parameters.
		Long scopeId = Long.parseLong(allDetails.optString("SpaceId"));
		basicDetails.put("display_name", user.getDisplayName());
		basicDetails.put("country_name", locale.getDisplayCountry());
		// putOpt leaves phone_number out when the phone is null, where put would fail.
		basicDetails.putOpt("phone_number", user.getAddress().getPhone());
		basicDetails.put("account_status", user.isConfirmed());
		basicDetails.put("zuid", zuid);
		basicDetails.put("space_id", scopeId);
		basicDetails.put("email_id", user.getPrimaryEmail());
		basicDetails.put("space_name", allDetails.opt("SpaceName"));
		basicDetails.put("registered_date", allDetails.opt("SignupDate"));
		basicDetails.put("ip_address", user.getRegistrationIpAddress());
		basicDetails.put("is_c6_workspace", SpaceUtil.isC6Account(scopeId));
		responseData.put("basic_details", basicDetails);

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		JSONArray licenseArray = zuidVsPlanNew.getLicenseArray();
		JSONArray transactions = new JSONArray();
		// Walks the license array from the last entry to the first, so transactions come out in
		// reverse array order.
		for (int i = licenseArray.length() - 1; i >= 0; i--) {
			JSONObject licenseObj = licenseArray.optJSONObject(i);
			String lastPayStr = String.valueOf(licenseObj.get("lastpaydate"));
			String nextPayStr = String.valueOf(licenseObj.get("nextPayDate"));

			// An empty date string is replaced by the current time. Any other value must be in the
			// JDBC form that Timestamp.valueOf accepts, or it throws.
			Timestamp lastPay = !lastPayStr.isEmpty() ? Timestamp.valueOf(lastPayStr)
					: new Timestamp(System.currentTimeMillis());
			Timestamp nextPay = !nextPayStr.isEmpty() ? Timestamp.valueOf(nextPayStr)
					: new Timestamp(System.currentTimeMillis());

			JSONObject transaction = new JSONObject();
			// The plan name is the PricingUtil name followed by its version in parentheses, both
			// looked up from the same planno.
			String planName = PricingUtil.getPlanName(licenseObj.getInt("planno")) + " ("
					+ PricingUtil.getPlanVersion(licenseObj.getInt("planno")) + ")";
			transaction.put("paid_on", sdf.format(lastPay));
			transaction.put("next_date", sdf.format(nextPay));
			transaction.put("profile_id", licenseObj.get("ProfileId"));
			transaction.put("plan_no", licenseObj.getInt("planno"));
			transaction.put("plan_name", planName);
			transaction.put("period", licenseObj.get("planperiod"));
			transaction.put("status", licenseObj.get("status"));
			transactions.put(transaction);
		}
		responseData.put("purchased_details", zuidVsPlanNew.getAddonDetails());
		responseData.put("transaction_details", transactions);
		// false marks this plan-based report, while the workspace report in get sets true.
		responseData.put("is_workspace_reserved", false);
		JSONObject userDetails = new JSONObject();
		userDetails.put("code", 3000);
		userDetails.put("user_details", responseData);
		return userDetails;
	}

}
