/*
 * Stores, clears and reads the outbound proxy configuration as common-service server properties,
 * and keeps an in-memory set of hosts excluded from the proxy. Saving sets the enable flag to true
 * and writes the individual values. Deleting sets the flag to false and removes them. Reading
 * returns the values only while that flag parses as true. invalidateCache refreshes the property
 * segment and rebuilds the excluded-host set from the stored list, so it belongs after a save or
 * delete.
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ProxyUtil
{
	public static final String SET_PROXY = "setProxyValue";
	public static final String PROXY_HOST = "proxyHost";
	public static final String PROXY_PORT = "proxyPort";
	public static final String PROXY_USERNAME = "proxyUsername";
	public static final String PROXY_PASSWORD = "proxyPassword";
	public static final String NO_PROXY = "proxyDisabledFor";
	/**
	 * Filled only in the static block, with localhost and the configured Creator server host; it
	 * is kept apart from the rebuildable set below.
	 */
	public static final Set<String> STATIC_NON_PROXY_HOSTS = new HashSet<> ();
	/**
	 * A concurrent key set that invalidateCache clears and refills from the stored comma-separated
	 * exclusion list.
	 */
	public static final Set<String> NON_PROXY_HOSTS = ConcurrentHashMap.newKeySet ();
	public static final Logger LOGGER;
	
	static
	{
		STATIC_NON_PROXY_HOSTS.add ("localhost");
		STATIC_NON_PROXY_HOSTS.add (Util.getHostFromURL (CreatorOPConfJson.getInstance ().getCreatorServerURL (), false));
		LOGGER = Logger.getLogger (ProxyUtil.class.getName ());
	}
	
	public static boolean saveProxySettings(String host, String port, String username,String password, String hostsToExclude)
	{
		// All four values must be non-empty, but hostsToExclude may be null. The failure log
		// leaves out the password.
		if (StringUtils.isEmpty (host) || StringUtils.isEmpty (port) || StringUtils.isEmpty (username) || StringUtils.isEmpty (password))
		{
			LOGGER.log (Level.SEVERE, "Saving ProxyServerSettings Error :: host:{0}, port:{1}, username:{2}", new Object[] { host, port, username });
			return false;
		}
		try
		{
			// The enable flag is written first. fetchServerSettings checks only this flag before
			// reading the other keys.
			ServerSettings.setProperty (ZCProperties.Service.COMMON.getIntValue (), SET_PROXY, Boolean.toString (true), 0);
			ServerSettings.setProperty (ZCProperties.Service.COMMON.getIntValue (), PROXY_HOST, host, 0);
			ServerSettings.setProperty (ZCProperties.Service.COMMON.getIntValue (), PROXY_PORT, port, 0);
			ServerSettings.setProperty (ZCProperties.Service.COMMON.getIntValue (), PROXY_USERNAME, username, 0);
			ServerSettings.setProperty (ZCProperties.Service.COMMON.getIntValue (), PROXY_PASSWORD, password, 0, true);
			// A null exclusion list is stored as an empty string.
			ServerSettings.setProperty (ZCProperties.Service.COMMON.getIntValue (), NO_PROXY, hostsToExclude != null ? hostsToExclude : "", 0);
		}
		catch (Exception e)
		{
			LOGGER.log (Level.SEVERE, "Saving ProxyServerSettings Error :: ", e);
			return false;
		}
		return true;
	}
	
	public static boolean deleteProxySettings()
	{
		try
		{
			// The flag is set to false rather than removed, so fetchServerSettings returns null
			// afterwards.
			ServerSettings.setProperty (ZCProperties.Service.COMMON.getIntValue (), SET_PROXY, Boolean.toString (false), 0);
			ServerSettings.removeProperty (ZCProperties.Service.COMMON.getIntValue (), PROXY_HOST);
			ServerSettings.removeProperty (ZCProperties.Service.COMMON.getIntValue (), PROXY_PORT);
			ServerSettings.removeProperty (ZCProperties.Service.COMMON.getIntValue (), PROXY_USERNAME);
			ServerSettings.removeProperty (ZCProperties.Service.COMMON.getIntValue (), PROXY_PASSWORD);
			ServerSettings.removeProperty (ZCProperties.Service.COMMON.getIntValue (), NO_PROXY);
		}
		catch (Exception e)
		{
			LOGGER.log (Level.SEVERE, "Deleting ProxyServerSettings Error :: ", e);
			return false;
		}
		return true;
	}
	
	public static JSONObject fetchServerSettings()
	{
		if (Boolean.parseBoolean (ServerSettings.getProperty (ProxyUtil.SET_PROXY)))
		{
			JSONObject settings = new JSONObject ();
			settings.put (ProxyUtil.PROXY_HOST, ServerSettings.getProperty (ProxyUtil.PROXY_HOST));
			settings.put (ProxyUtil.PROXY_PORT, ServerSettings.getProperty (ProxyUtil.PROXY_PORT));
			settings.put (ProxyUtil.PROXY_USERNAME, ServerSettings.getProperty (ProxyUtil.PROXY_USERNAME));
			// The stored password is never returned and is always reported as an empty string.
			settings.put (ProxyUtil.PROXY_PASSWORD, "");
			settings.put (ProxyUtil.NO_PROXY, ServerSettings.getProperty (ProxyUtil.NO_PROXY));
			return settings;
		}
		return null;
	}
	
	public static void invalidateCache()
	{
		PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance ();
		publicUserMetaManagerBean.invalidateCreatorPropertySegment ();
		NON_PROXY_HOSTS.clear ();
		// An unset property becomes "", which splits into one empty entry, so "" is added. For
		// example, " Example.COM, b" yields "example.com" and "b".
		for (String host : StringUtils.defaultString (ServerSettings.getProperty(ProxyUtil.NO_PROXY)).split (","))
		{
			NON_PROXY_HOSTS.add (host.trim ().toLowerCase (Locale.ROOT));
		}
	}
	
}
