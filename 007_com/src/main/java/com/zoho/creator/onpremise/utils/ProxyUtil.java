/*
 * Stores, clears and reads the proxy server settings kept as common-service properties in
 * ServerSettings, and keeps an in-memory set of hosts that bypass the proxy. Saving writes the
 * enable flag and each field, deleting turns the flag off and removes the fields, and fetching
 * returns them only while the flag reads true. NON_PROXY_HOSTS changes only when invalidateCache
 * rebuilds it from the stored exclusion list.
 */
package com.zoho.creator.onpremise.utils;

import com.adventnet.appcreator.util.ServerSettings;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;
import com.zoho.servicelauncher.util.Util;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ProxyUtil 
{
	public static final String SET_PROXY  = "setProxyValue";
	public static final String PROXY_HOST  = "proxyHost";
	public static final String PROXY_PORT   = "proxyPort";
	public static final String PROXY_USERNAME  = "proxyUsername";
	public static final String PROXY_PASSWORD = "proxyPassword";
	public static final String NO_PROXY = "proxyDisabledFor";
	/**
	 * Filled once in the static block; nothing in this class clears it.
	 */
	public static final Set<String> STATIC_NON_PROXY_HOSTS = new HashSet<>();
    /**
     * A concurrent key set, so readers during invalidateCache's clear-and-refill may briefly see
     * an empty or partial set.
     */
    public static final Set<String> NON_PROXY_HOSTS = ConcurrentHashMap.newKeySet();
	public static final Logger LOGGER = Logger.getLogger(ProxyUtil.class.getName());
	static 
	{
		STATIC_NON_PROXY_HOSTS.add("localhost");
		// Adds the host part of the configured Creator server URL when the class loads.
		STATIC_NON_PROXY_HOSTS.add(Util.getHostFromURL(CreatorOPConfJson.getInstance().getCreatorServerURL(), false));
	}
	public static boolean saveProxySettings(String host, String port, String username, String password, String hostsToExclude)
	{
		// All four fields are required; a null or empty one rejects the save before anything is
		// written. The password is left out of the log.
		if(StringUtils.isEmpty(host) || StringUtils.isEmpty(port) || StringUtils.isEmpty(username) || StringUtils.isEmpty(password))
		{
			LOGGER.log(Level.SEVERE, "Saving ProxyServerSettings Error :: host:{0}, port:{1}, username:{2}", new Object[] { host, port, username });
			return false;
		}
		try
		{
			// Writes are not atomic: if a later write throws, earlier ones stay stored and false
			// is returned.
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), SET_PROXY,  Boolean.toString(true), 0);
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), PROXY_HOST,  host, 0);
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), PROXY_PORT,  port, 0);
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), PROXY_USERNAME,  username, 0);
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), PROXY_PASSWORD,  password, 0, true);
			// A null exclusion list is stored as an empty string.
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), NO_PROXY, hostsToExclude != null ? hostsToExclude : "", 0);
			return true;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Saving ProxyServerSettings Error :: ", e);
			return false;
		}
	}
	public static boolean deleteProxySettings()
	{
		try
		{
			// The flag goes false first, so fetchServerSettings returns null even if a removal
			// below fails.
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), SET_PROXY,  Boolean.toString(false), 0);
			ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(), PROXY_HOST);
			ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(), PROXY_PORT);
			ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(), PROXY_USERNAME);
			ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(), PROXY_PASSWORD);
			ServerSettings.removeProperty(ZCProperties.Service.COMMON.getIntValue(), NO_PROXY);
			return true;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Deleting ProxyServerSettings Error :: ", e);
			return false;
		}
	}

	public static JSONObject fetchServerSettings()
	{
		// A missing property parses as false, giving null.
		if(Boolean.parseBoolean(ServerSettings.getProperty(SET_PROXY)))
		{
			JSONObject settings = new JSONObject();
			settings.put(PROXY_HOST, ServerSettings.getProperty(PROXY_HOST));
			settings.put(PROXY_PORT, ServerSettings.getProperty(PROXY_PORT));
			settings.put(PROXY_USERNAME, ServerSettings.getProperty(PROXY_USERNAME));
			// the stored password is never handed out
			settings.put(PROXY_PASSWORD, "");
			settings.put(NO_PROXY, ServerSettings.getProperty(NO_PROXY));
			return settings;
		}
		return null;
	}

	public static void invalidateCache() {
		PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
		// The property segment is invalidated before NO_PROXY is read below.
		publicUserMetaManagerBean.invalidateCreatorPropertySegment();
		NON_PROXY_HOSTS.clear();
		// Entries are trimmed and lower-cased, so " Example.com ,foo" yields "example.com" and
		// "foo". An unset property becomes "", which adds one empty string.
		for (String host: StringUtils.defaultString(ServerSettings.getProperty(NO_PROXY)).split(",")) {
			NON_PROXY_HOSTS.add(host.trim().toLowerCase(Locale.ROOT));
		}
	}
}
