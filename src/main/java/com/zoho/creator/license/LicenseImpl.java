/*
 * Keeps the process-wide license state in static fields and keeps it in step with license files
 * validated through Wield. Every license file passes through applyLic: one uploaded via
 * changePlan, the bundled Free.xml from moveToFree, or one pulled from MAS common storage.
 * applyLic validates and installs the file, and populateLicData then pushes the plan and limits
 * into the pricing layer. It also recomputes expiry days, the AMS expiry date and the renew flag,
 * in that order. getLicenseBannerContent and validateLicense read those fields to build the banner
 * and to redirect free-plan users.
 */
package com.zoho.creator.license;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.User;
import com.adventnet.tools.prevalent.Validation;
import com.adventnet.tools.prevalent.Wield;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.onpremise.banner.BannerManager;
import com.zoho.creator.onpremise.ha.CreatorHAUtil;
import com.zoho.creator.onpremise.sync.OPServerSynchronizer;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.impl.ZCPricingConfigImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.OPPricingStorage;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

/**
 * All license state is static, so every instance and every static helper reads and writes the same
 * values.
 */
public class LicenseImpl extends ActionSupport implements License {
	
	protected static Logger logger = Logger.getLogger(LicenseImpl.class.getName());
	/**
	 * Created before the static block below runs, since static initializers run in textual order,
	 * so applyLicFromMASStorage can use it during class loading.
	 */
	private static LicenseImpl licenseImpl = new LicenseImpl();
	private static Boolean isTrialEdition = false;
	/**
	 * Null until the static block or populateLicData sets it; it is always set together with
	 * isTrialEdition from the same plan number.
	 */
	private static Boolean isFreePlan = null;
	/**
	 * Evaluation days left as reported by Wield; setIsRenew and the banner both read it, so it
	 * must be set before setIsRenew runs.
	 */
	private static Long expiryDaysLeft = null;
	/**
	 * Tri-state: null means no renew or upgrade prompt, true means a non-trial plan to renew,
	 * false means a trial to upgrade.
	 */
	private static Boolean isRenew = null;
	/**
	 * Set together with amsExpiryDaysLeft by setAMSExpiryDate, and both are null when the license
	 * has no AMS module; a non-null date makes the banner show AMS contract messages instead of
	 * license expiry.
	 */
	private static Timestamp amsExpiryDate = null;
	private static Long amsExpiryDaysLeft = null;
	public static LicenseImpl getInstance() {
		return licenseImpl;
	}

	static {
		// Failures are only logged, so the class still loads and the fields keep whatever values
		// were set before the exception.
		try {
			// Skipped for standalone IAM, which leaves isFreePlan and expiryDaysLeft null.
			if (!CreatorOPConfJson.getInstance().isStandAloneIAM()) {
				int curPlanNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
				isFreePlan = curPlanNo == CreatorPlan.FREE.getPlanNo(); 
				isTrialEdition = curPlanNo == CreatorPlan.PREMIUM_TRIAL.getPlanNo();
				expiryDaysLeft = Wield.getInstance().getEvaluationDays();
				// The AMS date is set before setIsRenew because setIsRenew yields null as soon as
				// an AMS date exists.
				setAMSExpiryDate();
				setIsRenew();
				// On MAS installations a node still on the free or trial plan tries to pick up the
				// license kept in MAS common storage.
				if (InstallationSettings.isMAS() && (isTrialEdition || isFreePlan)) {
					logger.log(Level.SEVERE, "Applying License from CommonStorage");
					applyLicFromMASStorage();
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while initializing license variables", e);
		}
	}
	
	
	/**
	 * Takes the first uploaded file from the multipart request attribute, copies it to the fixed
	 * temp path and applies it, writing the applyLic status (success, invalid or error) to the
	 * response. Without an upload, licenseFile stays null but copyLicense still returns the temp
	 * path, so the file already at that path is applied. Exceptions are only logged and nothing is
	 * written.
	 */
	@Override
	public void changePlan() throws Exception {
		try {
			HttpServletRequest request = ServletActionContext.getRequest();
			HttpServletResponse response = ServletActionContext.getResponse();
			File licenseFile = null;
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				@SuppressWarnings("unchecked")
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				if (filesList != null) {
					UploadedFileItem uploadFileItem = filesList.get(0);
					licenseFile = uploadFileItem.getUploadedFile();
				}
			}
			String status = applyLic(copyLicense(licenseFile));
			PrintWriter out = response.getWriter();
			out.write(status);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR while plan change {0} ", new Object[] { e.getMessage() });
		}
	}
	
	/**
	 * Applies the Free.xml from the product lib directory; returns true only when applyLic reports
	 * success, and false on invalid, error or an exception.
	 */
	@Override
	public boolean moveToFree() {
		try {
			String destPath = ConfigUtil.getProductlibDir();
			String freeLic = destPath + File.separator + "Free.xml";
			String status = applyLic(freeLic);
			return status.equals("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR while moving to Free edition {0} ", new Object[] { e.getMessage() });
			return false;
		}
	}
	
	@Override
	public String applyLic(String licFile) {
		return applyLic(licFile, InstallationSettings.isMAS());
	}
	
	/**
	 * Returns invalid for rejected licenses, error on any exception, otherwise success. The
	 * DEVELOPERS limit is captured before and after installing so migrateDeveloperRole can tell
	 * whether that limit appeared or disappeared. pushToMASStorage is false when the file itself
	 * came from MAS storage, so it is not written back there.
	 */
	public String applyLic(String licFile, boolean pushToMASStorage) {
		try {
			String oldDevLimit = Wield.getInstance().getModuleProperties("ZCLIMITS").getProperty("DEVELOPERS");
			Validation valid = Validation.getInstance();
			InputFileParser parser = new InputFileParser(licFile);
			User user = (User) parser.getDataClass().getUsers().get(1);

			// An AddOn license is refused while the current user type is F.
			if (user.getLicenseType().equals("AddOn") && Wield.getInstance().getUserType().equalsIgnoreCase("F")) {
				logger.log(Level.SEVERE, "Applying Add-On license on a free edition is not allowed");
				return "invalid";
			}

			// The file is installed by copyLicenseFile only after validation passes, and
			// populateLicData then reads the newly installed values back from Wield.
			boolean success = valid.doValidation(ConfigUtil.getContextHome(), user.getName(), licFile, false, false);
			if (!success)
				return "invalid";
			valid.copyLicenseFile(ConfigUtil.getContextHome(), licFile);
			populateLicData();
			String newDevLimit = Wield.getInstance().getModuleProperties("ZCLIMITS").getProperty("DEVELOPERS");
			logger.log(Level.INFO, "LimitMap - Developers Limit before License update - {0} :: after License update - {1} ", new Object[] { oldDevLimit, newDevLimit });
			migrateDeveloperRole(oldDevLimit, newDevLimit);
			if (pushToMASStorage) {
				OPServerSynchronizer.INSTANCE.updateLicense();
			}
			String response = "success";
			// HA is turned off when it is enabled but no longer licensed, and turned on when it is
			// configured and now licensed; standby nodes receive the license files in every
			// successful case.
			if (CreatorHAUtil.isHAEnabled() && !ZCPlanMeta.getInstance().isFeatureEnabled(Feature.HIGH_AVAILABILITY)) {
				logger.log(Level.INFO, "Disable HA");
				CreatorHAUtil.disableHA();
			} else if (CreatorHAUtil.isHAConfigured() && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.HIGH_AVAILABILITY)) {
				logger.log(Level.INFO, "Enable HA");
				CreatorHAUtil.enableHA();
			}
			CreatorHAUtil.pushLicenseFilesToStandby();
			return response;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR while validating license file", e);
		}
		return "error";
	}
	
	/**
	 * Builds a new map on each call, so callers may change it. Most keys come from getLimitName,
	 * but four are literal strings mapped to the id of a differently named limit, for example
	 * PERMISSIONS to the PROFILES id.
	 */
	public static Map<String, Integer> getLimitMap() {
		HashMap<String, Integer> limitMap = new HashMap<String, Integer>();
		limitMap.put(Limit.USERS.getLimitName(), Limit.USERS.getLimitId());
		limitMap.put(Limit.RECORDS.getLimitName(), Limit.RECORDS.getLimitId());
		limitMap.put("FILE_STORAGE", Limit.FILE_ATTACHMENTS.getLimitId());
		limitMap.put(Limit.WEB_COMPONENTS.getLimitName(), Limit.WEB_COMPONENTS.getLimitId());
		limitMap.put(Limit.APPS.getLimitName(), Limit.APPS.getLimitId());
		limitMap.put("PERMISSIONS", Limit.PROFILES.getLimitId());
		limitMap.put("EXTERNAL_CALLS", Limit.WEBHOOKS.getLimitId());
		limitMap.put(Limit.ROLES.getLimitName(), Limit.ROLES.getLimitId());
		limitMap.put(Limit.DEVELOPER_API.getLimitName(), Limit.DEVELOPER_API.getLimitId());
		limitMap.put(Limit.CUSTOMERS.getLimitName(), Limit.CUSTOMERS.getLimitId());
		limitMap.put(Limit.SCHEDULES.getLimitName(), Limit.SCHEDULES.getLimitId());
		limitMap.put("PORTAL_PERMISSIONS", Limit.PORTAL_PROFILES.getLimitId());
		limitMap.put(Limit.WORKFLOW_STATEMENTS.getLimitName(), Limit.WORKFLOW_STATEMENTS.getLimitId());
		limitMap.put(Limit.EMAIL_VERIFICATION.getLimitName(), Limit.EMAIL_VERIFICATION.getLimitId());
		limitMap.put(Limit.WIDGETS.getLimitName(), Limit.WIDGETS.getLimitId());
		limitMap.put(Limit.DEVELOPERS.getLimitName(), Limit.DEVELOPERS.getLimitId());
		limitMap.put(Limit.CONNECTIONS.getLimitName(), Limit.CONNECTIONS.getLimitId());
		limitMap.put(Limit.SUBMITTABLE_USER_BATCH_JOBS.getLimitName(), Limit.SUBMITTABLE_USER_BATCH_JOBS.getLimitId());
		limitMap.put(Limit.CONCURRENT_RUNNABLE_USER_BATCH_JOBS.getLimitName(), Limit.CONCURRENT_RUNNABLE_USER_BATCH_JOBS.getLimitId());
		return limitMap;
	}
	
	/**
	 * Replaces the global pricing config, then derives the plan flags and the transaction details
	 * from the Plan module that the license just installed.
	 */
	public void populateLicData() throws Exception {
		ZCPricingConfig.pricingConfig = new ZCPricingConfigImpl();
		Wield wield = Wield.getInstance();
		Properties props = wield.getModuleProperties("Plan");
		// parseInt throws if planid is missing or not numeric, and the exception propagates to the
		// caller.
		int planId = Integer.parseInt(props.getProperty("planid"));
		isFreePlan = planId == CreatorPlan.FREE.getPlanNo();
		isTrialEdition = planId == CreatorPlan.PREMIUM_TRIAL.getPlanNo();
			ZCTransObject planDetails = AccountProfile.getCreatorTransObject(AppCreatorUtil.getZohoSpaceId(), planId);
			planDetails.setLimitMap(OPPricingStorage.getInstance().getMaxLimitMap());
			Calendar cal = Calendar.getInstance();
			// The next transaction date is today plus the evaluation days plus one; for example,
			// 10 days left on the 5th gives the 16th, and the lenient Calendar rolls past the end
			// of the month.
			cal.set(Calendar.DATE, cal.get(Calendar.DATE)+(int)wield.getEvaluationDays()+1);
			planDetails.setNextTransactionDate(new Timestamp(cal.getTimeInMillis()));
			UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
			planBean.updateProcess(planDetails);
			BannerManager.reinit();
			// Expiry days and the AMS date must both be in place before setIsRenew reads them.
			setExpiryDaysLeft(wield.getEvaluationDays());
			setAMSExpiryDate();
			setIsRenew();
	}
	
	/**
	 * Returns the string -1 when the LicenseDetails module or its LicenseID is missing.
	 */
	@Override
	public String getLicenseId() {
		String licenseId = "-1";
		Properties props = Wield.getInstance().getModuleProperties("LicenseDetails");
		if (props != null && props.getProperty("LicenseID") != null) {
			licenseId = props.getProperty("LicenseID");
		}
		return licenseId;
	}
	
	public void initLicenseScheduler() {
		logger.info("###About to Init License Scheduler ###");
		Calendar startDate = Calendar.getInstance();
		startDate.set(Calendar.HOUR_OF_DAY, 0);
		startDate.set(Calendar.MINUTE,1);
		CoreUtilsImpl.createSchedule("LicenseTask", "com.zoho.creator.license.LicenseScheduler"); 
	}
	@Override
	public Timestamp getAMSExpiryDate(){
		return amsExpiryDate;
	}
	
	/**
	 * Builds a JSON object of message keys for the license banner. AMS state takes precedence over
	 * license expiry: 0 to 5 days left gives a renew button with a today, one-day or n-days
	 * message, -1 gives expired, and any other value shows only the license title. Errors are
	 * logged, and the partly filled JSON is still returned.
	 */
	@Override
	public String getLicenseBannerContent() {

		JSONObject licenseBanner = new JSONObject();
		try {
			if (amsExpiryDate != null) {
				if (amsExpiryDaysLeft <= 5 && amsExpiryDaysLeft >= 0) {
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.renewnow");
					switch (amsExpiryDaysLeft.intValue()) {
					case 0:
						licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.today");
						break;
					case 1:
						licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.oneday");
						break;
					// For example, 3 days left gives the days message plus expiryDaysLeft 3 for
					// the text.
					default:
						licenseBanner.put("licenseMessage",	"zc.builder.onpremise.amscontract.expiry.days");
						licenseBanner.put("expiryDaysLeft", amsExpiryDaysLeft);
						break;
					}
				} else if (amsExpiryDaysLeft == -1) {
					licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expired");
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.renewnow");
				} else {
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.license.title");
					licenseBanner.put("licButtonStyle", "zc-licence-text");
				}
			} else if (isRenew != null && !isFreePlan) {
				licenseBanner.put("licenseButtonKey", isRenew ? "zc.builder.onpremise.renewnow" : "zc.builder.onpremise.upgradenow");
				switch (expiryDaysLeft.intValue()) {
				case 0:
					licenseBanner.put("licenseMessage", isRenew ? "zc.builder.onpremise.license.expires.today" : "zc.builder.onpremise.trial.expires.today");
					break;
				case 1:
					licenseBanner.put("licenseMessage",	isRenew ? "zc.builder.onpremise.license.expires.inday" : "zc.builder.onpremise.trial.expires.inday");
					break;
				default:
					licenseBanner.put("licenseMessage",	isRenew ? "zc.builder.onpremise.license.expires.indays" : "zc.builder.onpremise.trial.expires.indays");
					licenseBanner.put("expiryDaysLeft", expiryDaysLeft);
					break;
				}
			} else {
				licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.license.title");
				licenseBanner.put("licButtonStyle", "zc-licence-text");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR while creating license banner template JSON ", new Object[] {e.getMessage() });
		}
		return licenseBanner.toString();
	}
	
	public void redirectToUpgradePage(HttpServletRequest request, HttpServletResponse response) throws Exception {
			request.setAttribute("isRenew", isRenew);
			request.getServletContext().getRequestDispatcher("/home/onpremise/jsp/upgradePage.jsp").forward(request, response);
	}
	
	/**
	 * Only free-plan requests are forwarded; for the rest nothing is written to the response, and
	 * the caller carries on.
	 */
	@Override
	public void validateLicense(HttpServletRequest request, HttpServletResponse response) throws Exception{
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
	
	/**
	 * LicenseScheduler and populateLicData call setIsRenew after this, so the renew flag matches
	 * the new count.
	 */
	public void setExpiryDaysLeft(long expireDaysLeft) {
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
	
	@Override
	public String getProductVersion() {
		return CreatorOPConfJson.getInstance().getProductVersion();
	}
	
	/**
	 * Parses the AMS expiry as yyyy-MM-dd into a timestamp at local midnight and takes the
	 * remaining days from Wield. A malformed date throws ParseException before either field
	 * changes.
	 */
	public static void setAMSExpiryDate() throws ParseException {
		if (Wield.getInstance().getModuleProperties("AMS") != null) {
			String date = Wield.getInstance().getAMSExpiry();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date nextPaymentDate;
			nextPaymentDate = formatter.parse(date);
			amsExpiryDate = new Timestamp(nextPaymentDate.getTime());
			amsExpiryDaysLeft = (long)Wield.getInstance().getRemainingDaysForModule(
			"AMS");
		} else {
			amsExpiryDate = null;
			amsExpiryDaysLeft = null;
		}
	}
	
	/**
	 * Must run after setAMSExpiryDate and after expiryDaysLeft is set. For a free plan, the
	 * previous transaction's plan decides, and a non-trial previous plan means renew. For other
	 * plans the flag is set only when 0 to 5 days are left, and it is true unless the current plan
	 * name contains trial.
	 */
	public static void setIsRenew() throws Exception{
		if (amsExpiryDate != null) {
			isRenew = null;
		} else if (isFreePlan) {
			ZCTransactionDetails zcTransAction = MetaManagerBeanImpl.getInstance().getAccount().getPreviousZCTransactionDetails();
			// planname is parsed as a plan number, so a non-numeric value throws and propagates to
			// the caller.
			isRenew = !CreatorPlan.getPlanDetails(Integer.parseInt(zcTransAction.getPlanname())).toString().toLowerCase().contains("trial");
		} else if (expiryDaysLeft >= 0 && expiryDaysLeft <= 5) {
			isRenew = !Wield.getInstance().getModuleProperties("Plan").getProperty("name").toLowerCase().contains("trial");
		} else {
			isRenew = null;
		}
	}
	
	/**
	 * Acts only when the DEVELOPERS limit appears or disappears across a license change; a value
	 * on both sides, or null on both, changes nothing.
	 */
	private static void migrateDeveloperRole(String oldDevLimit, String newDevLimit) {
		if (oldDevLimit == null && newDevLimit != null) {
			logger.log(Level.INFO, "Migrating Developers role to Users Role");
			ShareSettingsUtil.makeAsAccountDevelopersOnUpgrade();
			logger.log(Level.INFO, "Migrated Users role to Developers Role");
		} else if (oldDevLimit != null && newDevLimit == null) {
			logger.log(Level.INFO, "Migrating Developers role to Users Role");
			ShareSettingsUtil.revertDevelopersToUsers();
			logger.log(Level.INFO, "Migrated Developers role to Users Role");
		}
	}

	/**
	 * Always returns the fixed temp path, even when uploadedFile is null or the copy fails, so the
	 * caller then validates whatever file is at that path.
	 */
	public static String copyLicense(File uploadedFile){
		String tempFolder = ConfigUtil.getProductlibDir() + File.separator + "temp";
		String licenseFilePath = tempFolder+ File.separator + "AdventNetLicense.xml";
		if(uploadedFile != null) {
			try {
				File destFile = new File(licenseFilePath);
				if(!destFile.exists()) {
					new File(tempFolder).mkdirs();
				}
				FileUtil.copyFile(uploadedFile, destFile);
			}catch(Exception e) {
				logger.log(Level.SEVERE, "ERROR while copying license file" , e);
			}
		}
		return licenseFilePath;
	}

	/**
	 * Uses the same temp path as uploads and applies the file with pushToMASStorage false, so the
	 * license is not pushed back to the storage it came from.
	 */
	public static void applyLicFromMASStorage() throws Exception {
		logger.log(Level.INFO, "Trying to update license from MAS storage");
		String tempFolder = ConfigUtil.getProductlibDir() + File.separator + "temp";
		String licenseFilePath = tempFolder + File.separator + "AdventNetLicense.xml";
		File destFile = new File(licenseFilePath);
		if (!destFile.exists()) {
			new File(tempFolder).mkdirs();
		}
		if (InstallationSettings.getAppServerModelOpsHandler().isLicenseFileExistsInCommonStorage()) {
			InstallationSettings.getAppServerModelOpsHandler().copyLicenseFileToLocalStorage(licenseFilePath);
			licenseImpl.applyLic(licenseFilePath, false);
			logger.log(Level.INFO, "License updated from MAS Common Storage");
		} else {
			logger.log(Level.SEVERE, "License file doesn't exist in MAS Storage");
		}
	}
	
	/**
	 * True only when ZCFEATURES has HIGH_AVAILABILITY equal to 1; a missing module or property
	 * gives false, and a non-numeric value throws NumberFormatException.
	 */
	public static boolean isHALicensed() {
		Wield wield = Wield.getInstance();
		Properties props = wield.getModuleProperties("ZCFEATURES");
		if (props != null) {
			String highAvailabilityLimit = props.getProperty("HIGH_AVAILABILITY");
			return highAvailabilityLimit != null && Integer.parseInt(highAvailabilityLimit) == 1;
		}
		return false;
	}
}
