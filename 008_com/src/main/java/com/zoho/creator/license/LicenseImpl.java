/*
 * Applies license files, caches the resulting plan and expiry state in static fields, and builds
 * the license banner from that state. An uploaded or bundled license file is first copied to a
 * fixed temp path by copyLicense. applyLic then validates and installs it and calls
 * populateLicData, which sends the new plan details to the pricing layer and recomputes expiry
 * days, the AMS expiry date and the renew flag in that order, since setIsRenew reads the other
 * two. The static initializer fills the same fields at class load, and the banner and
 * validateLicense only read them. Under MAS, a successful apply is pushed to other servers, and a
 * trial server pulls the shared copy at class load.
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
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.onpremise.banner.BannerManager;
import com.zoho.creator.onpremise.ha.AppCreatorHAUtil;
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
import com.zoho.servicelauncher.mas.MASConstants;
import com.zoho.servicelauncher.mas.MASUtil;
import com.zoho.servicelauncher.util.OPConfJson;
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
	 * Single shared instance; all the cached license fields are static, so every instance sees the
	 * same state.
	 */
	private static LicenseImpl licenseImpl = new LicenseImpl();
	
    /**
     * isFreePlan, expiryDaysLeft, isRenew and the AMS fields stay null until the static
     * initializer or populateLicData sets them; isRenew is null whenever no renew or upgrade
     * prompt applies.
     */
    private static Boolean isTrialEdition			= false ;
    private static Boolean isFreePlan				= null ;
    private static Long expiryDaysLeft				= null ;
    private static Boolean isRenew     				= null ;
    private static Timestamp amsExpiryDate			= null ;
    private static Long amsExpiryDaysLeft			= null ;
    
    
	static {
		// A failure partway through is only logged, so the fields after the failing step keep
		// their defaults and their getters may return null.
		try {
			int curPlanNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			isFreePlan = curPlanNo == CreatorPlan.FREE.getPlanNo();
			isTrialEdition = curPlanNo == CreatorPlan.PREMIUM_TRIAL.getPlanNo();
			expiryDaysLeft = Wield.getInstance().getEvaluationDays();
			// setAMSExpiryDate must run before setIsRenew, which checks amsExpiryDate first.
			setAMSExpiryDate();
			setIsRenew();
			
			// Only a trial server under MAS pulls the shared license, and it applies it without
			// pushing it back out.
			if (isTrialEdition && MASUtil.isMAS()) {
				applyLicFromMASStorage();//Apply the license file kept in the shared MAS storage
			}
			
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while initializing license variables", ex);
		}
	}
        
	

	public static LicenseImpl getInstance() {
		return licenseImpl;
	}

	@Override
	public void changePlan() throws Exception {
		try {
			HttpServletRequest request = ServletActionContext.getRequest();
			HttpServletResponse response = ServletActionContext.getResponse();
			File licenseFile = null;
			if(request.getAttribute("MULTIPART_FORM_REQUEST")!= null){
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
				if(filesList!=null){
					UploadedFileItem fileItem = filesList.get(0);
					
					licenseFile = fileItem.getUploadedFile();
				}
		 	}
			
			String status = applyLic(copyLicense(licenseFile));
			PrintWriter out = response.getWriter();
			out.write(status);
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "ERROR while plan change {0} ", new Object[] {ex.getMessage()});
		}
	}

	@Override
	public boolean moveToFree() {
		try {
			String destPath = ConfigUtil.getProductlibDir();
			String freeLic = destPath + File.separator + "Free.xml";
			String status = applyLic(freeLic);
		
			return status.equals("success");
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "ERROR while moving to Free edition {0} ", new Object[] {ex.getMessage()});
		}
		
		return false;
	}

	@Override
	public String applyLic(String licFile) {
		return applyLic(licFile, MASUtil.isMAS());
	}
	
	/**
	 * Returns invalid for an AddOn license on a user type of F or for a failed validation, error
	 * on any exception, and success otherwise. The DEVELOPERS limit is read before and after
	 * installing, so migrateDeveloperRole can tell whether the plan gained or lost that limit.
	 * After populateLicData, the license is pushed to other servers if asked, copied to the HA
	 * standby, and the standby is deleted when HA is on but the new plan lacks the
	 * HIGH_AVAILABILITY feature.
	 */
	public String applyLic(String licFile, boolean pushToMASStorage) {
		try {
			String oldDevLimit = Wield.getInstance().getModuleProperties("ZCLIMITS").getProperty("DEVELOPERS");
			Validation valid = Validation.getInstance();
			InputFileParser parser = new InputFileParser(licFile);
			// Uses the entry at index 1 of the parsed user list.
			User user = (User) parser.getDataClass().getUsers().get(1);
			if(user.getLicenseType().equals("AddOn") && (Wield.getInstance().getUserType()).equalsIgnoreCase("F")) {
				logger.log(Level.SEVERE, "Applying Add-On license on a free edition is not allowed");
				return "invalid";
			}
			boolean success = valid.doValidation(ConfigUtil.getContextHome(),user.getName(),licFile,false,false);
			
			if(!success) {
				return "invalid";
			}
			
			// Installs the file into the context home only after validation passes;
			// populateLicData then rereads the plan through Wield.
			valid.copyLicenseFile(ConfigUtil.getContextHome(), licFile);
			this.populateLicData();
			String newDevLimit = Wield.getInstance().getModuleProperties("ZCLIMITS").getProperty("DEVELOPERS");
			logger.log(Level.INFO, "LimitMap - Developers Limit before License update - {0} :: after License update - {1} ", new Object[] {oldDevLimit, newDevLimit});					
			migrateDeveloperRole(oldDevLimit, newDevLimit);
			if(pushToMASStorage) {
				OPServerSynchronizer.INSTANCE.updateLicense();//Pushing license to the other servers
			}
			
			AppCreatorHAUtil.pushLicenseFilesToStandby();
			if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.HIGH_AVAILABILITY) && AppCreatorHAUtil.isHAEnabled()) {
				logger.log(Level.INFO, "Disable HA");
				AppCreatorHAUtil.deleteStandbyServer();
			}
			return "success";
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"ERROR while validating license file",ex);
			return "error";
		}
	}
	
	/**
	 * Maps limit names to limit ids. Four keys are literal strings standing for the
	 * FILE_ATTACHMENTS, PROFILES, WEBHOOKS and PORTAL_PROFILES limits. A new map is built on each
	 * call.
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
	 * Installs a new pricing config and reads planid from the Plan module properties. It then
	 * sends a transaction for that plan, carrying the maximum limit map and a next transaction
	 * date, reinitializes the banner and recomputes the cached expiry fields. A missing or
	 * non-numeric planid throws to the caller, and applyLic turns that into error.
	 */
	public void populateLicData() throws Exception {
		
		ZCPricingConfig.pricingConfig = new ZCPricingConfigImpl();
		Wield wield = Wield.getInstance();
		Properties props = wield.getModuleProperties("Plan");
		int planId = Integer.parseInt(props.getProperty("planid"));
		isFreePlan = planId == CreatorPlan.FREE.getPlanNo();
		isTrialEdition = planId == CreatorPlan.PREMIUM_TRIAL.getPlanNo();
		ZCTransObject planDetails = AccountProfile.getCreatorTransObject(AppCreatorUtil.getZohoSpaceId(), planId);
		planDetails.setLimitMap(OPPricingStorage.getInstance().getMaxLimitMap());
		Calendar cal = Calendar.getInstance();
		// Today plus evaluation days plus one: with 10 days left on the 3rd, the date becomes the
		// 14th. Calendar rolls past month ends, and the current time of day is kept.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + (int)(wield.getEvaluationDays()) + 1 );
		planDetails.setNextTransactionDate(new Timestamp(cal.getTimeInMillis()));
		UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
		planBean.updateProcess(planDetails);  
		BannerManager.reinit();
		// Expiry days must be stored before setIsRenew, which compares them with the 0 to 5
		// window.
		setExpiryDaysLeft(wield.getEvaluationDays());
		setAMSExpiryDate();
		setIsRenew();
		
	}

	@Override
	public String getLicenseId() {
		String licenseId = "-1";
		Properties props = Wield.getInstance().getModuleProperties("LicenseDetails");
		if(props!=null  && props.getProperty("LicenseID")!=null) {
			licenseId = props.getProperty("LicenseID");
		}
		return licenseId;
	}
	
	/**
	 * Registers the LicenseTask schedule that runs LicenseScheduler.
	 */
	public void initLicenseScheduler() {
		logger.info("###About to Init License Scheduler ###");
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
				if(amsExpiryDate != null ){
					// With 0 to 5 days left, 0 and 1 get their own messages and 2 to 5 carry the
					// count: 3 gives expiry.days with expiryDaysLeft 3.
					if(amsExpiryDaysLeft <= 5L && amsExpiryDaysLeft >= 0L){  // Banner for AMSContract Alert Case 1 -> Displays until the contract expires.
						licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.renewnow");
						switch(amsExpiryDaysLeft.intValue()){
							case 0:
								licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.today");
								break;
							case 1:
								licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.oneday");
								break;
							default:
								licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expiry.days");
								licenseBanner.put("expiryDaysLeft", amsExpiryDaysLeft);
								break;
						}
					}
					else if(amsExpiryDaysLeft == -1L){ // Banner for AMSContract Alert Case 2 -> Contract expired.
						licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expired");
						licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.renewnow");
					}
					else{  // Banner for AMSContract Alert Case 3 -> No Banner
						licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.license.title");
						licenseBanner.put("licButtonStyle", "zc-licence-text");
					}
				}
				else if(isRenew!=null && !isFreePlan ){
					licenseBanner.put("licenseButtonKey", isRenew ? "zc.builder.onpremise.renewnow" : "zc.builder.onpremise.upgradenow");
					switch(expiryDaysLeft.intValue()){
						case 0 :
							licenseBanner.put("licenseMessage", isRenew ? "zc.builder.onpremise.license.expires.today" :"zc.builder.onpremise.trial.expires.today");
							break;
						case 1:
							licenseBanner.put("licenseMessage",  isRenew ? "zc.builder.onpremise.license.expires.inday": "zc.builder.onpremise.trial.expires.inday");
							break;
						default:
							licenseBanner.put("licenseMessage",  isRenew ? "zc.builder.onpremise.license.expires.indays": "zc.builder.onpremise.trial.expires.indays");
							licenseBanner.put("expiryDaysLeft",  expiryDaysLeft);
							break;
					}
				}
				else{
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.license.title");
					licenseBanner.put("licButtonStyle", "zc-licence-text");
				}
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "ERROR while creating license banner template JSON {0} ", new Object[] {ex.getMessage()});
		}
		return licenseBanner.toString();
	}

	/**
	 * Passes the cached isRenew to the upgrade page and forwards; the response must not be
	 * committed yet.
	 */
	public void redirectToUpgradePage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("isRenew", isRenew);
		request.getServletContext().getRequestDispatcher("/home/onpremise/jsp/upgradePage.jsp").forward(request, response);
	 }

	@Override
	public void validateLicense(HttpServletRequest request, HttpServletResponse response) throws Exception {
		if(isFreePlan()) { 
			this.redirectToUpgradePage(request, response);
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
 
	public void setExpiryDaysLeft(long expireDaysLeft) {
		expiryDaysLeft = expireDaysLeft;
	}
	
	@Override
	public Long getAMSExpiryDaysLeft(){
		return amsExpiryDaysLeft;
	}
	
	@Override
	public Boolean isRenew() {
		return isRenew;
	}
	
	@Override
	public String getProductVersion() {
		return OPConfJson.getInstance().getProductVersion();
	}
	
	/**
	 * Parses the AMS expiry in yyyy-MM-dd form as local midnight and stores the remaining days of
	 * the AMS module. With no AMS module both fields are cleared, so the banner falls back to plan
	 * expiry. A malformed date throws ParseException before either field changes.
	 */
	public static void setAMSExpiryDate() throws ParseException {
		if( Wield.getInstance().getModuleProperties("AMS") != null) {
			String date= Wield.getInstance().getAMSExpiry();
			SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
			Date nextPaymentDate = formatter.parse(date);
			LicenseImpl.amsExpiryDate = new Timestamp(nextPaymentDate.getTime());
			amsExpiryDaysLeft = (long)Wield.getInstance().getRemainingDaysForModule("AMS");
		}else{
			amsExpiryDate = null;
			amsExpiryDaysLeft = null;
		}
	}

	/**
	 * Null under AMS. On a free plan, true unless the previous transaction's plan contains trial.
	 * Otherwise, with 0 to 5 days left, true unless the current plan name contains trial. Outside
	 * that window it is null.
	 */
	public static void setIsRenew() throws Exception {
		if(amsExpiryDate != null) {
			isRenew = null;
		}else if(isFreePlan){
			ZCTransactionDetails zcTransAction = MetaManagerBeanImpl.getInstance().getAccount().getPreviousZCTransactionDetails();
			// The previous transaction's plan name is parsed as a plan number, so a non-numeric
			// value throws NumberFormatException.
			isRenew = !CreatorPlan.getPlanDetails(Integer.parseInt(zcTransAction.getPlanname())).toString().toLowerCase().contains("trial") ? true :false ;
		}else if(expiryDaysLeft >= 0L && expiryDaysLeft <= 5L) {
			isRenew = !Wield.getInstance().getModuleProperties("Plan").getProperty("name").toLowerCase().contains("trial") ? true : false ;
		}else{
			isRenew = null;
		}
	}
	
	/**
	 * Acts only when the DEVELOPERS limit appears or disappears; if it is null both times, or set
	 * both times even with different values, nothing changes.
	 */
	private static void migrateDeveloperRole(String oldDevLimit, String newDevLimit) {
		if(oldDevLimit==null && newDevLimit!=null) {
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
	 * Always returns the fixed temp license path under the product lib dir, even when uploadedFile
	 * is null or the copy fails; callers then validate whatever is at that path.
	 */
	public static String copyLicense(File uploadedFile) {
		String tempFolder = ConfigUtil.getProductlibDir() + File.separator + "temp";
		String licenseFilePath = tempFolder + File.separator + "AdventNetLicense.xml";
		try {
			if(uploadedFile != null) {
				File destFile = new File(licenseFilePath);
				// Parent folders are created only when the target file is missing.
				if(!destFile.exists()) {
					new File(tempFolder).mkdirs();
				}

				FileUtil.copyFile(uploadedFile, destFile);
			 }
		} catch(Exception ex){
			logger.log(Level.SEVERE, "ERROR while copying license file",ex);
		}
		return licenseFilePath;
	}
	
	/**
	 * Copies the shared license to the temp path and applies it with pushToMASStorage false, so it
	 * is not pushed back to the other servers.
	 */
	public static void applyLicFromMASStorage() {
		logger.log(Level.INFO, "Trying to update license from MAS storage");
		File licFile = new File(MASConstants.getSharedLicensePath());
		if(licFile.exists()) {
			licenseImpl.applyLic(LicenseImpl.copyLicense(licFile), false);
			logger.log(Level.INFO, "License updated from MAS Storage");	
		} else {
			logger.log(Level.SEVERE, "License file doesn't exist in MAS Storage");
		}
	}


}
