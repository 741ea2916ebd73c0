/*
 * Keeps the on-premise installation's license state in static fields and serves it to the rest of
 * the application through the License interface. The static initializer and populateLicData fill
 * the state. changePlan, moveToFree and applyLic install a new license file, which calls
 * populateLicData to push the plan to the pricing layer and re-derive the expiry fields. The order
 * of the refresh steps matters: setIsRenew reads the free-plan flag, the days left and the AMS
 * date, so those must be set before it runs. getLicenseBannerContent, validateLicense and the
 * getters read the fields to drive banners, upgrade redirects and plan checks.
 */
package com.zoho.creator.license;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.Validation;
import com.adventnet.tools.prevalent.Wield;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.onpremise.banner.OpNotificationBanner;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.impl.ZCPricingConfigImpl;
import com.zoho.creator.pricing.impl.ZCTransactionImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.util.CoreUtilsImpl;
import com.zoho.zcpi.pricing.dto.ZCTransObject;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

/**
 * Every field below is static, so the instance from getInstance and any instance the action
 * framework creates share the same license state.
 */
public class LicenseImpl extends ActionSupport implements License {

	protected static Logger logger = Logger.getLogger(LicenseImpl.class.getName());

	private static LicenseImpl licenseImpl = new LicenseImpl();

	/**
	 * Cached plan and expiry state; it is rewritten only by the static initializer,
	 * populateLicData and the static setters.
	 */
	private static Boolean isTrialEdition = false;
	private static Boolean isFreePlan = null;
	private static Long expiryDaysLeft = null;
	private static Boolean isRenew = null;
	private static Timestamp amsExpiryDate = null;
	private static Long amsExpiryDaysLeft = null;
	private static Map<String, Long> limitMap = null;

	public static LicenseImpl getInstance() {
		return licenseImpl;
	}

	static {
		// Any exception here is only logged, so the fields not yet assigned keep their declared
		// values (trial false, the rest null).
		try {
			int curPlanNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			isFreePlan = curPlanNo == CreatorPlan.FREE.getPlanNo();
			isTrialEdition = curPlanNo == CreatorPlan.PREMIUM_TRIAL.getPlanNo();
			expiryDaysLeft = Wield.getInstance().getEvaluationDays();
			// The AMS date must be set before setIsRenew, because a non-null AMS date makes
			// isRenew null.
			setAMSExpiryDate();
			setIsRenew();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while initializing license variables for on-premise ", e.getMessage());
		}
	}

	@Override
	public void changePlan() throws Exception {
		try {
			// The upload is always copied to the same temp path, so a new upload overwrites the
			// previous one.
			String destPath = ConfigUtil.getProductlibDir() + "/temp/";
			String regFile = destPath + "AdventNetLicense.xml";
			HttpServletRequest request = ServletActionContext.getRequest();
			HttpServletResponse response = ServletActionContext.getResponse();

			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				if (filesList != null) {
					// Only the first uploaded file is used; if the copy fails it is only logged,
					// and applyLic still runs on whatever file is at regFile.
					UploadedFileItem uploadFileItem = filesList.get(0);
					File uploadFile = uploadFileItem.getUploadedFile();
					try {
						File destFile = new File(regFile);
						if (!destFile.exists()) {
							new File(destPath).mkdirs();
						}
						FileUtil.copyFile(uploadFile, destFile);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "ERROR while copying license file {0} ", e.getMessage());
					}
				}
			}

			// The DEVELOPERS limit is read before applyLic replaces the license, so
			// migrateDeveloperRole can compare it with the limit afterwards.
			String oldDevLimit = Wield.getInstance().getModuleProperties("ZCLIMITS").getProperty("DEVELOPERS");
			String status = applyLic(regFile);
			if (status.equals("success")) {
				String newDevLimit = Wield.getInstance().getModuleProperties("ZCLIMITS").getProperty("DEVELOPERS");
				logger.log(Level.INFO, "LimitMap - Developers Limit before License update - {0} :: after License update - {1} ", new Object[] { oldDevLimit, newDevLimit });
				migrateDeveloperRole(oldDevLimit, newDevLimit);
			}
			// The status is written to the response as plain text: "success", "invalid" or "error"
			// from applyLic.
			PrintWriter out = response.getWriter();
			out.write(status);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR while plan change {0} ", e.getMessage());
		}
	}

	@Override
	public boolean moveToFree() throws Exception {
		try {
			String destPath = ConfigUtil.getProductlibDir();
			// Reverts to the Free.xml license kept in the product lib directory; any status other
			// than "success", or an exception, gives false.
			String freeLic = destPath + File.separator + "Free.xml";
			String status = applyLic(freeLic);
			return status.equals("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR while moving to Free edition {0} ", e.getMessage());
			return false;
		}
	}

	@Override
	public String applyLic(String licFile) {
		try {
			Validation valid = Validation.getInstance();
			CMDClass cmd = new CMDClass();
			// The validation user is the first entry in the license file's user list.
			Vector users = cmd.getUserList(licFile);
			String user = (String) users.elementAt(0);
			boolean success = valid.doValidation(ConfigUtil.getContextHome(), user, licFile, false, false);
			if (!success) {
				return "invalid";
			}
			// The file is copied into the context home only after validation passes;
			// populateLicData then reloads the cached state from the new license.
			valid.copyLicenseFile(ConfigUtil.getContextHome(), licFile);
			populateLicData();
			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR while validating license file", e);
			// Any exception, including a user list with no entries, comes back as "error" instead
			// of being thrown.
			return "error";
		}
	}

	/**
	 * A new map is built on each call. Some license keys differ from the Limit names, e.g.
	 * FILE_STORAGE maps to FILE_ATTACHMENTS, PERMISSIONS to PROFILES, EXTERNAL_CALLS to WEBHOOKS
	 * and PORTAL_PERMISSIONS to PORTAL_PROFILES.
	 */
	public static Map<String, Integer> getLimitMap() {
		HashMap<String, Integer> limitMap = new HashMap<String, Integer>();
		limitMap.put("USERS", Limit.USERS.getLimitId());
		limitMap.put("RECORDS", Limit.RECORDS.getLimitId());
		limitMap.put("FILE_STORAGE", Limit.FILE_ATTACHMENTS.getLimitId());
		limitMap.put("WEB_COMPONENTS", Limit.WEB_COMPONENTS.getLimitId());
		limitMap.put("APPS", Limit.APPS.getLimitId());
		limitMap.put("PERMISSIONS", Limit.PROFILES.getLimitId());
		limitMap.put("EXTERNAL_CALLS", Limit.WEBHOOKS.getLimitId());
		limitMap.put("ROLES", Limit.ROLES.getLimitId());
		limitMap.put("DEVELOPER_API", Limit.DEVELOPER_API.getLimitId());
		limitMap.put("CUSTOMERS", Limit.CUSTOMERS.getLimitId());
		limitMap.put("SCHEDULES", Limit.SCHEDULES.getLimitId());
		limitMap.put("PORTAL_PERMISSIONS", Limit.PORTAL_PROFILES.getLimitId());
		limitMap.put("WORKFLOW_STATEMENTS", Limit.WORKFLOW_STATEMENTS.getLimitId());
		limitMap.put("EMAIL_VERIFICATION", Limit.EMAIL_VERIFICATION.getLimitId());
		limitMap.put("WIDGETS", Limit.WIDGETS.getLimitId());
		limitMap.put("DEVELOPERS", Limit.DEVELOPERS.getLimitId());
		return limitMap;
	}

	public void populateLicData() throws Exception {
		// A new pricing config is created before the plan update, so the update uses it.
		ZCPricingConfig.pricingConfig = new ZCPricingConfigImpl();
		Wield wield = Wield.getInstance();
		Properties props = wield.getModuleProperties("Plan");
		// Unlike the static initializer, the plan number here comes from the license's "Plan"
		// properties; a missing or non-numeric planid throws out of this method.
		int planId = Integer.parseInt(props.getProperty("planid"));
		isFreePlan = planId == CreatorPlan.FREE.getPlanNo();
		isTrialEdition = planId == CreatorPlan.PREMIUM_TRIAL.getPlanNo();
		ZCTransObject planDetails = new ZCTransObject(AppCreatorUtil.getZohoSpaceId(), planId);
		planDetails.setLimitMap(ZCTransactionImpl.maxLimitMap);
		// next transaction falls on the day after the evaluation period ends
		Calendar cal = Calendar.getInstance();
		// For example, with 10 evaluation days on the 25th, DATE becomes 36; the Calendar is
		// lenient by default and rolls this into the next month.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + (int) wield.getEvaluationDays() + 1);
		planDetails.setNextTransactionDate(new Timestamp(cal.getTimeInMillis()));
		UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
		planBean.updateProcess(planDetails);
		// After the pricing update, the banner is refreshed and the expiry, AMS and renew fields
		// are re-derived in the same order as in the static initializer.
		OpNotificationBanner.refresh();
		setExpiryDaysLeft(wield.getEvaluationDays());
		setAMSExpiryDate();
		setIsRenew();
	}

	@Override
	public String getLicenseId() {
		Wield wield = Wield.getInstance();
		// Returns "-1" when there are no LicenseDetails properties or they have no LicenseID.
		String licenseId = "-1";
		Properties props = wield.getModuleProperties("LicenseDetails");
		if (props != null) {
			licenseId = props.getProperty("LicenseID");
		}
		if (licenseId == null) {
			licenseId = "-1";
		}
		return licenseId;
	}

	public void initLicenseScheduler() {
		logger.info("###About to Init License Scheduler ###");
		// Registers the schedule "LicenseTask" and passes the scheduler class by name.
		CoreUtilsImpl.createSchedule("LicenseTask", "com.zoho.creator.license.LicenseScheduler");
	}

	@Override
	public Timestamp getAMSExpiryDate() {
		return amsExpiryDate;
	}

	@Override
	public String getLicenseBannerContent() {
		JSONObject licenseBanner = new JSONObject();
		try {
			// There are three branches: an AMS contract sets the banner; otherwise a known renew
			// state on a non-free plan does; otherwise only the plain license-title button is
			// shown.
			if (amsExpiryDate != null) {
				// The renew button shows only from 0 to 5 days left; e.g. 3 days gives the "days"
				// message with expiryDaysLeft 3, and 1 day gives the "oneday" message.
				if (amsExpiryDaysLeft <= 5 && amsExpiryDaysLeft >= 0) {
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.renewnow");
					switch (amsExpiryDaysLeft.intValue()) {
						case 0:
							licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.today");
							break;
						case 1:
							licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.oneday");
							break;
						default:
							licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.days");
							licenseBanner.put("expiryDaysLeft", amsExpiryDaysLeft);
					}
				} else if (amsExpiryDaysLeft == -1) {
					licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expired");
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.renewnow");
				} else {
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.license.title");
					licenseBanner.put("licButtonStyle", "zc-licence-text");

				}
			} else if (isRenew != null && !isFreePlan) {
				// true means renew wording for a paid license; false means upgrade wording for a
				// trial.
				licenseBanner.put("licenseButtonKey", isRenew ? "zc.builder.onpremise.renewnow" : "zc.builder.onpremise.upgradenow");
				switch (expiryDaysLeft.intValue()) {
					case 0:
						licenseBanner.put("licenseMessage", isRenew ? "zc.builder.onpremise.license.expires.today" : "zc.builder.onpremise.trial.expires.today");
						break;
					case 1:
						licenseBanner.put("licenseMessage", isRenew ? "zc.builder.onpremise.license.expires.inday" : "zc.builder.onpremise.trial.expires.inday");
						break;
					default:
						licenseBanner.put("licenseMessage", isRenew ? "zc.builder.onpremise.license.expires.indays" : "zc.builder.onpremise.trial.expires.indays");
						licenseBanner.put("expiryDaysLeft", expiryDaysLeft);
				}
			} else {
				licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.license.title");
				licenseBanner.put("licButtonStyle", "zc-licence-text");
			}
		} catch (Exception e) {
			// On an exception, whatever keys were already added are still returned.
			logger.log(Level.SEVERE, "ERROR while creating license banner template JSON ", e.getMessage());
		}
		return licenseBanner.toString();
	}

	public void redirectToUpgradePage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The upgrade page reads isRenew from this attribute to choose its wording.
		request.setAttribute("isRenew", isRenew);
		request.getServletContext().getRequestDispatcher("/home/onpremise/jsp/upgradePage.jsp").forward(request, response);
	}

	@Override
	public void validateLicense(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Only free-plan installations are forwarded to the upgrade page; for other plans nothing
		// is written, so the caller goes on as usual.
		if (isFreePlan()) {
			redirectToUpgradePage(request, response);
		}
	}

	@Override
	public Boolean isFreePlan() {
		return isFreePlan;
	}

	@Override
	public boolean isTrialEdition() {
		return isTrialEdition;
	}

	@Override
	public Long getExpiryDaysLeft() {
		return expiryDaysLeft;
	}

	public void setExpiryDaysLeft(long expireDaysLeft) throws Exception {
		expiryDaysLeft = expireDaysLeft;
	}

	@Override
	public Long getAMSExpiryDaysLeft() {
		return amsExpiryDaysLeft;
	}

	@Override
	public Boolean isRenew() {
		return isRenew;
	}

	public static void setAMSExpiryDate() throws ParseException {
		// The AMS date and days left are set only when the license has an "AMS" module; otherwise
		// both are cleared, so the banner falls back to the plan branch.
		if (Wield.getInstance().getModuleProperties("AMS") != null) {
			String date = Wield.getInstance().getAMSExpiry();
			// The expiry string is parsed as yyyy-MM-dd, giving a Timestamp at local midnight of
			// that day.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date nextPaymentDate = formatter.parse(date);
			amsExpiryDate = new Timestamp(nextPaymentDate.getTime());
			amsExpiryDaysLeft = (long) Wield.getInstance().getRemainingDaysForModule("AMS");
		} else {
			amsExpiryDate = null;
			amsExpiryDaysLeft = null;
		}
	}

	public static void setIsRenew() throws Exception {
		// Reads amsExpiryDate, isFreePlan and expiryDaysLeft, so all three must be current before
		// this is called.
		if (amsExpiryDate != null) {
			isRenew = null;
		} else if (isFreePlan) {
			// On a free plan, the previous transaction's plan decides the result: a plan whose
			// details contain "trial" gives false (upgrade), and any other plan gives true
			// (renew).
			ZCTransactionDetails zcTransAction = MetaManagerBeanImpl.getInstance().getAccount().getPreviousZCTransactionDetails();
			isRenew = !CreatorPlan.getPlanDetails(Integer.parseInt(zcTransAction.getPlanname())).toString().toLowerCase().contains("trial");
		} else if (expiryDaysLeft >= 0 && expiryDaysLeft <= 5) {
			// For a paid or trial license with 0 to 5 days left, the current plan name decides:
			// e.g. a name containing "Trial" gives false.
			isRenew = !Wield.getInstance().getModuleProperties("Plan").getProperty("name").toLowerCase().contains("trial");
		} else {
			isRenew = null;
		}
	}

	private static void migrateDeveloperRole(String oldDevLimit, String newDevLimit) {
		// Only the presence of a DEVELOPERS limit matters, not its value: it appearing promotes
		// users to developers, and it disappearing reverts them. A change such as 5 to 10, or null
		// to null, does nothing.
		if (oldDevLimit == null && newDevLimit != null) {
			logger.log(Level.INFO, "Migrating Users role to Developers Role");
			ShareSettingsUtil.makeAsAccountDevelopersOnUpgrade();
			logger.log(Level.INFO, "Migrated Users role to Developers Role");
		} else if (oldDevLimit != null && newDevLimit == null) {
			logger.log(Level.INFO, "Migrating Developers role to Users Role");
			ShareSettingsUtil.revertDevelopersToUsers();
			logger.log(Level.INFO, "Migrated Developers role to Users Role");
		}
	}
}
