/*
 * Answers a GET request with one account's details, which the caller finds by email, ZUID, space
 * id or space name. The get method first resolves those inputs into a ZUID, an email and a space
 * id, then loads the user and builds a JSON response. That response holds basic details and usage
 * limits, and adds account features, transaction history and license details when the matching
 * request flags are set. Plan and database lookups run while a domain thread-local is set to the
 * resolved space id, and a finally block clears it. The other verbs return null.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class GetUserDetailsApi extends ApiExecutor {
	
	/**
	 * Resolution order decides which identifier wins. Email beats ZUID, and any user-based lookup
	 * beats the space parameters. A given space_id is therefore replaced by the admin's own or
	 * default workspace whenever the user lookup succeeds.
	 */
	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		
		String emailId = request.getParameter("email_id")!=null ? request.getParameter("email_id") :null;
		Long zuid = request.getParameter("zuid")!=null ? Long.parseLong(request.getParameter("zuid")) : null;

		Long spaceId =  request.getParameter("space_id") !=null ? Long.parseLong(request.getParameter("space_id")) : null;
		String spaceName =  request.getParameter("space_name") !=null ? request.getParameter("space_name") : null;

		
		// At least one of the four identifiers must be present; otherwise the request fails before
		// any lookup.
		if (emailId == null && zuid == null && spaceId == null && spaceName == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.REQUEST_PARAM_MISSING);
		}
		
		// When both email_id and zuid are sent, the zuid parameter is discarded and recomputed
		// from the email.
		if(emailId !=null )
		{
			zuid= AppCreatorUtil.getZUIDfromEmailID(emailId);
		}
		else if(zuid !=null )
		{
			emailId=AppCreatorUtil.getEmailFromZuid(zuid);
		}
		// This branch runs only when both email and ZUID are known. If the admin owns no space, or
		// isWorkspaceCreated returns 0 for it, the default workspace is used instead. A missing
		// default, or one equal to the unusable own space, means no usable space exists.
		if(zuid !=null && emailId != null)
		{
			spaceId=SpaceUtil.getSpaceIdForAdminZuid(zuid);
			logger.log(Level.SEVERE,"Own Space ID ::: {0,e}",spaceId);
			if(spaceId == null || SpaceUtil.isWorkspaceCreated(spaceId) == 0) 
			{
				Long defaultSpaceId = SpaceUtil.getDefaultWorkspace(zuid);
				logger.log(Level.SEVERE,"Default Space ID ::: {0,e}",defaultSpaceId);
				if(defaultSpaceId == null || defaultSpaceId.equals(spaceId)) 
				{
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SPACE_NOT_CREATED,emailId);
				}
				else 
				{
					spaceId=defaultSpaceId;
				}
			}
		}
		else if(spaceId != null || spaceName != null)
		{
			if(spaceName !=null)
			{
				spaceId=SpaceUtil.getZidFromScreenName(spaceName);
			}
			zuid=SpaceUtil.getAdminZuidForSpaceId(spaceId);
		}
		
		// A null ZUID or an unknown user both end in ACCOUNT_DOES_NOT_EXIST in the else branch
		// below.
		CreatorUser user = zuid != null ? CreatorUser.getUserByZuid(zuid):null;
		if(user!=null)
		{
			emailId=emailId==null ? user.getPrimaryEmail():emailId;
			JSONObject responseJson = new JSONObject();
			// Boolean.parseBoolean gives false for a missing parameter or any value other than
			// "true" in any case, so each optional section is off by default.
			boolean needTransactionDetails = Boolean.parseBoolean(request.getParameter("need_transaction_details"));
			boolean needLicenseDetails = Boolean.parseBoolean(request.getParameter("need_license_details"));
			boolean needAccountFeatures = Boolean.parseBoolean(request.getParameter("need_account_features"));
			try {
				
				// The domain thread-local is set before any plan or persistence call below, and
				// the finally block resets it even after a failure.
				SASThreadLocal.setThreadLocalForDomain(spaceId + "");
				String registeredDate = "";
				ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zuid);
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
				if (zuidVsPlanNew != null && zuidVsPlanNew.isPresent()) {
					JSONObject allDetailJson = zuidVsPlanNew.getAllDetails();
					if(allDetailJson.has("SignupDate")) {
						registeredDate=allDetailJson.getString("SignupDate");
						// The stored signup value keeps only the text before its last space; a
						// value without a space is kept whole.
						registeredDate=registeredDate.lastIndexOf(" ")!=-1? registeredDate.substring(0,registeredDate.lastIndexOf(" ")):registeredDate;
					}
				} else {
					// With no plan record, the registered date falls back to the earliest
					// transaction. The sort is ascending on TRANSACTION_TIME and the range takes
					// one row, and the query carries no criteria of its own. No row leaves the
					// date empty.
					Table table = new Table("ZCTransactionDetails");
					SelectQuery selectQuery = new SelectQueryImpl(table);
					selectQuery.addSelectColumn(new Column(null, "*"));
					selectQuery.addSortColumn(
							new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), true));
					selectQuery.setRange(new Range(0, 1));
					Persistence persistence = AppCreatorUtil.getPersistence();
					DataObject dataObject = persistence.get(selectQuery);
					Row row =  dataObject.getRow("ZCTransactionDetails");
					if (row != null) {
						registeredDate = sdf.format((Timestamp)row.get("LAST_PAYMENT_DATE"));
					}
				}
				
				UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
				JSONObject usageLimitJson = planBean.getUsageLimit();
				Map<Integer, Map<String, Long>> productionLimitMap = UsageLimit.getLimitDetails(1); // 1 - Production Limit
				// The workflow statement limit is added only when the production limit map has
				// that limit id. Its maximum is stored as a string, so 5000 becomes "5000".
				if (productionLimitMap.containsKey(Limit.WORKFLOW_STATEMENTS.getLimitId())) {
					Long wfsLimit = productionLimitMap.get(Limit.WORKFLOW_STATEMENTS.getLimitId()).get("maximum");
					JSONObject wfsJSON = new JSONObject();
					wfsJSON.put("maximumcount",wfsLimit+"");
					usageLimitJson.put("workflow_statement", wfsJSON);
				}
				responseJson.put("usage_details", usageLimitJson);
				Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zuid);
				// The locale has an empty language and the user's country, so getDisplayCountry
				// turns the country code into a country name in the JVM's default locale.
				Locale locale = new Locale("", user.getCountry());
				boolean isC6Account = SpaceUtil.isC6Account(spaceId);
				boolean isZohoOneAssociatedC6Account = false;
				Long creatorPlusOrgId = null; 
				// The Zoho One org lookup runs only for C6 spaces. Any failure in it is logged and
				// leaves creator_plus_org_id null rather than failing the request.
				if(isC6Account && !isZohoOneAssociatedC6Account) {
					 try {
						 ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),spaceId);
						 if(zoOrg != null) {
							 creatorPlusOrgId = zoOrg.getOrgId();	
						 }
	                  } catch(Exception e) {	
	                	  logger.log(Level.SEVERE,"Exception occurred while fetching ZOne Org",e);
					  }
				}
				JSONObject basicDetailsObj = new JSONObject();
				basicDetailsObj.put("display_name", user.getDisplayName());
				basicDetailsObj.put("country_name", locale.getDisplayCountry()); /*No Format*/
				basicDetailsObj.put("phone_number", user.getAddress().getPhone());
				basicDetailsObj.put("account_status", user.isConfirmed());
				basicDetailsObj.put("space_created", true);	
				basicDetailsObj.put("zuid", zuid);
				basicDetailsObj.put("space_id", spaceId);
				basicDetailsObj.put("email_id", emailId);
				basicDetailsObj.put("super_admin_email_id", user.getPrimaryEmail());
				basicDetailsObj.put("space_name", AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(user.getZUID())));
				basicDetailsObj.put("registered_date", registeredDate);
				// plan_name is empty when no plan record exists, which matches the fallback used
				// for registered_date.
				basicDetailsObj.put("plan_name", zuidVsPlanNew != null && zuidVsPlanNew.isPresent() ? zuidVsPlanNew.getPlan():""); /*No Format*/
				basicDetailsObj.put("ip_address", user.toV1Properties().getProperty("IP_ADDRESS"));
				basicDetailsObj.put("creator_account", userId != null ? "present" : "not present");
				basicDetailsObj.put("is_c6_workspace", isC6Account);
				basicDetailsObj.put("is_zoho_one_associated_c6_account", isZohoOneAssociatedC6Account);
				basicDetailsObj.put("creator_plus_org_id", creatorPlusOrgId);
				responseJson.put("basic_details",basicDetailsObj);
				if (needAccountFeatures) {
					List<Integer> planBasedFeatureList = Config.getPlanBasedFeatureList();
					Integer[] planBasedFeatureArr = planBasedFeatureList
							.toArray(new Integer[planBasedFeatureList.size()]);
					// Features are read from the cached persistence with two combined criteria:
					// one on VERSION and one on FEATURE_ID over the plan-based feature ids.
					Criteria cri = CDACriteria.get(new Column("ZC_Feature_UsageMode", "VERSION"), 0, 0);
					cri = cri.and(CDACriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), planBasedFeatureArr,
							9));
					DataObject addOnPropDobjNew = AppCreatorUtil.getCachedPer().get("ZC_Feature_UsageMode", cri);
					Iterator iterator = addOnPropDobjNew.getRows("ZC_Feature_UsageMode");
					JSONObject accountFeatures = new JSONObject();
					while (iterator.hasNext()) {
						Row row = (Row) iterator.next();
						// Each row maps a feature name to a label. If two rows resolve to the same
						// name, the later row overwrites the earlier one.
						int fid = (int) row.get("FEATURE_ID");
						int modeVal = (int) row.get("USAGE_MODE");
						String featureName = FeatureUtil.getFeatureName(fid);
						String type = "";
						// Usage modes 1-4 are enabled variants (3 = P, 2 = E, 4 = F); 0 is disabled
						if (modeVal != 1 && modeVal != 2 && modeVal != 3 && modeVal != 4) {
							// Worked cases: mode 1 gives "enabled", mode 3 gives "enabled (P)",
							// mode 0 gives "disabled", and a mode such as 7 keeps the empty
							// string.
							if (modeVal == 0) {
								type = "disabled";
							}
						}
						else
						{
							type = "enabled";
							if (modeVal == 3) {
								type = type + " (P)";
							}
							else if(modeVal == 2)
							{
								type = type + " (E)";
							}
							else if(modeVal == 4) {
								type = type + " (F)";
							}
						}
						accountFeatures.put(featureName, type);
					}
					responseJson.put("account_features", accountFeatures);
				}

				if(needTransactionDetails) {
					JSONArray transactionHistory = new JSONArray();
					Table table = new Table("ZCTransactionDetails");
					SelectQuery selectQuery = new SelectQueryImpl(table);
					selectQuery.addSelectColumn(new Column(null, "*"));
					// The full history is sorted newest first with no range, so every transaction
					// row for the domain is returned.
					selectQuery.addSortColumn(
							new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
					Persistence persistence = AppCreatorUtil.getPersistence();
					DataObject dataObject = persistence.get(selectQuery);
					int no = dataObject.size("ZCTransactionDetails");
					Iterator transactionRows = dataObject.getRows("ZCTransactionDetails");
					if (no > 0) {
						while (transactionRows.hasNext()) {
							Row transactionRow = (Row) transactionRows.next();
							Timestamp date = (Timestamp) transactionRow.get("LAST_PAYMENT_DATE");
							String lastPay = sdf.format(date);
							String plan_Name = (String) transactionRow.get("PLANNAME");
							// PLANNAME holds a numeric plan code. The code maps to a name and
							// version, giving "name (version)". A non-numeric value throws here,
							// and the outer catch then skips the rest of the response sections.
							int num = Integer.valueOf(plan_Name);
							String plan = PricingUtil.getPlanName(num) + " (" + PricingUtil.getPlanVersion(num) + ")";
							String planPeriod = (String) transactionRow.get("PLANPERIOD");
							String status = (String) transactionRow.get("STATUS");
							String profileId = (String) transactionRow.get("PROFILEID");
							int users = (int) transactionRow.get("NO_OF_USERS");
							Timestamp nextPaymentDate = (Timestamp) transactionRow.get("NEXT_PAYMENT_DATE");
							String nextPay = sdf.format(nextPaymentDate);
							JSONObject historyObj = new JSONObject();
							historyObj.put("paid_on", lastPay);
							historyObj.put("next_date", nextPay);
							historyObj.put("profile_id", profileId);
							historyObj.put("plan_name", plan);
							historyObj.put("period", planPeriod);
							historyObj.put("users", users);
							historyObj.put("status", status);
							transactionHistory.put(historyObj);
						}
					}
					responseJson.put("transaction_details", transactionHistory);
				}

				if(needLicenseDetails) {
					JSONObject licenseData = new JSONObject();
					// The license comes from AccountProfile when a plan record exists for the
					// space, and otherwise from the plan bean. Either result must contain a
					// "licensedetails" object.
					ZuidVsPlanNew zuidvsplan = ZuidVsPlanNew.getInstanceForSpaceId(spaceId);
					if (zuidvsplan.isPresent()) {
						licenseData = AccountProfile.getCreatorLicense(spaceId+"", zuidvsplan);
					} else {
						licenseData = planBean.getUserLicenceObj(spaceId+"", false);
					}
					responseJson.put("license_details", licenseData.getJSONObject("licensedetails"));
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}finally {
				SASThreadLocal.setThreadLocal(null);
			}

			// Code 3000 is set on every response that reaches here, including one whose inner
			// block failed.
			responseJson.put("code",3000);
			return responseJson;

		}

		else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ACCOUNT_DOES_NOT_EXIST);
		}

	}

	/**
	 * Only get builds a response; options, add, update and delete all return null.
	 */
	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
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
}
