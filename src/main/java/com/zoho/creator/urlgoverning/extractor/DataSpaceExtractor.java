/*
 * Turns a data-space attribute expression into per-request logic that resolves a workspace screen
 * name from an HTTP request. The constructor parses the expression once into a true-branch
 * function; for a conditional expression it also builds a predicate and a false-branch function.
 * extract evaluates them against each request. Each branch is dispatched on its source prefix
 * (url, login_user or util) to a builder whose lambda reads the request, the login user or a
 * DataSpaceUtil method. Most lambdas convert IDs to screen names through SpaceUtil. Each lambda
 * logs and swallows its exceptions and then returns whatever value it held, which may be null.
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

import org.apache.commons.lang3.math.NumberUtils;

public class DataSpaceExtractor {

    private static final Logger LOGGER = Logger.getLogger(DataSpaceExtractor.class.getName());

    private static final String ESCAPE_CHARACTER = "\\";
    private static final String QUESTION_MARK = "?";
    private static final String OPEN_BRACKET = "(";
    private static final String CLOSE_BRACKET = ")";
    private static final String PIPE = "|";
    private static final String DOUBLE_COLON = "::";
    private static final String FRONT_SLASH = "/";

    /**
     * Maps the text before "::" in a branch expression to the builder that handles it. fromValue
     * throws IllegalArgumentException for any other prefix, so a bad expression fails at
     * construction rather than per request.
     */
    private enum DataSpaceSource {
        URL("url"),
        LOGIN_USER("login_user"),
        UTIL("util");

        private String value;

        DataSpaceSource(String value) {
            this.value = value;
        }

        private static DataSpaceSource fromValue(String value) {
            for (DataSpaceSource source : DataSpaceSource.values()) {
                if (source.value.equals(value)) {
                    return source;
                }
            }
            throw new IllegalArgumentException("Invalid DataSpaceSource: " + value);
        }
    }

    /**
     * Assigned only inside parseDataSpace. condition and falseValueFunction stay null unless the
     * attribute contains "?".
     */
    private Function<HttpServletRequest, String> trueValueFunction;
    private Function<HttpServletRequest, String> falseValueFunction;
    private Predicate<HttpServletRequest> condition;

    public DataSpaceExtractor(String dataSpaceAttr) {
        parseDataSpace(dataSpaceAttr);
    }

    /**
     * With no condition the true branch always runs. Otherwise a failing predicate selects the
     * false branch. For "A?B|C", a request where A tests false is resolved by C.
     */
    public String extract(HttpServletRequest httpRequest) {
        if (condition != null && !condition.test(httpRequest)) {
            return falseValueFunction.apply(httpRequest);
        }
        return trueValueFunction.apply(httpRequest);
    }

    // Attribute is either a single expression or "condition?trueExpression|falseExpression"
    private void parseDataSpace(String dataSpaceAttr) {
        if (dataSpaceAttr.contains(QUESTION_MARK)) {
            // String.split takes a regex, so "?" must be escaped as "\?". Only the first piece
            // becomes the predicate, and the second piece is split on the escaped pipe into
            // exactly two branches.
            String conditionalStatement = dataSpaceAttr.split(ESCAPE_CHARACTER + QUESTION_MARK)[0];
            condition = UrlFunctionFactory.createPredicate(conditionalStatement);
            String[] conditionalExpressions = dataSpaceAttr.split(ESCAPE_CHARACTER + QUESTION_MARK)[1].split(ESCAPE_CHARACTER + PIPE);
            trueValueFunction = createDataSpaceFunction(conditionalExpressions[0]);
            falseValueFunction = createDataSpaceFunction(conditionalExpressions[1]);
        }
        else {
            trueValueFunction = createDataSpaceFunction(dataSpaceAttr);
        }
    }

    private Function<HttpServletRequest, String> createDataSpaceFunction(String conditionalExpression) {
        // Takes the prefix before the first "::", so "login_user::getDefaultWorkspace()" selects
        // LOGIN_USER. An expression without "::" makes indexOf return -1, and substring then
        // throws.
        DataSpaceSource dataSpaceSource = DataSpaceSource.fromValue(conditionalExpression.substring(0, conditionalExpression.indexOf(DOUBLE_COLON)));
        switch (dataSpaceSource) {
            case URL:
                return createUrlBasedFunction(conditionalExpression);
            case LOGIN_USER:
                return createLoginUserBasedFunction(conditionalExpression);
            case UTIL:
                return createUtilBasedFunction(conditionalExpression);
            default:
                return null;
        }
    }

    private Function<HttpServletRequest, String> createUrlBasedFunction(String conditionalExpression) {
        Function<HttpServletRequest, String> function = null;
        // Extracts the name between "::" and the first "(": "url::getParam(x)" gives "getParam".
        // Names outside the four cases leave the returned function null.
        String functionName = conditionalExpression.substring(conditionalExpression.indexOf(DOUBLE_COLON) + 2, conditionalExpression.indexOf(OPEN_BRACKET));
        // Built from the whole expression, including the prefix, and shared by the lambdas below;
        // getDomain is the one case that never calls it.
        Function<HttpServletRequest, String> innerFunc = UrlFunctionFactory.createFunction(conditionalExpression);
        switch (functionName) {
            case "getPathSegment":
                function = httpRequest -> {
                    String dataSpace = null;
                    Long scopeId = null;
                    try {
                        dataSpace = innerFunc.apply(httpRequest);
                        String requestUri;
                        // After a servlet forward this standard attribute holds the URI the client
                        // actually requested, so the prefix check below sees the original path
                        // rather than the forward target.
                        if(httpRequest.getAttribute("javax.servlet.forward.request_uri") != null){
                            requestUri = (String) httpRequest.getAttribute("javax.servlet.forward.request_uri");
                        }
                        else{
                            requestUri = httpRequest.getRequestURI();
                        }
                        // For admin API paths the segment is first passed through
                        // ICRESTCommonUtil.getOrgId before the lookups below.
                        if(requestUri.startsWith("/adminapi/v1")){
                            dataSpace = ICRESTCommonUtil.getOrgId(dataSpace);
                        }
                        // A numeric segment is treated as the ID: it is kept as scopeId and
                        // replaced by its screen name. Any other segment is treated as a screen
                        // name and its ID is looked up.
                        if (NumberUtils.isNumber(dataSpace)) {
                            scopeId =  Long.valueOf(dataSpace);
                            dataSpace = SpaceUtil.getScreenNameFromZid(dataSpace);
                        } else {
                            scopeId = SpaceUtil.getZidFromScreenName(dataSpace);
                        }
                        // An ID equal to -100 is discarded along with null, so "zc_workspace_id"
                        // is set on the request only when a real ID was found.
                        scopeId = scopeId != null && !String.valueOf("-100").equals(scopeId.toString()) ? scopeId : null;
                        if(scopeId != null) httpRequest.setAttribute("zc_workspace_id",scopeId);
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from Path Segment", ex);
                    }
                    // Applied after the catch, so a value assigned before an exception is still
                    // filtered. Null, "-100" and "Public" all resolve to null.
                    dataSpace = (dataSpace == null || String.valueOf("-100").equals(dataSpace) || "Public".equals(dataSpace)) ? null : dataSpace;
                    return dataSpace;
                };
                break;
            case "getParam":
                function = httpRequest -> {
                    String dataSpace = null;
                    try {
                        dataSpace = innerFunc.apply(httpRequest);
                        // NumberUtils.isNumber returns false for null, so a missing parameter
                        // passes through as null without a lookup.
                        if (NumberUtils.isNumber(dataSpace)) {
                            dataSpace =  SpaceUtil.getScreenNameFromZid(dataSpace);
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from param", ex);
                    }
                    return dataSpace;
                };
                break;
            case "getDomain":
                function = httpRequest -> {
                    String dataSpace = null;
                    try {
                        // Only portal domains resolve here; any other server name yields null.
                        if (DomainUtil.isPortalDomain(httpRequest.getServerName())) {
                            // A server name ending in the rebranded customer-portal pattern, and
                            // not a new live domain, is resolved through its subdomain's user
                            // details. Every other portal domain is treated as a custom domain.
                            if (httpRequest.getServerName().endsWith(BusinessUtil.getRebrandValForKey("customerportaldomainpattern")) && !DomainUtil.isNewLiveDomain(httpRequest.getServerName())) {
                                List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(ClientPortalUtil.getSubDomainFromServerName(httpRequest.getServerName()));
                                if (!userDetails.isEmpty()) {
                                    dataSpace = userDetails.get(1); // screenName
                                }
                                LOGGER.log(Level.SEVERE, "#THROTTLING INFO (Old live):: screenName : {0}", new Object[]{dataSpace});
                            }
                            else{
                                ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(httpRequest.getServerName());
                                if (zidDetails != null) {
                                    dataSpace = zidDetails.getScreenName();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from Domain", ex);
                    }
                    return dataSpace;
                };
                break;
            case "getHeader":
                function = httpRequest -> {
                    String dataSpace = null;
                    try {
                        dataSpace = innerFunc.apply(httpRequest);
                        if (NumberUtils.isNumber(dataSpace)) {
                            dataSpace =  SpaceUtil.getScreenNameFromZid(dataSpace);
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from header", ex);
                    }
                    return dataSpace;
                };
                break;
            default:
                break;
        }
        return function;
    }

    private Function<HttpServletRequest, String> createLoginUserBasedFunction(String conditionalExpression) {
        Function<HttpServletRequest, String> function = null;
        String functionName = conditionalExpression.substring(conditionalExpression.indexOf(DOUBLE_COLON) + 2, conditionalExpression.indexOf(OPEN_BRACKET));
        switch (functionName) {
            case "getDefaultWorkspace":
                function = httpRequest -> {
                    String dataSpace = null;
                    try {
                        String zuid = ZohoCreatorUtil.getLoginUserZuid();
                        // Skips the lookup when there is no login user or the ZUID equals "-100",
                        // leaving the result null.
                        if (zuid != null && !String.valueOf("-100").equals(zuid)) {
                            dataSpace = SpaceUtil.getScreenNameFromZid(SpaceUtil.getDefaultWorkspace(zuid));
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from defaultWorkspace", ex);
                    }
                    return dataSpace;
                };
                break;
            case "getOwnWorkspace":
                function = httpRequest -> {
                    String dataSpace = null;
                    try {
                        // Resolves the workspace the current user administers, then converts its
                        // ID to a screen name in the same call chain.
                        dataSpace = SpaceUtil.getScreenNameFromZid(SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentZuid()));
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from own Workspace", ex);
                    }
                    return dataSpace;
                };
                break;
            default:
                break;
        }
        return function;
    }

    private Function<HttpServletRequest, String> createUtilBasedFunction(String conditionalExpression) {
        // The method name is the text between "::" and the first "(", while the inner expression
        // runs from that "(" to the last ")", so nested calls survive. For example,
        // "util::foo(url::getParam(x))" gives the name foo and the inner expression
        // "url::getParam(x)".
        String methodPart = conditionalExpression.substring(0, conditionalExpression.indexOf(OPEN_BRACKET));
        String methodName = methodPart.substring(methodPart.indexOf(DOUBLE_COLON) + 2);
        String innerExpr = conditionalExpression.substring(conditionalExpression.indexOf(OPEN_BRACKET) + 1, conditionalExpression.lastIndexOf(CLOSE_BRACKET));
        Function<HttpServletRequest, String> innerFunc = UrlFunctionFactory.createFunction(innerExpr);
        Function<HttpServletRequest, String> function = httpRequest -> {
          String dataSpace = null;
          try {
              String arg = innerFunc.apply(httpRequest);
              // A null argument returns before any reflective lookup or call.
              if(arg == null){
                  return null;
              }
              // Requires a public DataSpaceUtil method taking one String. Invoking with a null
              // receiver only works for a static method, and a missing method surfaces as an
              // exception that the catch below logs.
              Method utilMethod = DataSpaceUtil.class.getMethod(methodName, new Class[]{String.class});
              Object result = utilMethod.invoke(null, arg);
              if(result != null){
                  dataSpace = result.toString();
                  if(NumberUtils.isNumber(dataSpace)){
                      dataSpace = SpaceUtil.getScreenNameFromZid(dataSpace);
                  }
              }
              // Uses the same filter as getPathSegment, so "-100" and "Public" from the util
              // method also resolve to null.
              dataSpace = (dataSpace == null || String.valueOf("-100").equals(dataSpace) || "Public".equals(dataSpace)) ? null : dataSpace;
          } catch (Exception ex) {
              LOGGER.log(Level.SEVERE, "THROTTLING::Exception while fetching dataSpace from util method", ex);
          }
          return dataSpace;
        };
        return function;
    }
}
