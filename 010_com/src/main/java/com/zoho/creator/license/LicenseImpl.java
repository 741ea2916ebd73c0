/*
 * Applies on-premise license files and keeps the resulting plan state in static fields: free or
 * trial flag, days left, support-contract (AMS) expiry and a renew flag. A license file reaches
 * applyLic from an upload (changePlan through copyLicense), from the bundled Free.xml (moveToFree)
 * or from shared MAS storage (applyLicFromMASStorage). applyLic validates and installs the file,
 * then populateLicData pushes the new plan into the pricing layer and recomputes the cached state.
 * setAMSExpiryDate must run before setIsRenew, which reads it. getLicenseBannerContent and
 * validateLicense then read those cached values to build the UI banner or forward free-plan users
 * to the upgrade page.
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

public class LicenseImpl extends ActionSupport implements License {

	protected static Logger logger = Logger.getLogger(LicenseImpl.class.getName());
	/**
	 * Shared single instance; every field below is static, so all instances share the same license
	 * state.
	 */
	private static LicenseImpl licenseImpl = new LicenseImpl();
	
	private static Boolean isTrialEdition  = false;
    private static Boolean isFreePlan = null;
	private static Long expiryDaysLeft = null;
	private static Boolean isRenew = null;
	private static Timestamp amsExpiryDate = null;
	private static Long amsExpiryDaysLeft = null;
	
	static {
		// The order matters: setIsRenew reads isFreePlan, expiryDaysLeft and amsExpiryDate, so
		// those are set first. Any failure is only logged, which leaves the fields at their
		// defaults.
		try {
			int curPlanNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			isFreePlan = curPlanNo == CreatorPlan.FREE.getPlanNo();
			isTrialEdition = curPlanNo == CreatorPlan.PREMIUM_TRIAL.getPlanNo();
			expiryDaysLeft = Wield.getInstance().getEvaluationDays();
			setAMSExpiryDate();
			setIsRenew();
			// A trial install in a MAS setup without standalone IAM tries to pick up a license
			// already placed in common storage.
			if(isTrialEdition && InstallationSettings.isMAS() && !InstallationSettings.isStandAloneIAM()) {
				logger.log(Level.SEVERE, "Applying License from CommonStorage");
				applyLicFromMASStorage();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while initializing license variables", e);
		}
	}
	
	public static LicenseImpl getInstance() {
		return licenseImpl;
	}
	
	/**
	 * Writes the applyLic status string to the response. If the request carries no upload,
	 * licenseFile stays null and copyLicense still returns the fixed temp path, so the file
	 * already there is applied. Exceptions are only logged and nothing is written.
	 */
	public void changePlan() throws Exception {
		try {
			HttpServletRequest request = ServletActionContext.getRequest();
			HttpServletResponse response = ServletActionContext.getResponse();

			File licenseFile = null;
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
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
	
	@Override
	public boolean moveToFree() {
		try {
			String destPath = ConfigUtil.getProductlibDir();
			String freeLic = destPath + File.separator + "Free.xml";
			String status = applyLic(freeLic);
			return status.equals("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR while moving to Free edition {0} ", new Object[] { e.getMessage() });
		}
		return false;
	}
	
	/**
	 * Pushes to MAS storage exactly when the installation runs as MAS.
	 */
	public String applyLic(String licFile) {
		return applyLic(licFile, InstallationSettings.isMAS());
	}
	
	/**
	 * Returns "invalid" for a rejected file, "success" once applied, or "error" on any exception.
	 * The developer limit is read before the file is copied so that it can be compared with the
	 * limit afterwards. pushToMASStorage is false when the file was just pulled from MAS storage.
	 */
	public String applyLic(String licFile, boolean pushToMASStorage) {
		try {
			String oldDevLimit = Wield.getInstance().getModuleProperties("ZCLIMITS").getProperty("DEVELOPERS");
			Validation valid = Validation.getInstance();
			InputFileParser parser = new InputFileParser(licFile);
			// Uses the user entry at index 1 of the parsed license.
			User user = (User) parser.getDataClass().getUsers().get(1);
			// An add-on license is refused while the current user type is "F".
			if(user.getLicenseType().equals("AddOn") && Wield.getInstance().getUserType().equalsIgnoreCase("F")) {
				logger.log(Level.SEVERE, "Applying Add-On license on a free edition is not allowed");
				return "invalid";
			}
			boolean success = valid.doValidation(ConfigUtil.getContextHome(), user.getName(), licFile, false, false);
			if (!success) {
				return "invalid";
			}
			valid.copyLicenseFile(ConfigUtil.getContextHome(), licFile);
			populateLicData();
			String newDevLimit = Wield.getInstance().getModuleProperties("ZCLIMITS").getProperty("DEVELOPERS");
			logger.log(Level.INFO, "LimitMap - Developers Limit before License update - {0} :: after License update - {1} ", new Object[] {oldDevLimit, newDevLimit});
			// Moves accounts between the developer and user roles only when the DEVELOPERS limit
			// appears or disappears.
			migrateDeveloperRole(oldDevLimit, newDevLimit);
			if(pushToMASStorage) {
				OPServerSynchronizer.INSTANCE.updateLicense();
			}
			CreatorHAUtil.pushLicenseFilesToStandby();
			// When the new plan lacks the high-availability feature, an enabled standby server is
			// removed.
			if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.HIGH_AVAILABILITY) && CreatorHAUtil.isHAEnabled()) {
				logger.log(Level.INFO, "Disable HA");
				CreatorHAUtil.deleteStandbyServer();
			}
			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR while validating license file", e);
		}
		return "error";
	}
	
	/**
	 * Maps limit names to pricing limit ids. Four keys are written as literals rather than taken
	 * from the limit itself: "FILE_STORAGE", "PERMISSIONS", "EXTERNAL_CALLS" and
	 * "PORTAL_PERMISSIONS" map to the file-attachment, profile, webhook and portal-profile ids.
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
		// Portal profiles
		limitMap.put("PORTAL_PERMISSIONS", Limit.PORTAL_PROFILES.getLimitId());
		limitMap.put(Limit.WORKFLOW_STATEMENTS.getLimitName(), Limit.WORKFLOW_STATEMENTS.getLimitId());
		limitMap.put(Limit.EMAIL_VERIFICATION.getLimitName(), Limit.EMAIL_VERIFICATION.getLimitId());
	    // Widgets
	    limitMap.put(Limit.WIDGETS.getLimitName(), Limit.WIDGETS.getLimitId());
		limitMap.put(Limit.DEVELOPERS.getLimitName(), Limit.DEVELOPERS.getLimitId());
					
		limitMap.put(Limit.CONNECTIONS.getLimitName(), Limit.CONNECTIONS.getLimitId());
		//Batch jobs
		limitMap.put(Limit.SUBMITTABLE_USER_BATCH_JOBS.getLimitName(),Limit.SUBMITTABLE_USER_BATCH_JOBS.getLimitId());
		
		limitMap.put(Limit.CONCURRENT_RUNNABLE_USER_BATCH_JOBS.getLimitName(), Limit.CONCURRENT_RUNNABLE_USER_BATCH_JOBS.getLimitId());	
		return limitMap;
	}

	public void populateLicData() throws Exception {
		// Resets the pricing config before the plan update below uses it.
		ZCPricingConfig.pricingConfig = new ZCPricingConfigImpl();
		Wield wield = Wield.getInstance();
		Properties props = wield.getModuleProperties("Plan");
		// Throws NumberFormatException if the Plan module has no numeric "planid".
		int planId = Integer.parseInt(props.getProperty("planid"));
		isFreePlan = (planId == CreatorPlan.FREE.getPlanNo());
		isTrialEdition = (planId == CreatorPlan.PREMIUM_TRIAL.getPlanNo());
		ZCTransObject planDetails = AccountProfile.getCreatorTransObject(AppCreatorUtil.getZohoSpaceId(), planId);
		planDetails.setLimitMap(OPPricingStorage.getInstance().getMaxLimitMap());
		Calendar cal = Calendar.getInstance();
		// Next transaction date is today plus evaluation days plus one; with 30 days left it is 31
		// days ahead. The lenient Calendar carries an overflowing day into later months.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + (int)wield.getEvaluationDays() + 1);
		planDetails.setNextTransactionDate(new Timestamp(cal.getTimeInMillis()));
		UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
		planBean.updateProcess(planDetails);
		// The banner and the cached expiry and renew fields are refreshed after the plan update.
		// setIsRenew comes last because it depends on the other two.
		BannerManager.reinit();
		setExpiryDaysLeft(wield.getEvaluationDays());
		setAMSExpiryDate();
		setIsRenew();
	}
	
	public String getLicenseId() {
		// "-1" is returned when the LicenseDetails module or its LicenseID property is missing.
		String licenseId = "-1";
		Properties props = Wield.getInstance().getModuleProperties("LicenseDetails");
		if(props != null && props.getProperty("LicenseID") != null) {
			licenseId = props.getProperty("LicenseID");
		}
		return licenseId;
	}
	
	public void initLicenseScheduler() {
		logger.info("###About to Init License Scheduler ###");
		// The first run is set to 00:01 on the current day; seconds and milliseconds keep their
		// current values.
		Calendar startDate =Calendar.getInstance();
        startDate.set(Calendar.HOUR_OF_DAY,0);
        startDate.set(Calendar.MINUTE,1);
        CoreUtilsImpl.createSchedule("LicenseTask","com.zoho.creator.license.LicenseScheduler",startDate,1,false);
	}
	
	@Override
	public Timestamp getAMSExpiryDate() {
		return amsExpiryDate;
	}
	
	@Override
	public String getLicenseBannerContent() {
		JSONObject licenseBanner = new JSONObject();
		try {
			if(amsExpiryDate != null) {
				if(amsExpiryDaysLeft <= 5l && amsExpiryDaysLeft >= 0l) {
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.renewnow");
					switch(amsExpiryDaysLeft.intValue()) {
						case 0: licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.today");
						        break;
						case 1: licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.oneday");
							    break;
						default: licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.days");
						         licenseBanner.put("expiryDaysLeft", amsExpiryDaysLeft);
						         break;
					}
				} else if(amsExpiryDaysLeft == -1l) {
					licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expired");
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.renewnow");
				} else {
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.license.title");
					licenseBanner.put("licButtonStyle", "zc-licence-text");
				}
			} else if(isRenew != null && !isFreePlan) {
				licenseBanner.put("licenseButtonKey", isRenew ? "zc.builder.onpremise.renewnow" : "zc.builder.onpremise.upgradenow");
				// The day count is taken from expiryDaysLeft; the 0 and 1 cases get their own
				// messages and every other count goes to the default case, which also sends the
				// count.
				switch(expiryDaysLeft.intValue()) {
					case 0: licenseBanner.put("licenseMessage", isRenew ? "zc.builder.onpremise.license.expires.today" : "zc.builder.onpremise.trial.expires.today");
					        break;
					case 1: licenseBanner.put("licenseMessage", isRenew ? "zc.builder.onpremise.license.expires.inday" : "zc.builder.onpremise.trial.expires.inday");
						    break;
					default: licenseBanner.put("licenseMessage", isRenew ? "zc.builder.onpremise.license.expires.indays" : "zc.builder.onpremise.trial.expires.indays");
					         licenseBanner.put("expiryDaysLeft", expiryDaysLeft);
					         break;
				}
			} else {
				licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.license.title");
				licenseBanner.put("licButtonStyle", "zc-licence-text");
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "ERROR while creating license banner template JSON ", new Object[] { e.getMessage() });
		}
		return licenseBanner.toString();
	}
	
	public void redirectToUpgradePage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("isRenew", isRenew);
		request.getServletContext().getRequestDispatcher("/home/onpremise/jsp/upgradePage.jsp").forward(request, response);
	}
	
	@Override
	public void validateLicense(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Plans that are not free pass through with no response written.
		if(isFreePlan()) {
			redirectToUpgradePage(request, response);
		}
	}

	public Boolean isFreePlan() {
		return isFreePlan;
	}
	
	public boolean isTrialEdition() {
		return isTrialEdition;
	}
	
	@Override
	public Long getExpiryDaysLeft() {
		return expiryDaysLeft ;
	}
	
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
	
	public String getProductVersion() {
		return CreatorOPConfJson.getInstance().getProductVersion();
	}
	
	/**
	 * AMS expiry is parsed as yyyy-MM-dd, and a ParseException propagates to the caller. Without
	 * an AMS module both AMS fields are cleared, which hands banner logic to the plan expiry.
	 */
	public static void setAMSExpiryDate() throws ParseException {
		if(Wield.getInstance().getModuleProperties("AMS") != null) {
			String date = Wield.getInstance().getAMSExpiry();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date nextPaymentDate =  formatter.parse(date);
			amsExpiryDate = new Timestamp(nextPaymentDate.getTime());
			amsExpiryDaysLeft = (long)Wield.getInstance().getRemainingDaysForModule("AMS");
		} else {
			amsExpiryDate = null;
			amsExpiryDaysLeft = null;
		}
	}
	
	public static void setIsRenew() throws Exception {
		// Null means no renew or upgrade prompt. With AMS present it is always null. A free plan
		// gets true unless the previous transaction's plan was a trial. A paid plan within 0 to 5
		// days gets true unless the current plan name contains "trial".
		if(amsExpiryDate != null) {
			isRenew = null;
		} else if(isFreePlan){
			ZCTransactionDetails zcTransAction =  MetaManagerBeanImpl.getInstance().getAccount().getPreviousZCTransactionDetails();
			isRenew = !CreatorPlan.getPlanDetails(Integer.parseInt(zcTransAction.getPlanname())).toString().toLowerCase().contains("trial");
		} else if(expiryDaysLeft >= 0l && expiryDaysLeft <= 5l) {
			isRenew = !Wield.getInstance().getModuleProperties("Plan").getProperty("name").toLowerCase().contains("trial");
		} else {
			isRenew = null;
		}
	}
	
	private static void migrateDeveloperRole(String oldDevLimit, String newDevLimit) {
		// When both limits are null or both are non-null, no role change happens.
		if (oldDevLimit == null && newDevLimit != null) {
			logger.log(Level.INFO, "Migrating Developers role to Users Role");
			ShareSettingsUtil.makeAsAccountDevelopersOnUpgrade();
			logger.log(Level.INFO, "Migrated Users role to Developers Role");
		} else if(oldDevLimit != null && newDevLimit == null) {
			logger.log(Level.INFO, "Migrating Developers role to Users Role");
			ShareSettingsUtil.revertDevelopersToUsers();
			logger.log(Level.INFO, "Migrated Developers role to Users Role");
		}
	}
	
	/**
	 * The file is always copied to productlib/temp/AdventNetLicense.xml, overwriting any earlier
	 * copy. That path is returned even when no file was given or the copy failed; a failed copy is
	 * only logged.
	 */
	public static String copyLicense(File uploadedFile) {
		String tempFolder = ConfigUtil.getProductlibDir() + File.separator + "temp";
		String licenseFilePath = tempFolder + File.separator + "AdventNetLicense.xml";
		if (uploadedFile != null) {
			try {
				File destFile = new File(licenseFilePath);
				if (!destFile.exists()) {
					new File(tempFolder).mkdirs();
				}
				FileUtil.copyFile(uploadedFile, destFile);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR while copying license file", e);
			}
		}
		return licenseFilePath;
	}
	
	/**
	 * Uses the same temp path as copyLicense. It applies the file with pushToMASStorage false so
	 * that the license just pulled from common storage is not pushed back. When common storage
	 * holds no license, it only logs.
	 */
	public static void applyLicFromMASStorage() throws Exception {
		logger.log(Level.INFO, "Trying to update license from MAS storage");
		String tempFolder = ConfigUtil.getProductlibDir() + File.separator + "temp";
		String licenseFilePath = tempFolder + File.separator + "AdventNetLicense.xml";
		File destFile = new File(licenseFilePath);
		if (!destFile.exists()) {
			new File(tempFolder).mkdirs();
		}
		if(InstallationSettings.getAppServerModelOpsHandler().isLicenseFileExistsInCommonStorage()) {
			InstallationSettings.getAppServerModelOpsHandler().copyLicenseFileToLocalStorage(licenseFilePath);
			licenseImpl.applyLic(licenseFilePath, false);
			logger.log(Level.INFO, "License updated from MAS Common Storage");
		} else {
			logger.log(Level.SEVERE, "License file doesn't exist in MAS Storage");
		}
	}
}
