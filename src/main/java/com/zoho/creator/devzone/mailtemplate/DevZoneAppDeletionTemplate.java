/*
 * Builds the subject and placeholder values for the mail sent when a developer-zone app is
 * deleted. The app name comes from the caller, while the client name is taken from the current
 * account's super admin and the developer email from the developer space's bean.
 * getTemplateProperties adds the deletion date and a localized footer.
 */
package com.zoho.creator.devzone.mailtemplate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Properties;

public class DevZoneAppDeletionTemplate extends DevZoneMailTemplate {

    /**
     * The app name is taken as given rather than looked up by appId. The client and developer
     * lookups run here, so a failure makes the constructor throw.
     */
    public DevZoneAppDeletionTemplate(long appId, String appName, long devSpaceId, long clientSpaceId) throws Exception {
        this.appId = appId;
        this.appName = appName;
        this.clientName = CreatorIAMUtil.getUserByEmailId(ZCAccountUsers.getInstance().getSuperAdminEmail()).getDisplayName();
        this.developerEmail = DevZonePersistenceUtil.getZohoCreatorBean(devSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
    }

    @Override
    public String getSubject() {
        return String.format("%s - Application deleted", this.appName);
    }

    @Override
    public Properties getTemplateProperties() {
        Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
        Properties properties = new Properties();
        // The deletion date is the day the mail is built, written as day, month and four-digit
        // year separated by dashes.
        String currentDate = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        properties.put("#APP_NAME", this.appName);
        properties.put("#CLIENT_NAME", this.clientName);
        properties.put("#DEVELOPER_EMAIL", this.developerEmail);
        properties.put("#DELETED_ON", currentDate);
        // The footer message is resolved for the current request's locale with "<br>" as its
        // argument.
        properties.put("#EMAIL_FOOTER", AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", new String[]{"<br>"}));

        return properties;
    }
}
