/*
 * Servlet filter that routes each request into a data scope chosen from the request's "sharedBy"
 * attribute. Requests whose URI ends in an extension listed in the "skip" init parameter go
 * straight down the chain. On a platform server, a missing or unusable sharing user is replaced by
 * a developer service org of the logged-in user, and that choice is written back to the request. A
 * bean looked up under the sharedBy value then receives the request, response and chain through
 * connectScope; with a blank value the chain runs without a scope. init must fill skip_urls before
 * doFilter can test extensions.
 */
package com.adventnet.appcreator.filter;

import com.adventnet.appcreator.bean.AppCreatorScopeFilterBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class AppCreatorScopeFilter implements Filter {

    protected static Logger logger = Logger.getLogger(AppCreatorScopeFilter.class.getName());

    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // The extension test runs first, so skipped URLs never reach the sharing-user lookup or
        // the scope bean.
        if (isSkipUrl((HttpServletRequest) request)) {
            chain.doFilter(request, response);
            return;
        }
        try {
            String sharedBy = (String) request.getAttribute("sharedBy");
            if(DataModelConstants.IS_PLATFORM_SERVER) {
                // When the sharing user is missing, invalid or a client account, use the login user's developer service org instead
                PublicUserMetaManagerBean pMMb = PublicUserMetaManagerBeanImpl.getInstance();
                ZCUsers curUser = null;
                try {
                    curUser = pMMb.getZCUsersByZuid(Long.parseLong(sharedBy));
                } catch (NumberFormatException e) {
                    // Missing or non-numeric sharedBy: treated as no sharing user
                }
                // The branch runs for a null, an invalid or a client-account user; a valid user
                // that is not a client account keeps the original sharedBy.
                if (curUser == null || !curUser.isObjectValid() || (curUser.isObjectValid() && curUser.isServiceCreatorClientAccount())) {
                    ServiceOrgAPI ServiceOrgApiObj = IAMProxy.getInstance().getServiceOrgAPI();
                    List<ServiceOrg> serviceOrgs = ServiceOrgApiObj.getAllServiceOrgs(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
                    if (serviceOrgs != null && !serviceOrgs.isEmpty()) {
                        Iterator<ServiceOrg> serviceOrgIterator = serviceOrgs.iterator();
                        // Every org whose id maps to a developer account overwrites sharedBy, so
                        // with several matches the last one in list order wins; with no match
                        // sharedBy keeps its earlier value.
                        while (serviceOrgIterator.hasNext()) {
                            ServiceOrg serviceOrg = serviceOrgIterator.next();
                            ZCUsers zcusers = pMMb.getZCUsersByZuid(Long.parseLong(serviceOrg.getZsoid()));
                            if (zcusers != null && zcusers.isCreatorDeveloperAccount()) {
                                sharedBy = serviceOrg.getZsoid();
                                logger.log(Level.SEVERE, "sharedby - {0}", sharedBy);
                                request.setAttribute("sharedBy", sharedBy);
                            }
                        }
                    }
                }
            }
            // Blank covers null, empty and whitespace-only values; such requests continue down the
            // chain with no scope connected.
            if (!StringUtils.isNotBlank(sharedBy)) {
                chain.doFilter(request, response);
                return;
            }
            try {
                logger.log(Level.SEVERE, " Connecting Scope --> " + sharedBy);
                // The bean is looked up by the sharedBy value, and connectScope is handed the
                // chain, so continuing the chain is left to that bean.
                AppCreatorScopeFilterBean bean = (AppCreatorScopeFilterBean) BeanUtil.lookup("AppCreatorScopeFilterBean", sharedBy);
                bean.connectScope(request, response, chain);
            } catch (IOException e) {
                throw e;
            } catch (ServletException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        catch (IOException e){
            logger.log(Level.SEVERE,"Exception occurred ",e);
            throw e;
        }
        catch (ServletException e){
            logger.log(Level.SEVERE,"Exception occurred ",e);
            throw e;
        }
        catch (Exception e){
            // Any other exception from the try is logged here and propagated as a ServletException.
            logger.log(Level.SEVERE,"Exception occurred ",e);
            throw new ServletException(e);
        }
    }

    /**
     * Reads the comma-separated "skip" list, e.g. "css,js,png", into skip_urls; entries are not
     * trimmed, so "css, js" stores " js" and a .js URI would not match it.
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        String skip = filterConfig.getInitParameter("skip");
        skip_urls = new HashSet<String>();
        if (StringUtils.isNotBlank(skip)) {
            String[] extentions = skip.split(",");
            for (int i = 0; i < extentions.length; i++) {
                String extn = extentions[i];
                skip_urls.add(extn);
            }
        }
    }
    private HashSet<String> skip_urls;

    /**
     * Takes the text after the last dot of the request URI: "/app/main.css" gives "css", while a
     * URI with no dot gives the whole URI, which matches only if listed verbatim.
     */
    private boolean isSkipUrl(HttpServletRequest req) {
        String url = req.getRequestURI();
        String[] tokens = url.split("\\.");

        String extn = tokens[tokens.length - 1];

        return skip_urls.contains(extn);
    }
}
