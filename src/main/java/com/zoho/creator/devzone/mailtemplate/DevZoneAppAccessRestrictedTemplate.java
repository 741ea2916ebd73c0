/*
 * Builds the subject and placeholder values for the mail sent when a developer-zone app's access
 * is blocked. The constructor resolves the app name, the client name and the developer email, and
 * keeps the client space id. getTemplateProperties adds today's date, a backup link for the client
 * workspace and a localized footer, keyed by placeholder names such as #APP_NAME.
 */
package com.zoho.creator.devzone.mailtemplate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Properties;

public class DevZoneAppAccessRestrictedTemplate extends DevZoneMailTemplate {

    /**
     * All lookups run at construction, so a missing app, user or space makes the constructor
     * throw.
     */
    public DevZoneAppAccessRestrictedTemplate(long appId, long devSpaceId, long clientSpaceId) throws Exception {
        this.appId = appId;
        this.appName = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getApplicationName();
        // The client name is the display name of the current account's super admin, looked up by
        // email, not derived from clientSpaceId.
        this.clientName = CreatorIAMUtil.getUserByEmailId(ZCAccountUsers.getInstance().getSuperAdminEmail()).getDisplayName();
        // The developer email is the super admin email of the developer space's bean.
        this.developerEmail = DevZonePersistenceUtil.getZohoCreatorBean(devSpaceId, TransactionType._SUPPORTS).getSuperAdminEmail();
        this.clientSpaceId = clientSpaceId;
    }

    @Override
    public String getSubject() {
        return String.format("%s - Application access blocked", this.appName);
    }

    @Override
    public Properties getTemplateProperties() throws Exception {
        Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
        // The expiry shown is the day the mail is built, formatted as two-digit day, two-digit
        // month and four-digit year.
        String currentDate = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getLinkName();
        Properties properties = new Properties();
        properties.put("#APP_NAME", this.appName);
        properties.put("#CLIENT_NAME", this.clientName);
        properties.put("#DEVELOPER_EMAIL", this.developerEmail);
        properties.put("#EXPIRED_ON", currentDate);
        properties.put("#BACKUP_LINK", getBackupLink(appLinkName, this.clientSpaceId));
        // The localized footer message gets "<br>" as its single argument.
        properties.put("#EMAIL_FOOTER", AppCreatorUtil.getMessage(locale, "zc.general.emailfooter", new String[]{"<br>"}));

        return properties;
    }

    /**
     * Joins "creator" with the rebranded domain suffix and the workspace screen name found from
     * the scope id to point at the admin dashboard backup page.
     */
    private String getBackupLink(String appLinkName, long scopeId)throws Exception{
        String zcDomainName = "creator"+ BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
        String workspaceName = SpaceUtil.getScreenNameFromZid(""+scopeId);
        return "https://"+zcDomainName+"/userhome/"+workspaceName+"/admindashboard#/operations/backup";
    }
}
