/*
 * Wraps each HTTP request in a feature-tracking session when the tracker flag is on and data push
 * is not blocked, and passes the request on untouched otherwise. The filter resolves a feature
 * path for the request and starts tracking only when tracking is enabled and there is a current
 * user or the request counts as public. It then runs the rest of the chain and, in a finally
 * block, completes the session only if the tracker data has acceptable SAS and org IDs.
 * trackFeature lets other code record one feature directly: it adds details to a session that is
 * already running, or starts and completes its own. Both paths share the tracker data that
 * FeatureTracker.getTrackerData returns.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.instrument.ma.FeatureTracker;
import com.zoho.instrument.ma.TrackerConf;
import com.zoho.instrument.ma.TrackerData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

import org.apache.commons.lang.StringUtils;

public class FeatureTrackingFilter implements Filter
{
	private static final Logger LOGGING = Logger.getLogger(FeatureTrackingFilter.class.getName());
	/**
	 * Used only for the skip message in doFilter, where every other message logs at SEVERE; it is
	 * public and non-final, so other code may change it.
	 */
	public static Level level = Level.INFO;
    private FilterConfig filterConfig = null;
    /**
     * Static, so it is shared by every instance of this filter; while it stays null, no URI is
     * excluded.
     */
    private static String excludePattern = null;
    private static List<String> publicAPIs = null;
    static {
    	publicAPIs = new ArrayList<String>();
    	publicAPIs.add("/showRss.do");
    	publicAPIs.add("/downloadRss.do");
    	publicAPIs.add("/showJson.do");
    	publicAPIs.add("/downloadJson.do");
    	publicAPIs.add("/showXml.do");
    	publicAPIs = Collections.unmodifiableList(publicAPIs);
    } 
    
    @Override
	public void init(FilterConfig conf) throws ServletException
	{
        this.filterConfig = conf;
        // A missing or empty value leaves the static pattern as it was, which may be a value set
        // by an earlier init.
        String excludeUrls = filterConfig.getInitParameter("exclude");
        if ((excludeUrls != null) && (excludeUrls.length() != 0))
        {
            excludePattern = excludeUrls;
        }
	}
	
	@Override
	public void doFilter( ServletRequest requests, ServletResponse responses, FilterChain chain ) throws IOException, ServletException
	{
		if(BusinessUtil.MICS_TRACKER_ENABLED && !FeatureStatusUtil.isMicsDataPushBlocked()) {
            String urlString;
            HttpServletRequest request = (HttpServletRequest)requests;
            // Pattern.matches must match the whole URI, so "/api/.*" matches "/api/x" but not
            // "/app/api/x".
            if ((excludePattern != null) && (Pattern.matches(excludePattern, request.getRequestURI())))
            {
                chain.doFilter(request, responses);
                return;
            }
            if(request.getRequestURI() != null && request.getRequestURI().contains("/tracker/client")) {
                chain.doFilter(request, responses);
                return;
            }
            try
            {
                SecurityRequestWrapper securityWrapper = SecurityRequestWrapper.getInstance(request);
                // Only the path is kept from the action rule; the fallback below is used when the
                // security wrapper throws.
                urlString = securityWrapper.getURLActionRule().getPath();
            }
            catch (IAMSecurityException e)
            {
                urlString = request.getRequestURL().toString();
                urlString = urlString.substring(urlString.lastIndexOf('/'));
            }
            
            // The finally block also runs after the skip return below, so a skipped request still
            // goes through the data check and logging.
            try {
                // A non-null result marks an API URL, whose path is replaced by its tracking
                // feature path before the conf lookup.
                if (MicsUtil.API_TYPES.isAPIURL(urlString) != null)
                {
                    urlString = MicsUtil.API_TYPES.getMicsFeaturePath(urlString);
                }
                TrackerConf trackerConf = FeatureTracker.getTrackerConf(urlString);
                boolean isTrackingEnabled = FeatureTracker.isTrackingEnabled();
                CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
                // An anonymous request to "/showRss.do", or one with a zc_ReWriteLine parameter,
                // is still tracked; an anonymous request to any other URI is skipped.
                if (!isTrackingEnabled || (currentUser == null && !isPublicAPI(request)))
                {
                	LOGGING.log(level, "[FEATURE TRACKING] Skipped isTrackingEnabled :: {0} currentUser :: {1}", new Object[] { isTrackingEnabled, currentUser });
                    chain.doFilter(requests, responses);
                	return;
                }
                // start must come first, because the tracker data read next, filled with user
                // agent data and given the defaults, belongs to the session it opens.
                FeatureTracker.start(trackerConf);
                TrackerData data= FeatureTracker.getTrackerData();
                MicsUtil.includeUserAgentData(request, data);
                FeatureTracker.includeDefaults(trackerConf, request);
                LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking - Start. Url - {0}", new Object[]{urlString});
                // The chain runs inside the try, so an exception from downstream still reaches the
                // finally block before it propagates.
                chain.doFilter(requests, responses);
            	
            }
            finally
            {
                try
                {
                	TrackerData data= FeatureTracker.getTrackerData();
                	if(data != null) {
	                	// Data whose SAS ID is one of these fixed values, or whose org ID is 0 or
	                	// 1, is logged and never completed.
	                	if(data.getSasID() == 0L || data.getSasID() == 1252L || data.getSasID() == 501L || data.getSasID() == 3L || data.getSasID() == 1L || data.getOrgID() == 0L || data.getOrgID() == 1L ) {
	                		LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking failed. Data is Invalid. Data - {0} Url - {1}", new Object[]{data, urlString});
	                	} else {
	                		FeatureTracker.complete();
	                        LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking Completed. {0}", new Object[]{data});
	                	}
                	} else {
                 		LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking failed. Data is empty. Data - {0} Url - {1}", new Object[]{data, urlString});
                	}
                }
				catch (Exception excp)
				{
					LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while completing feature tracking :: " + excp.getMessage(), excp);
				}
            	
            }
		} else {
			chain.doFilter(requests, responses);
		}

	}
	
	private static void addProtocalVersionParam(HttpServletRequest req, TrackerData data) {
		try {
			// The header is added as a parameter only when it is present and non-empty; any
			// failure is logged instead of thrown.
			String protocalVersion = req.getHeader("lb_ssl_version");
			if(StringUtils.isNotEmpty(protocalVersion)) {
				data.addParam("Protocal_Version", protocalVersion);
			}
		} catch (Exception excp) {
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while adding protocol data for feature tracking :: " + excp.getMessage(), excp);
		}
	}
	
	public static boolean isPublicAPI(HttpServletRequest request) {
		// The parameter's presence is enough, whatever its value, even an empty one.
		boolean zcRewriteLine = request.getParameter("zc_ReWriteLine") != null;
		return publicAPIs.contains(request.getRequestURI()) || zcRewriteLine;
	}
	
	/**
	 * For integration calls the user is the space's admin, so spaceId must be numeric; a bad value
	 * throws NumberFormatException, which the outer catch logs.
	 */
	public static void trackFeature(HttpServletRequest request, String featureURL, String spaceId, Boolean integrationCall) {
		if(BusinessUtil.MICS_TRACKER_ENABLED && FeatureTracker.isTrackingEnabled() && !FeatureStatusUtil.isMicsDataPushBlocked()) 
        {
            try {
            	Long zuid = null;
            	if(integrationCall) {
            		zuid= SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(spaceId));
            	} else {
            		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
                    if (currentUser == null)
                    {
                    	LOGGING.log(Level.INFO, "[FEATURE TRACKING] [INDIVIDUAL] Skipped currentUser :: {0}", new Object[] {currentUser});
                    	return;
                    }
                    zuid = currentUser.getZuid(); 
            	}
                TrackerData data= FeatureTracker.getTrackerData();
                // When a session is already open, for example inside doFilter, only the details
                // are set here and that session's owner completes it.
                if(data != null) {
                	setIndividualData(request, spaceId, zuid, featureURL, integrationCall);
                	
                } else {
                    // With no open session, this method starts one, fills it in the same order as
                    // doFilter and then completes it itself.
                    TrackerConf trackerConf = FeatureTracker.getTrackerConf(featureURL);
                    FeatureTracker.start(trackerConf);
                    data= FeatureTracker.getTrackerData();
	                MicsUtil.includeUserAgentData(request, data);
	                FeatureTracker.includeDefaults(trackerConf, request);
	                setIndividualData(request, spaceId, zuid, featureURL, integrationCall);
	                try {
                    	// The data is read again after setIndividualData, so the ID check sees the
                    	// details that were just set.
                    	data= FeatureTracker.getTrackerData();
	                	if(data != null) {
		                	if(data.getSasID() == 0L || data.getSasID() == 1252L || data.getSasID() == 501L || data.getSasID() == 3L || data.getSasID() == 1L || data.getOrgID() == 0L || data.getOrgID() == 1L ) {
		                		LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking failed. Data is Invalid. Data - {0} Url - {1}", new Object[]{data, featureURL});
		                	} else {
			                	FeatureTracker.complete();
			                    LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking Completed. {0}", new Object[]{data});
		                	}
	                	} else {
	                 		LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking failed. Data is empty. Data - {0} Url - {1}", new Object[]{data, featureURL});
	                	}
	                }
					catch (Exception excp)
					{
						LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Exception while completing feature tracking :: " + excp.getMessage(), excp);
					}
                }
            }
            catch (Exception exp)
            {
            	LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Exception while configure feature tracking :: " + exp.getMessage(), exp);
            }
        }
	}
	
	private static void setIndividualData(HttpServletRequest request, String spaceId, Long zuId, String featureURL, Boolean integrationCall) {
		try {
			// An empty spaceId gives a null scope, which later blocks setting the tracking
			// details.
			Long scopeId = StringUtils.isNotEmpty(spaceId) ? Long.parseLong(spaceId) : null;
			String planName = null;
            // Platform client accounts of a service creator take their plan name from the service
            // payment data; every other case uses the pricing plan.
            if(AuthUtil.isPlatform() && PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId).isServiceCreatorClientAccount()) {
            	planName = ServicePaymentUtil.getClientPlanName(scopeId, request);
            } else {
            	// The free plan is the default when the current plan number cannot be read; the
            	// lookup error is logged and not rethrown.
            	Integer planNo = ZCPlanMeta.getInstance().getFreePlan();
				try {
	            	planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
				} catch(Exception ex) {
					LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Plan Number Exception", ex);
				}
				planName = PricingUtil.getPlanName(planNo);
				if(!planName.contains("Zoho One") && PricingUtil.getPlanVersion(planNo) != null) {
					// Adds the upper-cased plan version as a prefix unless the name contains the
					// literal checked above, so version "v5" and name "Standard" give "V5 -
					// Standard".
					planName = PricingUtil.getPlanVersion(planNo).toUpperCase()+" - "+planName;
				}
            }
			TrackerData data= FeatureTracker.getTrackerData();
            LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking - Start Data. Data - {0} Url - {1} integrationCall - {2}", new Object[]{data, featureURL, integrationCall});
            // Details are set only when the user, the scope and a non-empty plan name are all
            // present; otherwise the missing values are logged.
            if (zuId != null && scopeId != null && StringUtils.isNotEmpty(planName)) {
            	CreatorInstrumentManager.getInstance().setFeatureTrackingDetails(zuId, scopeId, planName);
            } else {
        		LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Data is invalid. zuid - {0} scopeid - {1} planName - {2} featureUrl - {3}", new Object[]{zuId, scopeId, planName, featureURL});
            }
		} catch (Exception exp) {
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Exception - setIndividualData :: " + exp.getMessage(), exp);
		}
	}
    
	/**
	 * There is nothing to release, because the static exclude pattern and public URI list stay for
	 * the life of the class.
	 */
	@Override
	public void destroy()
	{
	}

}
