// Stand-in for the maker's security-alert subscription hook: the product supplies its contact data and proxy.
package com.zoho.me.security.alert.bean;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import com.zoho.me.security.alert.common.ec.AlertCommonECData;

public interface ECSecurityAlertDataHandler {

	AlertCommonECData getCommanData();

	boolean allowUserToUpdate(HttpServletRequest request);

	Properties getProxy();
}
