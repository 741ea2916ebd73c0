/*
 * Serves an account setup screen for the logged-in user, reading that user's details from the
 * thread-local HomePageInfo held by DashboardUtil. personalDetails gathers the current phone, time
 * zone, date format, space screen name and a suggested company name, and pushes them to the value
 * stack for the "personalDetails" view. IsSpaceNameAvailable and setupAccount answer requests by
 * printing plain-text codes to the response writer. setupAccount saves the submitted form: it can
 * rename the space, then writes phone, date format, time zone and company name to IAM, to CRM
 * fields, to a UserSettings row and to the service org.
 */
package com.zoho.creator.home.setup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Address;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.home.common.HomeActions;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.common.LoginUser;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class PersonalDetails extends HomeActions {

	private static final long serialVersionUID = 5059079162271594219L;

	Logger logger = Logger.getLogger(PersonalDetails.class.getName());
	
	/**
	 * Always returns "personalDetails", even after a caught exception, so the view still renders
	 * with whatever values were pushed before the failure.
	 */
	public String personalDetails() {
		Long zuid = null;
		try {
			String phone = "";
			String dateFormatValues = null;
			HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
			LoginUser loginUser = dashboardInfo.getLoginUser();
			LoginUser.IAMDetails iamInfo = loginUser.getIAMDetails();
			UserAPI userapi = IAMProxy.getInstance().getUserAPI();
			UserPreference userPreference = userapi.getUserPreference(iamInfo.getZuid());
			List dateForList = AppCreatorUtil.getDateFormatList(dashboardInfo.getRequest());
			// Each list entry is a HashMap keyed by format key. The first map holding a value for
			// the user's format key supplies dateFormatValues. If no map matches, or there is no
			// preference, it stays null.
			Iterator iterator = dateForList.iterator();
			if (userPreference != null) {
				while (iterator.hasNext()) {
					HashMap dateMap = (HashMap) iterator.next();
					if (dateMap.get(userPreference.getDateFormat()) != null && dateMap.get(userPreference.getDateFormat()) != "") {
						dateFormatValues = dateMap.get(userPreference.getDateFormat()) + "";
						break;
					}
				}
			}
			// The phone is taken only when both an address and a phone number exist. zuid is kept
			// here so the outer catch can log it.
			try {
				if (iamInfo != null) { 
					if (iamInfo.getAddress() != null && iamInfo.getPhoneNumber() != null) {
						phone = iamInfo.getPhoneNumber();
					}
					zuid = iamInfo.getZuid();
				}
			} catch (Exception exep) {
				logger.log(Level.SEVERE, "[ACCOUNT_SETUP][PERSONAL_DETAILS] Exception in getting IAM info (ZUID) ::: " +iamInfo.getZuid(), exep);
			}
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			Map<String, String> timeZoneMap = BusinessUtil.getTimeZoneProps();
			// The "sharedBy" request attribute is the lookup key. A null result switches to the
			// mail-domain fallback below.
			String companyEmail = BusinessUtil.getCompanyName((String)request.getAttribute("sharedBy"));
			if (companyEmail == null) {
				// derive a company name from the super admin's mail domain, skipping public mail providers
				companyEmail = (superAdminEmail != null && superAdminEmail.indexOf(".com") > superAdminEmail.indexOf("@")) ? superAdminEmail.substring(superAdminEmail.indexOf("@") + 1, superAdminEmail.indexOf(".com")) : "";
				String[] skipCompany = { "zoho", "zohocorp", "gmail", "yahoo", "hotmail", "outlook", "icloud" }; 
				// Once a match blanks the name, the isNotEmpty guard skips the remaining
				// comparisons.
				for (int i = 0; i < skipCompany.length; i++) {
					if (StringUtils.isNotEmpty(companyEmail)) {
						companyEmail = companyEmail.equals(skipCompany[i]) ? "" : companyEmail;
					}
				}
			}
			addToValueStack("companyEmail", companyEmail);
			addToValueStack("phoneNo", phone);
			addToValueStack("spaceUserName", AppCreatorUtil.getScreenNameFromZuid(mmbi.getZohoSpaceId()));
			addToValueStack("timeZoneMap", timeZoneMap);
			addToValueStack("dateFormatList", dateForList);
			addToValueStack("userTimeZonekey", iamInfo.getTimeZone());
			// userTimeZoneValue is the display value looked up for the user's time zone key.
			addToValueStack("userTimeZoneValue", BusinessUtil.getTimeZonePropsValueForKey(iamInfo.getTimeZone()));
			// Both date format keys are pushed only when a preference exists, so the view may lack
			// them.
			if (userPreference != null) {
				addToValueStack("dateFormatkey", userPreference.getDateFormat());
				addToValueStack("dateFormatValue", dateFormatValues);
			}
		} catch (Exception exep) {
			logger.log(Level.SEVERE, "[ACCOUNT_SETUP][PERSONAL_DETAILS] Exception in showing personal details (ZUID) ::: " +zuid, exep);
		}
		return "personalDetails";
	}

	/**
	 * Prints either the boolean result of checkIsScreenNamePresent or "invalidSpaceName". When an
	 * exception is caught, nothing is printed at all.
	 */
	public void IsSpaceNameAvailable() {
		try {
			HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
			PrintWriter out = DashboardUtil.CommonUtil.getResponseWriter(response);
			String spaceName = dashboardInfo.getParam("spaceName");
			if (IAMUtil.isValidPortalName(spaceName)) {
				out.print(CreatorIAMUtil.checkIsScreenNamePresent(spaceName, CreatorIAMUtil.getCurrentUser(), true));
			} else {
				out.print("invalidSpaceName");
			}
		} catch (Exception exep) {
			logger.log(Level.SEVERE, "[ACCOUNT_SETUP][PERSONAL_DETAILS] Exception while checking new spaceName is available ::: " , exep);
		}
	}

	public void setupAccount() {
		Long loginZuid = null;
		Long spaceId = null;
		String detailContent = "";
		// The writer is obtained outside the try so the catch block can still print "failure".
		PrintWriter out = DashboardUtil.CommonUtil.getResponseWriter(response);
		try {
			HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
			String companyName = dashboardInfo.getParam("companyName");
			String phoneNumber = dashboardInfo.getParam("phoneNumber");
			// A missing spaceName parameter throws here, and the request ends in "failure".
			String spaceName = URLDecoder.decode(dashboardInfo.getParam("spaceName").toLowerCase(), "UTF-8");
			String timeZone = dashboardInfo.getParam("timeZone");
			String dateFormat = dashboardInfo.getParam("dateFormat");
			Persistence persistence = AppCreatorUtil.getPersistence(dashboardInfo.getScopeInfo().getScopeId().toString());
			UserAPI userapi = IAMProxy.getInstance().getUserAPI();
			LoginUser loginUser = dashboardInfo.getLoginUser();
			LoginUser.IAMDetails iamInfo = loginUser.getIAMDetails();
			loginZuid = iamInfo.getZuid(); 
			// userName is the space's current screen name. It is compared with the requested name
			// to decide whether a rename is needed.
			spaceId = SpaceUtil.getSpaceIdForAdminZuid(loginZuid);
			String userName = SpaceUtil.getScreenNameFromZid(spaceId);
			boolean isSpaceNamePresent = CreatorIAMUtil.checkIsScreenNamePresent(spaceName, CreatorIAMUtil.getCurrentUser(), true);
			List<String> crmModuleList = new ArrayList<String>();
			crmModuleList.add("Registration");
			crmModuleList.add("Potentials");
			// detailContent records every submitted value for the log messages in the catch
			// blocks.
			detailContent = "setupScreen setupAccount -> companyName :: " + companyName + ", phoneNumber :: " + phoneNumber + ", zuId :: " + loginZuid + ", spaceId :: " + spaceId + ", spaceName :: " + spaceName
					+ ", timeZone :: " + timeZone + ", dateFormat :: " + dateFormat;
			// When the requested name equals the current one, the validity and availability checks
			// are skipped.
			if(!userName.equals(spaceName)){
				// Both early returns print their code and skip every later setting, so nothing
				// else is saved.
				if (!IAMUtil.isValidPortalName(spaceName)) {
					out.println("invalidSpaceName");
					return;
				} else if (isSpaceNamePresent) {
					out.println("spaceNamePresent");
					return;
				} else {
					// The rename runs in this order: the user name change, then the MyUsers row,
					// then cache clearing, then each application's owner name.
					AppCreatorUtil.changeUserName(loginZuid+"",spaceId+"",spaceName);
					Criteria crit=new Criteria(new Column("MyUsers", "ZUID"),loginZuid,0);
					DataObject dobj=persistence.get("MyUsers",crit);
					Row row=dobj.getRow("MyUsers");
					// If no MyUsers row matches the ZUID, that table is left unchanged while the
					// rename still proceeds.
					if(row!=null){
						row.set("USER_NAME", spaceName);
						row.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dobj.updateRow(row);
						persistence.update(dobj);
					}
					// The caches for both the zuid and the space id are cleared so later lookups
					// return the new name.
					SpaceUtil.clearCache(loginZuid);
					SpaceUtil.clearCache(spaceId);
					List<Long> applicationIds = AppCreatorUtil.getAppIds();
					for (Long applicationId : applicationIds) {
						// A failure on one application is logged, and the loop continues with the
						// next one. The rename is therefore not rolled back.
						try {
							ApplicationDetailsApi appDetails = new ApplicationDetailsApi(applicationId);
							appDetails.changeOwnerName(spaceName);
						} catch (Exception ex) {
							logger.log(Level.SEVERE, "[ACCOUNT_SETUP][PERSONAL_DETAILS] Exception in Changing Cassandra Entries For User Name Change ::: (detailContent)" + detailContent, ex);
						}
					}
				}
			}

			// The phone goes to the IAM address, when one exists, and to the "PhoneNumber" field of the
			// Registration and Potentials modules.
			if (StringUtils.isNotEmpty(phoneNumber)) {
				// The phone goes to IAM only when an address already exists. The CRM update runs
				// either way.
				Address address = iamInfo.getAddress();
				if (address != null) {
					address.setPhone(phoneNumber);
					userapi.changeAddress(loginZuid, address, null);
				}
				BusinessUtil.updateCRMField("PhoneNumber", phoneNumber, dashboardInfo.getRequest(), iamInfo.getPrimaryEmail(), crmModuleList, false);
			}
			if (StringUtils.isNotEmpty(dateFormat)) {
				UserPreference userPreference = userapi.getUserPreference(loginZuid);
				// A fresh UserPreference is created when none exists, so the date format can still
				// be saved.
				userPreference = userPreference == null ? new UserPreference() : userPreference;
				userPreference.setDateFormat(dateFormat);
				userapi.changeUserPreference(loginZuid, userPreference);
			}
			if (StringUtils.isNotEmpty(timeZone)) {
				// Country and language are passed back unchanged from the IAM details, so only the
				// time zone changes.
				userapi.changeLocale(loginZuid, iamInfo.getCountry(), iamInfo.getLanguage(), timeZone);
			}
			if (StringUtils.isNotEmpty(companyName)) {
				BusinessUtil.updateCRMField("Account Name", companyName, dashboardInfo.getRequest(), iamInfo.getPrimaryEmail(), crmModuleList,false);
			} 
			// COMPANY_NAME is written here even when companyName is empty or null. The CRM and
			// service org updates, by contrast, are guarded by isNotEmpty.
			SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
			query.addSelectColumn(new Column("UserSettings", "*"));
			query.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1));
			DataObject dobj=persistence.get(query);
			Iterator itDobj = dobj.getRows("UserSettings");
			// Only the first returned row is updated. When no row is returned, a new row holding
			// just COMPANY_NAME is added.
			if(itDobj.hasNext()){
				Row r = (Row) itDobj.next();
				if(r!=null){
					r.set("COMPANY_NAME", companyName);
					dobj.updateRow(r);
					persistence.update(dobj);
				}
			} else {
				Row usrSettingsRow = new Row("UserSettings");
				usrSettingsRow.set("COMPANY_NAME", companyName);
				DataObject usrSettingsDO = DataAccess.constructDataObject();
				usrSettingsDO.addRow(usrSettingsRow);
				AppCreatorUtil.getPersistence(dashboardInfo.getScopeInfo().getScopeId().toString()).add(usrSettingsDO);
			}
			String scopeId = dashboardInfo.getScopeInfo().getScopeId().toString();
			// The service org is renamed only when the space id is known, a company name was
			// given, and a service org exists for the scope.
			if(spaceId != null && StringUtils.isNotEmpty(companyName) && SpaceUtil.isServiceOrgExists(Long.parseLong(scopeId))) {
				ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
				int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
				ServiceOrg myServiceOrg = serviceOrgApi.getServiceOrg(accountType, spaceId);
				myServiceOrg.setOrgName(companyName);
				serviceOrgApi.updateServiceOrgInfo(accountType, spaceId, myServiceOrg);
			}
		} catch (Exception ex) {
			// Settings saved before the exception remain applied. The exception is not passed to
			// the logger, so only its message is recorded, not its stack trace.
			String errorContent = detailContent + "\nErrorMessage :: " + ex.getMessage();
			logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_WHILE_SAVING_SETUPSCREEN_SETTINGS.toString() + "[New SetupScreen] Error while saving setupscreen settings" + errorContent);
			out.print("failure");
			return;
		}
		// Printed after the try/catch, so any request that completes without an exception answers
		// "success"; a caught exception answers "failure" and the two early returns send their own codes.
		out.print("success");
	}
}
