/*
 * Static helpers for request and URL handling. They decode query strings as UTF-8, run HTML
 * through the "antisamyfilter_html5andcss3" XSS filter with an escaping fallback, check a URL's
 * host and scheme against allowed values, read the current space id, and detect file names whose
 * absolute and canonical paths differ. Each method works on its own, with no shared state.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.xss.XSSUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class SecurityUtil
{
	private static final Logger LOGGER = Logger.getLogger(SecurityUtil.class.getName());

	/**
	 * A null input is returned as null, and "+" decodes to a space. Malformed percent sequences
	 * make URLDecoder throw IllegalArgumentException, which is not caught here.
	 */
	private static String decodeQueryString(String inputString)
	{
		try
		{
			return inputString == null ? null : URLDecoder.decode(inputString, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			LOGGER.log(Level.SEVERE, "Exception decoding Query String", e);
			return inputString;
		}
	}

	public static String getDecodedQueryString(HttpServletRequest httprequest)
	{
		return decodeQueryString(httprequest.getQueryString());
	}

	public static String filterXSS(String htmlString)
	{
		try
		{
			Long currentTimeInMillis = System.currentTimeMillis();
			XSSUtil xssUtil = CommonUtil.getXSSUtil("antisamyfilter_html5andcss3");
			String filteredString = xssUtil.filterXSS(htmlString);
			// Logs at INFO only when filtering took 2000 ms or more.
			if (LOGGER.isLoggable(Level.INFO) && System.currentTimeMillis() - currentTimeInMillis >= 2000)
			{
				LOGGER.log(Level.INFO, "XSS Filter CPU Time - Filter {0} - Time {1} ", new Object[]{"antisamyfilter_html5andcss3", System.currentTimeMillis() - currentTimeInMillis});
			}
			return filteredString;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SecurityUtil ::: Antisamy Filter Exception ::  ", e);
			// On any filter failure the whole input is HTML-escaped, so its markup shows up as
			// text rather than being dropped.
			return StringEscapeUtils.escapeHtml(htmlString);
		}
	}

	public static boolean isURLSafeToRedirect(String urlString)
	{
		try
		{
			URL url = new URL(urlString);
			String urlHost = url.getHost();
			// Returns true only when the host equals the configured server name exactly or
			// DomainUtil accepts it. Relative URLs such as "/home" fail to parse and return false.
			return (BusinessUtil.getRebrandValForKey("creatorservername").equals(urlHost)) || DomainUtil.isNewLiveDomain(urlHost);
		}
		catch (MalformedURLException e)
		{
			LOGGER.log(Level.SEVERE, "SecurityUtil :: isURLSafeToRedirect - MalformedException ", e);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SecurityUtil :: isURLSafeToRedirect ", e);
		}
		return false;
	}

	public static boolean isSafeURLScheme(String urlString)
	{
		try
		{
			URL url = new URL(urlString);
			String protocol = url.getProtocol();
			// The URL constructor rejects unknown protocols such as "javascript:", so they reach a
			// catch and return false.
			return ("https".equals(protocol) || "mailto".equals(protocol) || "http".equals(protocol));
		}
		catch (MalformedURLException e)
		{
			LOGGER.log(Level.SEVERE, "SecurityUtil :: isSafeURLScheme - MalformedException ", e);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SecurityUtil :: isSafeURLScheme", e);
		}
		return false;
	}

	public static Long getCurrentSpaceId()
	{
		try
		{
			return MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SecurityUtil ::: getCurrentSpaceId ", e);
			return null;
		}

	}

	/**
	 * "../a" has a canonical path that differs from its absolute path, so it returns true, and
	 * symbolic links can do the same. Blank names return false. getCanonicalPath may throw
	 * IOException to the caller.
	 */
	public static boolean isFileNameVulnerable(String fileName) throws IOException
	{

		if (StringUtils.isNotBlank(fileName))
		{
			File file = new File(fileName);
			return !file.getAbsolutePath().equals(file.getCanonicalPath()) ? true : false;
		}
		return false;
	}

}
