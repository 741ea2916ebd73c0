/*
 * Builds the mail subject and placeholder values for a notice that a shared application's
 * subscription was extended. The constructor resolves the app name, the account super admin's
 * display name and the developer space's super admin email once. getTemplateProperties adds expiry
 * and validity text, looked up on each call, to those values and returns them in a Properties
 * object keyed by placeholder names. The validity text depends on whether the validity days equal
 * -1, which the code treats as lifetime.
 */
package com.zoho.creator.devzone.mailtemplate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Properties;

public class DevZoneExtendValidityTemplate extends DevZoneMailTemplate {

	/**
	 * Every name and email is fetched here once, so later calls to getSubject and
	 * getTemplateProperties reuse them without new lookups.
	 */
	public DevZoneExtendValidityTemplate(long appId, long devSpaceId, long clientSpaceId) throws Exception {
		this.appId = appId;
		this.appName = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getApplicationName();
		// The client name is the display name of the current account's super admin, found through
		// that admin's email.
		this.clientName = CreatorIAMUtil.getUserByEmailId(ZCAccountUsers.getInstance().getSuperAdminEmail()).getDisplayName();
		this.developerEmail = DevZonePersistenceUtil.getZohoCreatorBean(devSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
		this.devSpaceId = devSpaceId;
		this.clientSpaceId = clientSpaceId;
	}

	@Override
	public String getSubject() {
		return String.format("%s - Subscription extended", appName);
	}

	@Override
	public Properties getTemplateProperties() throws Exception {
		// The locale comes from the current request and is used only for the footer message.
		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		// The client space comes from the constructor argument.
		long clientSpaceId = this.clientSpaceId;
		long devAppId = PackageUtil.getDeveloperAppId(appId);
		Properties properties = new Properties();
		// The lookups run in a lambda passed to sourBite on a biter keyed by the developer space
		// id as a string, and any throwable they raise is rethrown unchanged through sneakyThrow.
		MangoBean.newBiter(String.valueOf(devSpaceId)).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
			try {
				long clientId = PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientSpaceId);
				long expiryTime = PrivateShareUtil.getPrivateShareAppExpiryDatetime(devAppId,clientId);			
				long validityDays = PrivateShareUtil.getPrivateShareAppValidityDays(devAppId, clientId);
				// The date is taken in the server's default zone, so a time near midnight can
				// print a different day on servers in other zones; it is computed even when
				// validity is lifetime.
				String expiresOn = Instant.ofEpochMilli(expiryTime)
						.atZone(ZoneId.systemDefault())
						.toLocalDate()
						.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
				// With -1 days no date is shown, and the after-expiry item is set to an empty
				// string so its placeholder renders as nothing.
				if (validityDays == -1) {
					properties.put("#VALIDITY_DETAILS", "Validity lasts for lifetime.");
					properties.put("#AFTER_EXPIRY", "");
				} else {				
					properties.put("#VALIDITY_DETAILS", String.format("Validity lasts until %s.", expiresOn));
					properties.put("#AFTER_EXPIRY", "<li style=\"padding-bottom:8px;color: rgb(34, 35, 38);line-height: 22px; font-size: 14px; font-weight: 400;\"><b>After Expiry:</b> The application will be disabled and access can be completely blocked by the developer. To continue using the application, contact the developer to extend the subscription license.</li>");
				}
			} catch (Throwable throwable) {
				throw sneakyThrow(throwable);
			}
		});
		properties.put("#APP_NAME", appName);
		properties.put("#CLIENT_NAME", clientName);
		properties.put("#DEVELOPER_EMAIL", developerEmail);
		// The footer message gets "<br>" as its single argument.
		properties.put("#EMAIL_FOOTER", AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", new String[] { "<br>" }));
		return properties;
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates as it is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
