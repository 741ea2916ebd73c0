package com.adventnet.appcreator.filter;

import com.adventnet.appcreator.util.ServerSettings;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Blocks requests for scope IDs that are not in the allowed list configured
 * under the "sasserverusers" property of the creator server settings.
 * When a request's scope ID is NOT in the allowed list, the filter
 * returns 403 Forbidden.
 *
 * The "sasserverusers" value uses "-" as a delimiter.
 */
public class ScopeRestrictionFilter implements Filter
{
	private static final Logger LOGGER = Logger.getLogger(ScopeRestrictionFilter.class.getName());
	private static final String SAS_SERVER_USERS_KEY = "sasserverusers";

	/**
	 * Reads the allowed scope IDs from ServerSettings
	 * using the "sasserverusers" property key.
	 * The property value uses "-" as a delimiter.
	 * Returns an empty set if the property is not found or empty.
	 */
	private Set<String> loadAllowedScopeIds()
	{
		try
		{
			String sasServerUsers = getProperty(SAS_SERVER_USERS_KEY);
			if(sasServerUsers != null && !sasServerUsers.trim().isEmpty())
			{
				Set<String> ids = new HashSet<>();
				// Splits on "-" and drops blanks: "101- 202--303" gives {"101","202","303"}.
				for(String id : sasServerUsers.split("-"))
				{
					String trimmed = id.trim();
					if(!trimmed.isEmpty())
					{
						ids.add(trimmed);
					}
				}
				LOGGER.log(Level.SEVERE, "ScopeRestrictionFilter initialized with allowed scope IDs from ServerSettings: -{0}-", sasServerUsers);
				return Collections.unmodifiableSet(ids);
			}
			else
			{
				LOGGER.log(Level.SEVERE, "ScopeRestrictionFilter: No {0} configured in ServerSettings.", SAS_SERVER_USERS_KEY);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "ScopeRestrictionFilter: Error loading sasserverusers from ServerSettings", e);
		}
		// A missing setting, an empty list or a read failure all give an empty set, which lets
		// every request through.
		return Collections.emptySet();
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		// Settings are re-read on each request, so changes to sasserverusers apply without
		// restarting the filter.
		Set<String> allowedScopeIds = loadAllowedScopeIds();
		String scopeId = resolveScopeId(request);

		// If allowed set is empty, or scope ID is null/empty, or scope ID is in the allowed list, allow the request through
		if (allowedScopeIds.isEmpty() || scopeId == null || scopeId.isEmpty() || allowedScopeIds.contains(scopeId))
		{
			chain.doFilter(request, response);
		}
		else
		{
			LOGGER.log(Level.SEVERE, "ScopeRestrictionFilter: Blocked request for scope ID {0} on URI {1}", new Object[]
			{
				scopeId, ((HttpServletRequest) request).getRequestURI()
			});
			// The chain is not called after a block.
			HttpServletResponse httpResponse = (HttpServletResponse) response;
			httpResponse.setStatus(HttpServletResponse.SC_FORBIDDEN);
			httpResponse.setContentType("text/plain");
			httpResponse.getWriter().write("The requested endpoint has been deprecated and is no longer supported in Zoho Creator.");
		}
	}

	/**
	 * Extracts the scope ID from the request using 'sharedBy' or 'zc_ownername' parameter.
	 *
	 * @param request the servlet request
	 * @return the scope ID as a String, or null if it cannot be determined
	 */
	private String resolveScopeId(ServletRequest request)
	{
		Long spaceId = null;
		try
		{
			String sharedBy = request.getParameter("sharedBy");
			// Reads request parameters, not the "sharedBy" attribute. zc_ownername is used only
			// when sharedBy is blank.
			if(sharedBy == null || sharedBy.trim().isEmpty())
			{
				sharedBy = request.getParameter("zc_ownername");
			}
			if(sharedBy != null && !sharedBy.trim().isEmpty())
			{
				// Digits-only values are taken as the space ID itself, so "007" is compared as
				// "7". Anything else is looked up as a screen name.
				if(StringUtils.isNumeric(sharedBy))
				{
					spaceId = Long.parseLong(sharedBy);
				}
				else
				{
					spaceId = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(sharedBy).getSpaceId();
				}
			}
		}
		catch (Exception e)
		{
			// A number too large for a long or a null user lookup ends here, and the null result
			// lets the request through.
			LOGGER.log(Level.SEVERE, "ScopeRestrictionFilter: Could not resolve scope ID on URI {0}", ((HttpServletRequest) request).getRequestURI());
			return null;
		}
		return spaceId != null ? spaceId.toString() : null;
	}

	@Override
	public void destroy()
	{
	}

	/**
	 * Reads a property value from the creator properties in ServerSettings.
	 */
	private static String getProperty(String key)
	{
		JSONArray propArr = ServerSettings.getCreatorProperties();
		for (int i = 0; i < propArr.length(); i++)
		{
			JSONObject propMap = (JSONObject) propArr.get(i);
			// The first entry with a matching key wins. A missing "key" or a non-string value
			// throws, which the caller turns into an empty set.
			if (key.equals(propMap.get("key")))
			{
				return (String) propMap.get("value");
			}
		}
		return null;
	}
}
