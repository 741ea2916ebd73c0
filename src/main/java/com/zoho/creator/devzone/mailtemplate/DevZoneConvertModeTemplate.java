/*
 * Builds the mail announcing that a client's subscription to a developer's app is active: a
 * subject and placeholder values for the body. The constructor resolves the app name, client name
 * and developer email once, into fields of the parent template. getTemplateProperties reads the
 * validity through a MangoBean made from the developer space id and adds the validity text, live
 * link and footer.
 */
package com.zoho.creator.devzone.mailtemplate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.util.DevZoneDateTimeUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Locale;
import java.util.Properties;

public class DevZoneConvertModeTemplate extends DevZoneMailTemplate{
	/**
	 * All lookups run here, so any failure in them stops construction. The client name is the
	 * current account super admin's display name and is not read from clientSpaceId.
	 */
	public DevZoneConvertModeTemplate(long appId, long devSpaceId, long clientSpaceId) throws Exception {
		this.appId = appId;
		this.appName = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getApplicationName();
		this.clientName = CreatorIAMUtil.getUserByEmailId(ZCAccountUsers.getInstance().getSuperAdminEmail()).getDisplayName();
		this.developerEmail = DevZonePersistenceUtil.getZohoCreatorBean(devSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
		this.devSpaceId = devSpaceId;
		this.clientSpaceId = clientSpaceId;
	}

	@Override
	public String getSubject() {
		return String.format("%s - Subscription Activated", appName);
	}

	@Override
	public Properties getTemplateProperties() throws Exception {

		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		MangoBean devBean = MangoBean.newBiter(String.valueOf(devSpaceId));
		// The client id for clientSpaceId is resolved inside devBean.bite, and
		// LuckyLambdas.rethrow lets the DAO call's checked exceptions leave the lambda.
		long clientId = devBean.bite(LuckyLambdas.rethrow(() -> PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientSpaceId)));
		long devAppId = PackageUtil.getDeveloperAppId(appId);
		// The catch hands any throwable to sneakyThrow, so checked exceptions escape the lambda
		// unchanged instead of being wrapped.
		int validityDays = devBean.sourBite(() -> {
			try {
				return PrivateShareUtil.getPrivateShareAppValidityDays(devAppId, clientId);
			} catch (Throwable throwable) {
				throw sneakyThrow(throwable);
			}
		});
		Properties properties = new Properties();
		properties.put("#APP_NAME", appName);
		properties.put("#CLIENT_NAME", clientName);
		properties.put("#DEVELOPER_EMAIL", developerEmail);

		// Minus one validity days means lifetime. The empty #AFTER_EXPIRY drops the expiry bullet
		// from the mail.
		if (validityDays == -1) {
			properties.put("#VALIDITY_DETAILS", "Lifetime validity starting today.");
			properties.put("#AFTER_EXPIRY", "");
		} else {			
			int validityPeriod = DevZoneDateTimeUtil.getMonthsFromDaysBasedOnDate(validityDays, Instant.now().atZone(ZoneId.systemDefault()).toLocalDate());
			// month or months is spliced into the format string before formatting, so a period of
			// 1 gives Valid for <b>1 month</b> and 3 gives Valid for <b>3 months</b>.
			properties.put("#VALIDITY_DETAILS", String.format("Valid for <b>%s " + (validityPeriod == 1 ? "month" : "months") + "</b> starting today.", validityPeriod));			
			properties.put("#AFTER_EXPIRY", "<li style=\"padding-bottom:8px;color: rgb(34, 35, 38);line-height: 22px; font-size: 14px; font-weight: 400;\"><b>After Expiry:</b> The application will be disabled. Please be aware that the developer can choose to block access to the application completely.</li>");

		}
		String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getLinkName();
		properties.put("#LIVE_LINK", getAppLiveModeLink(appLinkName , clientSpaceId));
		properties.put("#EMAIL_FOOTER", AppCreatorUtil.getMessage(locale, "zc.general.emailfooter" , new String[] {"<br>"}));
		return properties;
	}
	private String getAppLiveModeLink(String appLinkName , long scopeId) throws Exception{
		String zcDomainName = "creatorapp"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
		String workspaceName = SpaceUtil.getScreenNameFromZid(scopeId+"");
		return "https://"+zcDomainName+"/"+workspaceName+"/"+appLinkName;
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the throwable is rethrown as it is. The RuntimeException return
		// type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
