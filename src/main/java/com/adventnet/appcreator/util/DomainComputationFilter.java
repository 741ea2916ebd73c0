/*
 * Servlet filter that records in a thread-local whether the host is a valid org custom domain,
 * then decides from the URI, host and workspace id whether the request is eligible for domain
 * checking. For an eligible request it computes the expected rebranded host for the URL group and
 * logs when the actual host differs. checkAndRedirectToValidDomain always returns false, so every
 * request that gets past the checks without an exception continues down the chain. The
 * thread-local is cleared in a finally block after each request.
 */
package com.adventnet.appcreator.util;

import com.zoho.commons.bean.MangoBean;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.orgcustomdomain.util.AccountCustomDomainUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DomainComputationFilter implements Filter {

    private static final Logger LOGGER = Logger.getLogger(DomainComputationFilter.class.getName());

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // Nothing to initialize
    }

    // Request attribute name
    private static final String WORKSPACE_ID      = "zc_workspace_id";
    /**
     * Starts as FALSE on each thread; doFilter sets it before isIgnoreRedirect reads it and
     * removes it afterwards, so a pooled thread never keeps a previous request's value.
     */
    public static final ThreadLocal<Boolean> IS_ORG_CUSTOM_DOMAIN = ZSecThreadLocal.withInitial(() -> Boolean.FALSE);

    @Override
    public void destroy() {
        // Nothing to destroy
    }

    /**
     * Declaration order matters because getPatternEnum returns the first match: "/app/preview/x"
     * is BUILDER, not LIVE, since BUILDER comes first.
     */
    private enum URLGROUPS {
        ADMINAPIS("/adminapi/v1/orgs/"),
        USERHOME("/userhome/"), // NO I18N
        /**
         * One group may list several URI prefixes separated by commas.
         */
        BUILDER("/appbuilder/,/preview/,/app/preview/"),
        LIVE("/app/"),
        OTHERS("");

        private final String pattern;

        private URLGROUPS(String pattern) {
            this.pattern = pattern;
        }

        private String getPattern() {
            return pattern;
        }

        private static URLGROUPS getPatternEnum(String requestUri) {
            for (URLGROUPS urlGroup : URLGROUPS.values()) {
                // OTHERS is skipped because its empty pattern would match every URI through
                // startsWith("").
                if (urlGroup != OTHERS) {
                    String[] patterns = urlGroup.getPattern().split(",");
                    for (String pattern : patterns) {
                        if (requestUri.startsWith(pattern)) {
                            return urlGroup;
                        }
                    }
                }
            }
            // return OTHERS enum value if no pattern matches the pre-defined values during our approach.
            // We will ignore the redirect for this request.
            return OTHERS;
        }
    }

    //request URI to ignore for redirect
    private static final String[] REDIRECT_IGNORE_PATTERNS = {
        "/userhome/([A-Za-z0-9_.\\-]*)/tracker/client",
        "/userhome/([A-Za-z0-9_.\\-]*)/userHelpLinkTracking"
    };
    /**
     * Compiled once in the static block below, so each request only runs the matchers.
     */
    private static final Pattern[] COMPILED_IGNORE_PATTERNS = new Pattern[REDIRECT_IGNORE_PATTERNS.length];
    
    static {
        for (int i = 0; i < REDIRECT_IGNORE_PATTERNS.length; i++) {
            COMPILED_IGNORE_PATTERNS[i] = Pattern.compile(REDIRECT_IGNORE_PATTERNS[i]);
        }
    }

    private boolean isIgnoreRedirect(HttpServletRequest request) {
        try {
            String requestURI = request.getRequestURI();
            String requestServerName = request.getServerName();
            
            // Check if URI matches ignore patterns
            boolean matchesIgnorePattern = false;
            for (Pattern pattern : COMPILED_IGNORE_PATTERNS) {
                // find() matches anywhere in the URI, so "/userhome/acme/tracker/client/x" is also
                // ignored.
                if (pattern.matcher(requestURI).find()) {
                    matchesIgnorePattern = true;
                    break;
                }
            }
            
            // The attribute must be a Long; any other type throws ClassCastException, which the
            // catch turns into a skip.
            Long scopeId = (Long) request.getAttribute(WORKSPACE_ID);
            // The conditions short-circuit in order, so isWorkspaceCreated is reached only with a
            // non-null scopeId and after the cheaper host and URI checks.
            return matchesIgnorePattern ||
                scopeId == null || // No scopeId found
                DomainUtil.isPublicDomain(requestServerName) || // Public domains
                DevZoneUtil.isDeveloperZoneRequest(request) || // devZone request
                URLGROUPS.getPatternEnum(requestURI) == URLGROUPS.OTHERS || // Pattern not found as pre-defined values
                (!DomainUtil.isLiveDomain(requestServerName) && !IS_ORG_CUSTOM_DOMAIN.get()) || // Not matching any defined domains
                SpaceUtil.isWorkspaceCreated(scopeId) != SpaceUtil.WORKSPACE_CREATED; // Workspace not yet created
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while processing request for domain computation. Skipping redirect.", e);
            // Any failure counts as "ignore", so the request still continues down the chain.
            return true; // In case of any error, skip redirect
        }
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        try {
            String requestServerName = httpRequest.getServerName();
            // Must run before isIgnoreRedirect, which reads this value for the domain check.
            IS_ORG_CUSTOM_DOMAIN.set(AccountCustomDomainUtil.isValidOrgCustomDomain(requestServerName));

            // Check if request should be processed and redirect if needed
            if (isIgnoreRedirect(httpRequest)) {
                // If not, continue the chain without redirection
                chain.doFilter(request, response);
                return;
            }
            
            // Check if redirect is needed and perform it if necessary
            boolean redirected = checkAndRedirectToValidDomain(httpRequest, httpResponse);
            
            // If no redirect was performed, continue the filter chain
            if (!redirected) {
                chain.doFilter(request, response);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in DomainComputationFilter: ", e);
            // The try also covers chain.doFilter, so exceptions from later filters and servlets
            // are logged here and wrapped in ServletException as well.
            throw new ServletException(e);
        }finally {
            IS_ORG_CUSTOM_DOMAIN.remove();
        }
    }

    private boolean checkAndRedirectToValidDomain(HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        String requestServerName = request.getServerName();
        String requestURI = request.getRequestURI();

        // Get the workspace id set on the request
        Long scopeId = (Long) request.getAttribute(WORKSPACE_ID);

        URLGROUPS requestPattern = URLGROUPS.getPatternEnum(requestURI);
        // scopeId is non-null here because isIgnoreRedirect returns true whenever it is null; the
        // domain lookup runs inside MangoBean.newBiter keyed by that id.
        String computedDomain = (String) MangoBean.newBiter(scopeId.toString()).bite(() -> {
            String domain = null;
            try{
                switch (requestPattern) {
                    case ADMINAPIS:
                    case USERHOME:
                        // Admin API and user home URIs share the dashboard host key.
                        domain = DomainUtil.getRebrandDomainForKey("dashboardservername");
                        break;
                    case LIVE:
                        domain = DomainUtil.getRebrandDomainForKey("creatorappservername");
                        break;
                    case BUILDER:
                        domain = DomainUtil.getRebrandDomainForKey("creatorservername");
                        break;
                    default:
                        // No redirection
                        break;
                }
            } catch (Exception e) {
                // A lookup failure is only logged; domain stays null and no mismatch is reported.
                LOGGER.log(Level.SEVERE, "Error while computing domain for the request", e);
            }
            return domain;
        });

        // A null result or a host equal to the computed one logs nothing.
        if (computedDomain != null && !computedDomain.equals(requestServerName)) {
            //domain mismatch detected
            LOGGER.log(Level.SEVERE, "Current domain - {0} differs from Computed domain - {1} for requestUri - {2}",
                new Object[]{requestServerName, computedDomain, requestURI});
        }
        return false;
    }

    private void performRedirect(HttpServletResponse response, String redirectURL) {
        // 307 tells the client to repeat the same method and body at the Location URL; no response
        // body is written here.
        response.setStatus(HttpServletResponse.SC_TEMPORARY_REDIRECT); // Status code 307
        response.setHeader("Location", redirectURL);
        response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
    }
}
