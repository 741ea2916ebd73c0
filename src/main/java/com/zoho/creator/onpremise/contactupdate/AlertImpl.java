/*
 * Supplies the security alert module with product data: a common data object carrying the product
 * name and support contact, an update check that lets every request through after logging its
 * principal, and the proxy settings copied from the server settings.
 */
package com.zoho.creator.onpremise.contactupdate;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.zoho.me.security.alert.bean.ECSecurityAlertDataHandler;
import com.zoho.me.security.alert.common.ec.AlertCommonECData;

import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AlertImpl implements ECSecurityAlertDataHandler {
    private static final Logger LOGGER = Logger.getLogger(AlertImpl.class.getName());

    public AlertCommonECData getCommanData() {
        AlertCommonECData commonData = new AlertCommonECData(DataModelConstants.PRODUCT_NAME);
        commonData.setContacts(DataModelConstants.SUPPORT_EMAILID);
        return commonData;
    }

    public boolean allowUserToUpdate(HttpServletRequest request) {
        LOGGER.info(" request. ----  ********** " + request.getUserPrincipal());
        return true;
    }

    public Properties getProxy() {
        // Five keys are copied under the same names. Properties rejects null values, so a setting
        // that ServerSettings returns as null makes setProperty throw a NullPointerException.
        Properties proxy = new Properties();

        proxy.setProperty("proxyHost", ServerSettings.getProperty("proxyHost"));
        proxy.setProperty("proxyPort", ServerSettings.getProperty("proxyPort"));
        proxy.setProperty("proxyUsername", ServerSettings.getProperty("proxyUsername"));
        proxy.setProperty("proxyPassword", ServerSettings.getProperty("proxyPassword"));
        proxy.setProperty("proxyDisabledFor", ServerSettings.getProperty("proxyDisabledFor"));

        return proxy;
    }

}
