/*
 * Keeps the on-premise license state in static fields and keeps it in step with the installed
 * license file. A static block loads the plan, evaluation days, AMS date and renewal flag when the
 * class loads. applyLic validates and installs a file, then populateLicData pushes the plan into
 * the pricing layer and recomputes the cached flags. changePlan supplies an uploaded file and
 * moveToFree supplies the bundled free-plan file. The banner, the upgrade redirect and the getters
 * only read the cached statics, so they show the last refresh.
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
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.onpremise.banner.OpNotificationBanner;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.pricing.impl.ZCPricingConfigImpl;
import com.zoho.creator.pricing.impl.ZCTransactionImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;
import com.zoho.creator.util.CoreUtilsImpl;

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

public class LicenseImpl extends ActionSupport implements License{

	protected static Logger logger = Logger.getLogger(LicenseImpl.class.getName());
	
	private static LicenseImpl licenseImpl = new LicenseImpl();

	private static Boolean isTrialEdition = false;
	private static Boolean isFreePlan = null;
	/**
	 * Days left in the evaluation period as reported by Wield; setIsRenew and the banner treat 0
	 * to 5 as the expiry warning window.
	 */
	private static Long expiryDaysLeft = null;
	/**
	 * True means the expiry is worded as a renewal and false as an upgrade from trial; null means
	 * no warning applies or an AMS date exists.
	 */
	private static Boolean isRenew = null;
	private static Timestamp amsExpiryDate = null;
	private static Long amsExpiryDaysLeft = null;
	private static Map<String,Long> limitMap = null;

	static {
		// Runs once at class load, with setAMSExpiryDate before setIsRenew. Any exception is only
		// logged, leaving the later fields at their defaults.
		try {
			int curPlanNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			isFreePlan = curPlanNo == PlanConfig.FREE.getCreatorPlanId();
			isTrialEdition = curPlanNo == PlanConfig.PREMIUM_TRIAL.getCreatorPlanId();
			expiryDaysLeft = Wield.getInstance().getEvaluationDays();
			setAMSExpiryDate();
			setIsRenew();			
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while initializing license variables for on-premise ", new Object[] {ex.getMessage()});
		}
	}

	public static LicenseImpl getInstance()
	{
		return licenseImpl;
	}

	/**
	 * Copies the first uploaded file of a multipart request to the temp license path, then applies
	 * whatever file is at that path and writes the status (success, invalid or error) to the
	 * response. If nothing is uploaded or the copy fails, applyLic still runs on any file left
	 * there earlier.
	 */
	public void changePlan() throws Exception {
		try {
			
			String destPath = ConfigUtil.getProductlibDir() + "/temp/";
			String regFile = destPath +"AdventNetLicense.xml";
			HttpServletRequest request = ServletActionContext.getRequest(); 
			HttpServletResponse response = ServletActionContext.getResponse(); 
			
			if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null) {
				 ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				 if (filesList != null) {
					 UploadedFileItem uploadFileItem = filesList.get(0);
					 File uploadFile = uploadFileItem.getUploadedFile();
					 try {
						File destFile = new File(regFile);
						if(!destFile.exists())
						{
							new File(destPath).mkdirs();
						}
						FileUtil.copyFile(uploadFile, destFile);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "ERROR while copying license file {0} ",new Object[]{e.getMessage()});
					}
				 }
			}
			String status = applyLic(regFile);
			PrintWriter out = response.getWriter();
			out.write(status);
		} catch(Exception e){
			logger.log(Level.SEVERE, "ERROR while plan change {0} ",new Object[]{e.getMessage()});
		}
	}

	/**
	 * Applies the Free.xml license from the product lib directory and returns true only when
	 * applyLic reports success.
	 */
	public boolean moveToFree() throws Exception{
		try{
			String destPath = ConfigUtil.getProductlibDir();
			String freeLic = destPath + File.separator +"Free.xml";
			String status = applyLic(freeLic);
			return status.equals("success");
		}catch(Exception e){
			logger.log(Level.SEVERE, "ERROR while moving to Free edition {0} ",new Object[]{e.getMessage()});
			return false;
		}

	}

	/**
	 * Validates the file for the first user it lists, and only on success copies it into the
	 * context home and reloads plan data. Returns invalid when validation fails, and error on any
	 * exception, including one from populateLicData after the copy.
	 */
	public String applyLic(String licFile){
		try {
			Validation valid = Validation.getInstance();
			CMDClass cmd = new CMDClass();
			Vector users = cmd.getUserList(licFile);
			String user = (String)users.elementAt(0);
			boolean success = valid.doValidation(ConfigUtil.getContextHome(), user, licFile, false, false);
			if(!success) {
				return "invalid";
			}
			valid.copyLicenseFile(ConfigUtil.getContextHome(),licFile);
			populateLicData();
			return "success";
		} catch(Exception e){
			logger.log(Level.SEVERE, "ERROR while validating license file {0} ",new Object[]{e.getMessage()});
			return "error";
		}
	}

	/**
	 * Builds a new map from external limit names to pricing Limit ids on each call, e.g.
	 * FILE_STORAGE to FILE_ATTACHMENTS and EXTERNAL_CALLS to WEBHOOKS. It does not touch the
	 * static limitMap field.
	 */
	public static Map<String, Integer> getLimitMap() {
		 HashMap<String,Integer> limitMap = new HashMap<String, Integer>();
		 limitMap.put("USERS",Limit.USERS.getLimitId());
		 limitMap.put("RECORDS",Limit.RECORDS.getLimitId());
		 limitMap.put("FILE_STORAGE",Limit.FILE_ATTACHMENTS.getLimitId());
		 limitMap.put("WEB_COMPONENTS",Limit.WEB_COMPONENTS.getLimitId());
		 limitMap.put("APPS",Limit.APPS.getLimitId());
		 limitMap.put("PERMISSIONS",Limit.PROFILES.getLimitId());
		 limitMap.put("EXTERNAL_CALLS",Limit.WEBHOOKS.getLimitId());
		 limitMap.put("ROLES",Limit.ROLES.getLimitId());
		 limitMap.put("DEVELOPER_API",Limit.DEVELOPER_API.getLimitId());
		 limitMap.put("CUSTOMERS",Limit.CUSTOMERS.getLimitId());
		 limitMap.put("SCHEDULES",Limit.SCHEDULES.getLimitId());
		 limitMap.put("PORTAL_PERMISSIONS",Limit.PORTAL_PROFILES.getLimitId());
		 limitMap.put("WORKFLOW_STATEMENTS",Limit.WORKFLOW_STATEMENTS.getLimitId());
		 limitMap.put("EMAIL_VERIFICATION",Limit.EMAIL_VERIFICATION.getLimitId());
		 limitMap.put("WIDGETS", Limit.WIDGETS.getLimitId());
		 return limitMap;
	}


	/**
	 * Reads planid from the Plan module and builds a transaction for the space. It then refreshes
	 * the flags and the banner, replaces the pricing config and runs the plan through
	 * UpdatePlanImpl. The AMS date and isRenew are set last.
	 */
	public void populateLicData() throws Exception{

		Wield wield = Wield.getInstance();

		Properties props = wield.getModuleProperties("Plan");

		int planId = Integer.parseInt(props.getProperty("planid"));

		ZCTransObject planDetails = new ZCTransObject(AppCreatorUtil.getZohoSpaceId(), planId);
		Calendar cal = Calendar.getInstance();
		// The next transaction date is today plus the evaluation days plus one. For example, with
		// 30 days left on the 10th, the day becomes 41, which lenient Calendar rolls into the
		// following month.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + (int)wield.getEvaluationDays() +1);
		planDetails.setNextTransactionDate(new java.sql.Timestamp(cal.getTimeInMillis()));


		UpdatePlanBean planBean = UpdatePlanImpl.getInstance();

		isFreePlan = (planId == PlanConfig.FREE.getCreatorPlanId());
        isTrialEdition = (planId == PlanConfig.PREMIUM_TRIAL.getCreatorPlanId());
		OpNotificationBanner.refresh();
		setExpiryDaysLeft(wield.getEvaluationDays());
		
		ZCPricingConfig.pricingConfig = new ZCPricingConfigImpl();
		limitMap=null;
		planDetails.setLimitMap(ZCTransactionImpl.maxLimitMap);

		planBean.updateProcess(planDetails);
		
		// The AMS date is set before isRenew because setIsRenew checks it first.
		setAMSExpiryDate();
		setIsRenew();
	}


	/**
	 * Falls back to -1 when the LicenseDetails module or its LicenseID property is missing.
	 */
	public String getLicenseId()
	{
		Wield wield = Wield.getInstance();
		String licenseId ="-1";
		Properties props = wield.getModuleProperties("LicenseDetails");
		if(props!=null)
		{
			licenseId = props.getProperty("LicenseID");
		}
		if(licenseId==null) {
			licenseId="-1";
		}
		return licenseId;
	}


	public void initLicenseScheduler(){
		logger.info("###About to Init License Scheduler ###");
		CoreUtilsImpl.createSchedule("LicenseTask","com.zoho.creator.license.LicenseScheduler");
	}
	
	public Timestamp getAMSExpiryDate() {
		return amsExpiryDate;
	}
	
	/**
	 * Builds the banner JSON from the cached statics. With an AMS date, 0 to 5 days gives a renew
	 * button and a today, one-day or n-days message (e.g. 3 gives the days key plus expiryDaysLeft
	 * 3). With an AMS date, -1 gives the expired message, and any other value gives only the title
	 * button. Errors are logged, and the keys already put are returned.
	 */
	public String getLicenseBannerContent() {
		JSONObject licenseBanner = new JSONObject();
		try {
			if (amsExpiryDate != null) {
				if (amsExpiryDaysLeft <= 5 && amsExpiryDaysLeft >=0) {
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.renewnow");
					switch ((int) amsExpiryDaysLeft.intValue()) {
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
				} else if(amsExpiryDaysLeft == -1) {
					licenseBanner.put("licenseMessage", "zc.builder.onpremise.amscontract.expired");
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.renewnow");
				} else {
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.license.title");
					licenseBanner.put("licButtonStyle", "zc-licence-text");
				}
			} else {
				// On a paid plan with no AMS date, setIsRenew leaves isRenew non-null only for
				// expiryDaysLeft 0 to 5, so this switch meets only those values.
				if(isRenew != null && !isFreePlan) {
					licenseBanner.put("licenseButtonKey", (isRenew ? "zc.builder.onpremise.renewnow" : "zc.builder.onpremise.upgradenow"));
					switch ((int) expiryDaysLeft.intValue()) {
						case 0:
							licenseBanner.put("licenseMessage", (isRenew ? "zc.builder.onpremise.license.expires.today" : "zc.builder.onpremise.trial.expires.today"));
							break;
						case 1:
							licenseBanner.put("licenseMessage", (isRenew ? "zc.builder.onpremise.license.expires.inday" : "zc.builder.onpremise.trial.expires.inday"));
							break;
						default:
							licenseBanner.put("licenseMessage", (isRenew ? "zc.builder.onpremise.license.expires.indays" : "zc.builder.onpremise.trial.expires.indays"));
							licenseBanner.put("expiryDaysLeft", expiryDaysLeft);
							break;
					}
				} else {
					licenseBanner.put("licenseButtonKey", "zc.builder.onpremise.license.title");
					licenseBanner.put("licButtonStyle", "zc-licence-text");
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR while creating license banner template JSON ",new Object[]{e.getMessage()});
		}
		return licenseBanner.toString();
	}

	public void redirectToUpgradePage(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		request.setAttribute("isRenew", isRenew);
		request.getServletContext().getRequestDispatcher("/home/onpremise/jsp/upgradePage.jsp").forward(request, response);
	}

	public void validateLicense(HttpServletRequest request,
			HttpServletResponse response) throws Exception{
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

	public Long getExpiryDaysLeft() {
		return expiryDaysLeft;
	}

	public void setExpiryDaysLeft(long expireDaysLeft) throws Exception{
		LicenseImpl.expiryDaysLeft = expireDaysLeft;
	}

	public Long getAMSExpiryDaysLeft() {
		return amsExpiryDaysLeft;
	}

	public Boolean isRenew() {
		return isRenew;
	}

	/**
	 * With an AMS module present, parses its yyyy-MM-dd expiry to a timestamp at local midnight
	 * and takes the remaining days from Wield; otherwise it clears both fields. A parse failure
	 * propagates before either field changes.
	 */
	public static void setAMSExpiryDate() throws ParseException {
		if (Wield.getInstance().getModuleProperties("AMS") != null) {
			String date = Wield.getInstance().getAMSExpiry();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date nextPaymentDate = formatter.parse(date);
			amsExpiryDate = new Timestamp(nextPaymentDate.getTime());
			amsExpiryDaysLeft = (long) Wield.getInstance().getRemainingDaysForModule("AMS");
		} else {
			amsExpiryDate = null;
			amsExpiryDaysLeft = null;
		}
	}

	/**
	 * Null when an AMS date exists. On the free plan, true unless the previous transaction's plan
	 * name contains trial. On a paid plan within 0 to 5 days, true unless the Plan module name
	 * contains trial. Otherwise null. For example, a free plan reached after a trial gives false,
	 * so the wording is upgrade. It needs isFreePlan, expiryDaysLeft and the AMS date to be
	 * current.
	 */
	public static void setIsRenew() throws Exception {
		if (amsExpiryDate != null) {
			isRenew = null;
		} else if (LicenseImpl.isFreePlan){
			ZCTransactionDetails zcTransAction = MetaManagerBeanImpl.getInstance().getAccount().getPreviousZCTransactionDetails();
			isRenew = !(PlanConfig.getPlanDetails(Integer.parseInt(zcTransAction.getPlanname())).toString().toLowerCase().contains("trial"));
		} else if(expiryDaysLeft >= 0 && expiryDaysLeft <=5) {
			isRenew = !(Wield.getInstance().getModuleProperties("Plan").getProperty("name").toLowerCase().contains("trial"));
		} else {
			isRenew = null;
		}
	}

}
