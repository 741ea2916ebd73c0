/*
 * Turns a data-space attribute string into a per-request resolver that yields a workspace screen
 * name, or null, for throttling. The constructor parses the attribute once into a true-branch
 * function, an optional false-branch function and an optional predicate. extract then tests the
 * predicate against each request to choose which function to run. An attribute is either
 * "source::function(arg)" or a condition "prefix::predicate(param)" followed by "?" and two such
 * expressions separated by "|". Every function built for a recognised name catches its own
 * exceptions, logs them and returns whatever it had resolved so far.
 */
package com.zoho.creator.urlgoverning.extractor;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.framework.ICRESTCommonUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.urlgoverning.resource.accesslogresource.helper.UrlFunctionFactory;
import com.zoho.creator.urlgoverning.util.DataSpaceUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class DataSpaceExtractor
{
	private static final Logger LOGGER = Logger.getLogger(DataSpaceExtractor.class.getName());
	
	private static final String ESCAPE_CHARACTER = "\\";
	private static final String QUESTION_MARK = "?";
	private static final String OPEN_BRACKET = "(";
	private static final String CLOSE_BRACKET = ")";
	private static final String PIPE = "|";
	private static final String DOUBLE_COLON = "::";
	private static final String FRONT_SLASH = "/";
	
	/**
	 * Set from the whole attribute when there is no "?", otherwise from the text before the "|".
	 */
	private Function<HttpServletRequest, String> trueValueFunction;
	/**
	 * Assigned only in the conditional form, so it stays null when condition is null.
	 */
	private Function<HttpServletRequest, String> falseValueFunction;
	/**
	 * Null when the attribute has no "?" or names an unrecognised predicate; extract then always
	 * takes the true branch.
	 */
	private Predicate<HttpServletRequest> condition;

	/**
	 * Maps the prefix before the first "::" of an expression to the family of functions that can
	 * resolve it.
	 */
	private enum DataSpaceSource 
	{
	    URL("url"),
	    LOGIN_USER("login_user"),
	    UTIL("util");

	    private String value;

	    DataSpaceSource(String value) 
	    {
	        this.value = value;
	    }

	    /**
	     * Requires an exact, case-sensitive match; an unknown prefix throws
	     * IllegalArgumentException, which escapes the constructor.
	     */
	    private static DataSpaceSource fromValue(String value) 
	    {
	        for (DataSpaceSource source : DataSpaceSource.values()) 
	        {
	            if (source.value.equals(value)) 
	            {
	                return source;
	            }
	        }
	        throw new IllegalArgumentException("Invalid DataSpaceSource: " + value);
	    }
	}
	
	public DataSpaceExtractor(String dataSpaceAttr)
	{
		parseDataSpace(dataSpaceAttr);
	}
	
	public String extract(HttpServletRequest httpRequest)
	{
		if(condition != null && !condition.test(httpRequest))
		{
			return falseValueFunction.apply(httpRequest);
		}
		return trueValueFunction.apply(httpRequest);
	}

	/**
	 * Example: "x::hasParam(id)?A|B" gives predicate name "hasParam", parameter "id", true branch
	 * A and false branch B. The text before the "::" of the condition is never checked.
	 */
	private void parseDataSpace(String dataSpaceAttr)
	{
		if(dataSpaceAttr.contains(QUESTION_MARK))
		{
			// String.split takes a regex, so "?" needs the backslash escape; element 0 is
			// everything before the first "?".
			String conditionalStatement = dataSpaceAttr.split(ESCAPE_CHARACTER+QUESTION_MARK)[0];
			// Both indexes are first occurrences, so the name runs from the first "::" to the
			// first "(".
			String predicateName = conditionalStatement.substring(conditionalStatement.indexOf(DOUBLE_COLON)+2, conditionalStatement.indexOf(OPEN_BRACKET));
			String predicateParam = conditionalStatement.substring(conditionalStatement.indexOf(OPEN_BRACKET)+1, conditionalStatement.indexOf(CLOSE_BRACKET));
			
			// Only "hasParam" builds a predicate; it holds when the named request parameter is
			// present and non-empty.
			switch(predicateName)
			{
				case "hasParam":
					condition = httpRequest -> StringUtils.isNotEmpty(httpRequest.getParameter(predicateParam));
					break;
			}
			
			// Element 1 is the text after the first "?". Splitting it on the escaped "|" gives the
			// branches, and only the first two are used. Without a "|", index 1 does not exist and
			// the constructor throws ArrayIndexOutOfBoundsException.
			String[] conditionalExpressions = dataSpaceAttr.split(ESCAPE_CHARACTER+QUESTION_MARK)[1].split(ESCAPE_CHARACTER+PIPE);
			
			trueValueFunction = createDataSpaceFunction(conditionalExpressions[0]);
			falseValueFunction = createDataSpaceFunction(conditionalExpressions[1]);
		}
		else
		{
			trueValueFunction = createDataSpaceFunction(dataSpaceAttr);
		}
	}

	/**
	 * Dispatches on the source prefix. An unmatched function name inside a family leaves the
	 * result null.
	 */
	private Function<HttpServletRequest, String> createDataSpaceFunction(String conditionalExpression)
	{
		DataSpaceSource dataSpaceSource = DataSpaceSource.fromValue(conditionalExpression.substring(0, conditionalExpression.indexOf(DOUBLE_COLON)));
		Function<HttpServletRequest, String> function = null;
		switch(dataSpaceSource)
		{
			case URL:
				function = createUrlBasedFunction(conditionalExpression);
				break;
			case LOGIN_USER:
				function = createLoginUserBasedFunction(conditionalExpression);
				break;
			case UTIL:
				function = createUtilBasedFunction(conditionalExpression);
				break;
		}
		return function;
	}
	
	private Function<HttpServletRequest, String> createUrlBasedFunction(String conditionalExpression)
	{
		Function<HttpServletRequest, String> function = null;
		// The function name sits between the first "::" and the first "(". The full expression
		// goes to UrlFunctionFactory, which supplies the raw value read from the request.
		String functionName = conditionalExpression.substring(conditionalExpression.indexOf(DOUBLE_COLON)+2, conditionalExpression.indexOf(OPEN_BRACKET));
		Function<HttpServletRequest, String> innerFunc = UrlFunctionFactory.createFunction(conditionalExpression);
				
		switch(functionName)
		{
			case "getPathSegment":
				function = httpRequest ->	{
											String dataSpace = null;
											Long scopeId = null;
											try
											{
												dataSpace = innerFunc.apply(httpRequest);
												
												String requestUri = null;		
												// After a servlet forward, this attribute holds the
												// URI the client requested, so the admin API prefix
												// check sees the original path rather than the
												// forward target.
												if(httpRequest.getAttribute("javax.servlet.forward.request_uri") != null)
												{
													requestUri = (String) httpRequest.getAttribute("javax.servlet.forward.request_uri");
												}
												else
												{
													requestUri = httpRequest.getRequestURI();
												}
												
												if(requestUri.startsWith("/adminapi/v1")) 
												{	
													// Admin API paths carry a value that is passed
													// through ICRESTCommonUtil.getOrgId before any
													// workspace lookup.
													dataSpace = ICRESTCommonUtil.getOrgId(dataSpace);
												}
												
												// A numeric value is treated as a zid and mapped to
												// a screen name; anything else is treated as a
												// screen name and mapped to a zid. For "12345",
												// scopeId becomes 12345 and dataSpace becomes that
												// space's screen name.
												if(NumberUtils.isNumber(dataSpace))
												{
													scopeId = Long.valueOf(dataSpace);
													dataSpace = SpaceUtil.getScreenNameFromZid(dataSpace);
												}
												else
												{
													scopeId =  SpaceUtil.getZidFromScreenName(dataSpace);
												}
												
												// Both null and -100 mean no workspace, so only a
												// real id is stored on the request as
												// "zc_workspace_id".
												scopeId = (scopeId == null || scopeId.longValue() == -100L) ? null : scopeId;
												if(scopeId != null)
												{
													httpRequest.setAttribute("zc_workspace_id", scopeId);
												}
											}
											catch(Exception e)
											{
												LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from Path Segment", e);
											}
											// Sits outside the try block, so it also runs after an
											// exception. "-100", "Public" and null all come out as
											// null.
											dataSpace = (dataSpace == null || "-100".equals(dataSpace) || "Public".equals(dataSpace)) ? null : dataSpace;
											return dataSpace;
										};
				break;
				
			// Converts a numeric parameter to a screen name. Unlike the path-segment branch, it
			// does not filter "-100" or "Public".
			case "getParam":
				function = httpRequest -> {
											String dataSpace = null;
											try
											{
												dataSpace = innerFunc.apply(httpRequest);
												if(NumberUtils.isNumber(dataSpace))
												{
													dataSpace = SpaceUtil.getScreenNameFromZid(dataSpace);
												}
											}
											catch(Exception e)
											{
												LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from param", e);
											}
											return dataSpace;
				};  
				break;
			// Reads only the server name; innerFunc is not used, and non-portal hosts give null.
			case "getDomain":
				function = httpRequest ->   {
												String dataSpace = null;
												try
												{
													if(DomainUtil.isPortalDomain(httpRequest.getServerName()))
													{
														// Hosts ending with the configured customer-portal
														// pattern that are not new live domains are resolved
														// through their subdomain, using element 1 of the
														// returned details as the screen name.
														if(httpRequest.getServerName().endsWith(BusinessUtil.getRebrandValForKey("customerportaldomainpattern")) && !DomainUtil.isNewLiveDomain(httpRequest.getServerName()))
														{
															List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(ClientPortalUtil.getSubDomainFromServerName(httpRequest.getServerName()));
															if(!userDetails.isEmpty())
															{
																dataSpace = userDetails.get(1);
															}
															LOGGER.log(Level.SEVERE, "#THROTTLING INFO (Old live):: screenName : {0}", new Object[] {dataSpace});
														}
														else
														{
															// All other portal hosts are looked up as custom
															// domains; an unknown domain gives null.
															ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(httpRequest.getServerName());
															if(zidDetails != null)
															{
																dataSpace = zidDetails.getScreenName();
															}
														}
													}
												}
												catch(Exception e)
												{
													LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from Domain", e);
												}
												return dataSpace;
				};
				break;
			
			// Same numeric-to-screen-name conversion as getParam, applied to the header value.
			case "getHeader":
				function = httpRequest -> {
											String dataSpace = null;
											try
											{
												dataSpace = innerFunc.apply(httpRequest);
												if(NumberUtils.isNumber(dataSpace))
												{
													dataSpace = SpaceUtil.getScreenNameFromZid(dataSpace);
												}
											}
											catch(Exception e)
											{
												LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from header", e);
											}
											return dataSpace;
										};
				break;
		}
		return function;
	}
	
	/**
	 * These functions ignore the request contents and resolve from the current user, so no inner
	 * URL function is built.
	 */
	private Function<HttpServletRequest, String> createLoginUserBasedFunction(String conditionalExpression)
	{
		Function<HttpServletRequest, String> function = null;
		String functionName = conditionalExpression.substring(conditionalExpression.indexOf(DOUBLE_COLON)+2, conditionalExpression.indexOf(OPEN_BRACKET));
		
		switch(functionName)
		{
			case "getDefaultWorkspace":
				function = httpRequest -> {
											String dataSpace = null;
											try
											{
												String loginUserZuid = ZohoCreatorUtil.getLoginUserZuid();
												// A missing user or the "-100" zuid leaves the
												// result null without any lookup.
												if(loginUserZuid != null && !"-100".equals(loginUserZuid))
												{
													dataSpace = SpaceUtil.getScreenNameFromZid(SpaceUtil.getDefaultWorkspace(loginUserZuid));
												}
											}
											catch(Exception e)
											{
												LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from defaultWorkspace", e);
											}
											return dataSpace;
				};
				break;
				
			case "getOwnWorkspace":
				function = httpRequest -> {
											String dataSpace = null;
											try
											{
												// Resolves the space administered by the current
												// zuid, then converts its id to a screen name.
												dataSpace = SpaceUtil.getScreenNameFromZid(SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentZuid()));
											}
											catch(Exception e)
											{
												LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from own Workspace", e);
											}
											return dataSpace;
				};
				break;
		}
		return function;
	}
	
	/**
	 * Example: "util::foo(url::getParam(id))" gives method name "foo" and inner expression
	 * "url::getParam(id)". The last ")" is used so that nested parentheses stay inside the inner
	 * expression.
	 */
	private Function<HttpServletRequest, String> createUtilBasedFunction(String conditionalExpression)
	{
		String methodPart = conditionalExpression.substring(0, conditionalExpression.indexOf(OPEN_BRACKET));
		String methodName = methodPart.substring(methodPart.indexOf(DOUBLE_COLON) + 2);

		String innerExpr = conditionalExpression.substring(
				conditionalExpression.indexOf(OPEN_BRACKET) + 1,
				conditionalExpression.lastIndexOf(CLOSE_BRACKET));

		Function<HttpServletRequest, String> innerFunc =
				UrlFunctionFactory.createFunction(innerExpr);

		Function<HttpServletRequest, String> function = httpRequest -> {
			String dataSpace = null;
			try
			{
								String arg = innerFunc.apply(httpRequest);
								// A missing argument returns null before any reflection or lookup.
								if (arg == null)
								{
									return null;
								}

								// Util method is looked up by the name given in the expression
								Method utilMethod = DataSpaceUtil.class.getMethod(methodName, String.class);
								Object result = utilMethod.invoke(null, arg);

				if(result != null)
				{
									dataSpace = result.toString();
									if(NumberUtils.isNumber(dataSpace))
									{
										dataSpace = SpaceUtil.getScreenNameFromZid(dataSpace);
									}
								}

				// Same null, "-100" and "Public" filter as the path-segment branch, but here it is
				// skipped when an exception occurs.
				dataSpace = (dataSpace == null || "-100".equals(dataSpace) || "Public".equals(dataSpace)) ? null : dataSpace;
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from util method", e);
			}
			return dataSpace;
		};
		return function;
	}
}
