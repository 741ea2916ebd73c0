package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.developer.v2.util.CustomAppUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

public class ServiceLogMailNotifier extends LogMailNotifier {
 
    private static final Logger LOGGER = Logger.getLogger(ServiceLogMailNotifier.class.getName());
    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_MAIL_";
    
    public ServiceLogMailNotifier(List<String> toAddressList) {
        super(toAddressList);
    }

    @Override
    public String getSubjectString(HashMap<String, Object> values, boolean publishStatus) {
        Locale zclocale = (Locale) values.get("ZC_LOCALE");
        String envName = (String) values.get("ENV_NAME");
        // SCOPE_NAME must be a numeric string here on every call, whatever the status.
        Long developerScopeId = Long.parseLong((String) values.get("SCOPE_NAME"));
        String subject;
        if(CustomAppUtil.isC6CustomAppEnabledAccount(developerScopeId) && !publishStatus) {
            List<HashMap<String, Object>> pkgDataHash = (List<HashMap<String, Object>>) values.get("PKG_VERSIONS");
            // Reads PKG_VERSIONS[0].APP_VERSION[0].VERSION_NO, the layout produced by
            // prepareSuccessMailValues and prepareFailureMailValues for non-dev operations.
            List<HashMap<String, Object>> appVersion = (List<HashMap<String, Object>>) pkgDataHash.get(0).get("APP_VERSION");
            String versionNo = String.valueOf(appVersion.get(0).get("VERSION_NO"));
            subject =  AppCreatorUtil.getMessage(zclocale, "zc.c6.clients.mail.sub", new String[] {versionNo, envName});
        } else {
            subject = "Publish to Client - " + (publishStatus ? "Success" : "Failed");
        }
        return subject;
    }

}
