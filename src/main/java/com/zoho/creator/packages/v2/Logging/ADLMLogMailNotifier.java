/*
 * Chooses the mail subject for publish, migration and environment-creation outcomes from keys in a
 * value map and the publish outcome flag, overriding the subject method of LogMailNotifier. The
 * address list goes straight to the parent constructor.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

public class ADLMLogMailNotifier extends LogMailNotifier {

    private static Logger LOGGER = Logger.getLogger(ADLMLogMailNotifier.class.getName());
    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_MAIL_";

    public ADLMLogMailNotifier(List<String> toAddressList) {
        super(toAddressList);
    }

    @Override
    public String getSubjectString(HashMap<String, Object> values, boolean publishStatus) {
        Locale zclocale = (Locale) values.get("ZC_LOCALE");
        String envName = (String) values.get("ENV_NAME");
        String appName = (String) values.get("APP_DISPLAY_NAME");
        String subject;
        // A missing IS_ENV_CREATION key counts as false. Environment-creation subjects are built
        // in plain text from the app display name, while every other branch looks up a message key
        // with the ZC_LOCALE locale.
        boolean isEnvCreation = (boolean) values.getOrDefault("IS_ENV_CREATION", false);
        if (isEnvCreation) {
            if (publishStatus) {
                List<Map<String, Object>> packages = (List<Map<String, Object>>) values.get("PKG_VERSIONS");
                // One entry in PKG_VERSIONS means only the main app was created. For example, two
                // entries give "<app> and its dependent apps have been created in the
                // environments".
                if (packages.size() == 1) {
                    subject = appName + " has been created in the environments";
                } else {
                    subject = appName + " and its dependent apps have been created in the environments";
                }
            } else {
                subject = appName + " - Error while creating app in the " + envName + " environment";
            }
        } else if (publishStatus) {
            // Concatenating with an empty string turns a missing DATA_MIG into "null", which
            // parses as false, as does any value other than a case-insensitive "true".
            boolean isDataMigInitiated = Boolean.parseBoolean("" + values.get("DATA_MIG"));
            // A missing PUBLISH_STATUS becomes -1. A status that does not match MIGRATIONSUCCESS's
            // value falls through to the plain success subject.
            int status = (int) values.getOrDefault("PUBLISH_STATUS", -1);
            if (isDataMigInitiated) {
                subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.pubtp.sub", new String[]{envName});
            } else {
                if (status == EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue()) {
                 subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.migsucc.sub", new String[]{envName});

                } else 
                    {
                        subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.pubts.sub", new String[]{envName});
                }
            }
        } else {
            int status = (int) values.getOrDefault("PUBLISH_STATUS", -1);
            // Unlike the other message lookups, the migration-error subject is looked up without
            // the environment name as an argument.
            if (status == EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue()) {
                subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.migerror.sub");
            } else {
                subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.errorpub.sub", new String[]{envName});
            }
        }
        return subject;
    }
}
