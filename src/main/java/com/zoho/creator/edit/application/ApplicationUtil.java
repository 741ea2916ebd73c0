/*
 * Static helpers that check whether an application may be created or renamed, read WebApplication
 * rows by link name, rename an application across its environments, and decide whether app
 * creation or gallery installs are allowed. Failures are raised as ICRESTException with a custom
 * code and message, and isValidApplication turns them into a plain message string. The
 * reference-ID lookup can write a generated ID back to the row, so it may update the database.
 */
package com.zoho.creator.edit.application;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.edit.util.AppSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ReferenceIdUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;

public class ApplicationUtil {


	/**
	 * Filtering is lazy: the predicate runs on each form's entity only as the returned iterator
	 * advances, so any exception it throws surfaces during iteration.
	 */
	public static Iterator<ZCForm> getForms(Long appId,final BeanPredicate predicate) throws Exception {
		Iterator<ZCForm> formIterator = MetaManagerBeanImpl.getInstance().getForms(appId).iterator();
		return IteratorUtils.filteredIterator(formIterator, new Predicate() {
			
			@Override
			public boolean evaluate(Object obj) {
				ZCForm form = (ZCForm)obj;
				return predicate.evaluate(form.getFormEntity());
			}
		});
	}
	
	/**
	 * Returns null when every check passes, otherwise the failure text; an ICRESTException gives
	 * its custom message, while any other exception gives getMessage.
	 */
	public static String isValidApplication(String appName, String scopeId){
		String resp=null;
	 	try {
	 		ApplicationUtil.validateApplication(appName,scopeId);
		}
		catch (ICRESTException iex) {
			resp = iex.getCustomErrorMessage();
		}catch (Exception ex) {
			resp = ex.getMessage();
		}
	 	return resp;
	}
	
	public static void validateApplication(String appName, String scopeId) throws Exception
	{
		validateApplication(appName, false,scopeId);
	}
	
	/**
	 * Checks stop at the first failure, in this order: plan limit message (801), the user's right
	 * to create in scopeId (809), a duplicate name (531), then validateAppName. A null appName
	 * throws NullPointerException at the trim, and a non-numeric scopeId throws
	 * NumberFormatException once the limit check passes.
	 */
	public static void validateApplication(String appName, boolean isDuplicate, String scopeId) throws Exception
	{
		try
		{
			appName = appName.trim();
			Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// The third argument is the negation of isDuplicate; any non-empty returned text
			// counts as a limit failure and becomes the message.
			String msgContent = DashboardApiUtil.isAppLimitReached(request, scopeId,!isDuplicate);
			
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			if(msgContent!=null && !msgContent.isEmpty())
			{
				icrestException.setCustomErrorCode("801");
				icrestException.setCustomErrorMessage(msgContent);
				throw icrestException;
			}
			else if(!ZohoOneCreatorUtil.canCreateCreatorApplication(loginUserZuid,Long.valueOf(scopeId)))
			{
				icrestException.setCustomErrorCode("809");
				icrestException.setCustomErrorMessage("You are not authorised to Create Application.");
				throw icrestException;
			}
			else if(!SpaceUtil.isNoSpaceUser(scopeId) && AppCreatorUtil.isAppAlreadyPresent(appName))
			{
                // The duplicate-name check is skipped when SpaceUtil.isNoSpaceUser is true; the
                // name is HTML-encoded before going into the message.
                icrestException.setCustomErrorCode("531");
				icrestException.setCustomErrorMessage("There is already an application with name "+IAMEncoder.encodeHTML(appName));
				throw icrestException;
			}		
			validateAppName(appName,false);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	public static void validateAppName(String appName, boolean isLinkName) throws Exception
	{
		validateAppName(appName, isLinkName, AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest()));
	}
	
	/**
	 * After trimming, a name may have at most 50 characters (532) and no hyphen at either end
	 * (509); isLinkName only picks the message key. Exactly 50 characters passes.
	 */
	public static void validateAppName(String appName, boolean isLinkName, Locale locale) throws Exception
	{
		try
		{
			ICRESTException  icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			appName = appName.trim();
			if(appName.length() > 50)
			{
				String msg = AppCreatorUtil.getMessage(locale, "zc.createapp.shortnameforapp");
				if(isLinkName)
				{
					msg = AppCreatorUtil.getMessage(locale, "zc.createapp.shortnameforapplink");
				}
				icrestException.setCustomErrorCode("532");
				icrestException.setCustomErrorMessage(msg);
				throw icrestException;
			}
			else if(appName.indexOf("-") == 0 || appName.lastIndexOf("-") == appName.length()-1)
			{
				// "-sales" gives indexOf 0 and "sales-" gives lastIndexOf 5, equal to length 6
				// minus 1, so both fail while "sa-les" passes. An empty or all-space name also
				// fails, since both calls return -1, which equals length minus 1.
				ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages", locale);
				String msg = resourceBundle.getString("zc.createapp.name.startsendswith.error");
				if(isLinkName)
				{
					msg = resourceBundle.getString("zc.createapp.linkname.startsendswith.error");
				}
				icrestException.setCustomErrorCode("509");
				icrestException.setCustomErrorMessage(msg);
				throw icrestException;
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	/**
	 * Selects every WebApplication column for rows matched on LINK_NAME, ANDing in the extra
	 * criteria when given. Callers treat containsTable on the result as the sign that a row
	 * matched.
	 */
	public static DataObject getApplicationDetails(String appLinkName, Criteria criteria) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
		selectQuery.addSelectColumn(new Column(null, "*"));

		Criteria queryCriteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		if(criteria != null) {
			queryCriteria = queryCriteria.and(criteria);
		}

		selectQuery.setCriteria(queryCriteria);

		return PopulationUtil.getPersistence().get(selectQuery);
	}

	public static boolean isAppDeleted(String appLinkName) throws Exception {

		// True only when a row with this link name also has the DELETED status.
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 0);
		DataObject dataObject = ApplicationUtil.getApplicationDetails(appLinkName, criteria);

		if (dataObject.containsTable("WebApplication")) {
			return true;
		}
		return false;
	}

	/**
	 * When REFERENCE_ID is null, one is generated from the link name and saved before returning,
	 * so the first call for such an app writes to the database. An unknown link name throws a
	 * plain Exception.
	 */
	public static String getAppReferenceID(String appLinkName) throws Exception {
		DataObject dataObject = getApplicationDetails(appLinkName, null);
		if(dataObject.containsTable("WebApplication")) {
			Row webAppRow = dataObject.getRow("WebApplication");
			if(Objects.nonNull(webAppRow.get("REFERENCE_ID"))) {
				return (String) webAppRow.get("REFERENCE_ID");
			}
			return putAppReferenceID(dataObject);
		}
		throw new Exception("No application found for this applicationname : "+appLinkName);
	}

	/**
	 * The new ID is set on the row, marked updated in the DataObject, persisted, then read back
	 * from the row.
	 */
	private static String putAppReferenceID(DataObject dataObject) throws Exception {
		Row webAppRow = dataObject.getRow("WebApplication");
		webAppRow.set("REFERENCE_ID", ReferenceIdUtil.getAppReferenceId((String) webAppRow.get("LINK_NAME")));
		dataObject.updateRow(webAppRow);
		ZohoCreatorUtil.getPersistence().update(dataObject);
		return (String) webAppRow.get("REFERENCE_ID");
	}

	/**
	 * The name is validated, an in-progress publish (563) and managed apps are refused, and only
	 * then is anything renamed. Without the new sandbox feature or environments, only appId is
	 * renamed; otherwise each environment's app is renamed in turn and checked, so a failure part
	 * way leaves earlier environments renamed.
	 */
	public static String renameapplication(Long spaceId, Long appId, String newName, boolean isLinkName) throws ICRESTException, Exception {
		String sharedBy = String.valueOf(spaceId);

		validateAppName(newName, isLinkName);

		if (EnvironmentUtil.isEnvironmentEnabledForApp(appId) && PackageUtil.isAppCurrentlyInPublish(appId))
		{
			ICRESTException publishInProg =new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			publishInProg.setCustomErrorCode("563");
			publishInProg.setCustomErrorMessage("Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.");
			throw publishInProg;	
		}
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmb.getApplication(appId);
		
		if(zcApplication.isManagedApp())
		{
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}
		
		String result;

		if(!FeatureStatusUtil.isNewSandboxEnabled() || !EnvironmentUtil.isEnvironmentEnabledForApp(appId))
		{
			result = AppSettingsUtil.renameApp(newName, appId, sharedBy, 1, isLinkName);
			validateSuccess(result);
		}
		else
		{
			EnvironmentsMeta envMeta = mmb.getEnvironments();
			AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);

			// In DevZone or extension accounts a restriction on the development environment's app
			// stops the rename for every environment.
			if(DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount(spaceId))
			{
				Long developmentAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
				if(DevZoneWebAppUtil.isRenameAppOrIconThemeChangeRestricted(developmentAppId))
				{
					throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				}
			}
			Iterator<Environment> envIter = envMeta.getEnvironments();
			while (envIter.hasNext()) {
				Environment environment = (Environment) envIter.next();
				Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);

				// Only production takes newName as given; other environments pass 6 instead of 1,
				// and for link names get a name built from newName plus a hyphen and the
				// environment's link name.
				if (environment.isProductiontEnvironment())
				{
					result = AppSettingsUtil.renameApp(newName, environmentAppId, sharedBy, 1, isLinkName);
				}
				else 
				{
					if(isLinkName)
					{
						result = AppSettingsUtil.renameApp(CreateEnvAppUtil.generateEnvAppName.apply(newName, "-" + environment.getLinkName()), environmentAppId, sharedBy, 6, true);
					}
					else
					{
						result = AppSettingsUtil.renameApp(newName, environmentAppId, sharedBy, 6, false);
					}
				}
				validateSuccess(result);
			}
		}
		return "success";
	}
	
	/**
	 * Anything but exactly "success" becomes an 801 exception carrying the result as its message;
	 * a null result throws NullPointerException.
	 */
	private static void validateSuccess(String result) throws ICRESTException
	{
		if (!result.equals("success"))
		{
			ICRESTException appNameExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			appNameExp.setCustomErrorCode("801");
			appNameExp.setCustomErrorMessage(result);
			throw appNameExp;
		}
	}

	/**
	 * An uncreated workspace always gives true; otherwise the workspace bean must permit the
	 * user's primary email, ZohoOne must allow creation for the user's ZUID, and isDCMInProgress
	 * must be false.
	 */
	public static boolean isCreateAppPermitted(Long spaceID) throws Exception
	{
		boolean isCreateAppPermitted = false;
		boolean isWorkSpaceCreated = PublicUserHelperImpl.getInstance().isWorkspaceCreated(spaceID);
		if(isWorkSpaceCreated)
		{
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			ZohoCreatorBean  zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(spaceID));
			isCreateAppPermitted = zohoCreatorBean.isCreateAppPermitted(user.getPrimaryEmail()) && ZohoOneCreatorUtil.canCreateCreatorApplication(user.getZuid(), spaceID) && !EDiscoveryUtil.isDCMInProgress();
		}
		else{
			isCreateAppPermitted = true;
		}
		return isCreateAppPermitted;
	}

	/**
	 * On-premise returns the create-app permission as is; elsewhere only the listed ZC_SETUPNAME
	 * values return it, and any other setup gives false.
	 */
	public static boolean isCurrentUserPermittedForGalleryAppInstallation(Long spaceID) throws Exception {
		boolean isGalleryappPermitted = isCreateAppPermitted(spaceID);
		
		if(ZohoCreatorUtil.IS_ONPREMISE){
			return isGalleryappPermitted;
		}
		
		switch(DataModelConstants.ZC_SETUPNAME){
		case "dev":
		case "local":
		case "us":
		case "in":
		case "ca":
		case "au":
		case "jp":
		case "cn":
		case "eu":
		case "sa":return isGalleryappPermitted;
		default : return false;
		}
	
	}

	/**
	 * An uncreated workspace never counts as at the limit. A max of -1 means no cap; with a max of
	 * 5, a count of 5 returns true and 4 returns false.
	 */
	public static boolean isApplicationLimitReached(Long spaceID) throws Exception
	{
		boolean isWorkSpaceCreated = PublicUserHelperImpl.getInstance().isWorkspaceCreated(spaceID);
		if(isWorkSpaceCreated)
		{
			long maxNoOfApps = UpdatePlanImpl.getInstance(String.valueOf(spaceID)).getMaxLimit(Limit.APPS);
			int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(String.valueOf(spaceID), null);
			if(maxNoOfApps != -1 && noOfApplications >= maxNoOfApps)
			{
				return true;
			}
		}
		return false;
	}
}
