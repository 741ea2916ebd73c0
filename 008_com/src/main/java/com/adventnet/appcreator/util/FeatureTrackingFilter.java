/*
 * Servlet filter that wraps each request in a feature-tracking session: it resolves a feature path
 * for the request, starts tracking when tracking is on and there is a current user or a public API
 * call, runs the chain, and in a finally block completes tracking unless the collected SAS or org
 * id is in a fixed excluded set. Requests bypass tracking when the global tracker flag is off,
 * data push is blocked, the URI matches the configured exclude regex, or it targets the tracker
 * client path. trackFeature runs the same start, fill and complete sequence outside the filter for
 * one feature URL and space, with setIndividualData attaching user, scope and plan details.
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

public class FeatureTrackingFilter implements Filter {

	private static final Logger LOGGING = Logger.getLogger(FeatureTrackingFilter.class.getName());
	/**
	 * Public and mutable so the log level of the "Skipped" message can be changed at runtime.
	 */
	public static Level level = Level.INFO;
	private FilterConfig filterConfig = null;

	/**
	 * Static, so the value set by the last init call applies to every instance of the filter.
	 */
	private static String excludePattern = null;

	/**
	 * Filled once in the static block and then replaced by an unmodifiable view, so later add
	 * calls throw.
	 */
	private static List<String> publicAPIs =  new ArrayList<String>();

	static {
		publicAPIs.add("/showRss.do");
		publicAPIs.add("/downloadRss.do");
		publicAPIs.add("/showJson.do");
		publicAPIs.add("/downloadJson.do");
		publicAPIs.add("/showXml.do");
		publicAPIs.add("/showJsonApi.do");
		publicAPIs = Collections.unmodifiableList(publicAPIs);
	}

	@Override
	public void init(FilterConfig conf) throws ServletException {

		filterConfig = conf;
		// A missing or empty "exclude" parameter leaves the previous pattern, possibly null, in
		// place.
		String excludeUrls = filterConfig.getInitParameter("exclude");
		if (excludeUrls != null && excludeUrls.length() != 0) {
			excludePattern = excludeUrls;
		}
	}

	public void doFilter(ServletRequest requests, ServletResponse responses, FilterChain chain) throws IOException, ServletException {

		// Checked before the cast so that non-HTTP requests pass through whenever tracking is off.
		if(!BusinessUtil.MICS_TRACKER_ENABLED || FeatureStatusUtil.isMicsDataPushBlocked()) {
			chain.doFilter(requests, responses);
			return;
		}

		final HttpServletRequest request = (HttpServletRequest) requests;

		// Pattern.matches compiles the regex on each call and requires it to match the whole URI,
		// not just a part.
		if (excludePattern != null && Pattern.matches(excludePattern, request.getRequestURI())) {
			chain.doFilter(request, responses);
			return;
		}
		if(request.getRequestURI() != null && request.getRequestURI().contains("/tracker/client")) {
			chain.doFilter(request, responses);
			return;
		}
		String urlString;
		// Prefers the path of the matched URL action rule; if the wrapper throws, it falls back to
		// the last URL segment with its slash, e.g. ".../app/showJson.do" gives "/showJson.do".
		try {
			final SecurityRequestWrapper securityWrapper = SecurityRequestWrapper.getInstance(request);
			urlString = securityWrapper.getURLActionRule().getPath();
		} catch (IAMSecurityException e) {
			urlString = request.getRequestURL().toString();
			urlString = urlString.substring(urlString.lastIndexOf('/'));
		}
		try {
			// API URLs are tracked only when the server setting is on, and then under their mapped
			// feature path; this early return is inside try, so the finally block still runs.
			if(MicsUtil.API_TYPES.isAPIURL(urlString) != null) {
				if(! ServerSettings.isPropertyEnable("enable_feature_tracking_for_api")) {
					chain.doFilter(request, responses);
					return;
				}
				urlString = MicsUtil.API_TYPES.getMicsFeaturePath(urlString);
			}
			TrackerConf trackerConf = FeatureTracker.getTrackerConf(urlString);
			boolean isTrackingEnabled = FeatureTracker.isTrackingEnabled();
			CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
			// When tracking is not started the chain still runs, and the finally block only finds
			// data if some was already present.
			if(isTrackingEnabled && (currentUser != null || isPublicAPI(request))) {
				FeatureTracker.start(trackerConf);
				final TrackerData data = FeatureTracker.getTrackerData();
				MicsUtil.includeUserAgentData(request, data);
				FeatureTracker.includeDefaults(trackerConf, request);
				LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking - Start. Url - {0}", new Object[]{urlString});
				chain.doFilter(requests, responses);
			}
			else {
				LOGGING.log(level, "[FEATURE TRACKING] Skipped isTrackingEnabled :: {0} currentUser :: {1}", new Object[]{isTrackingEnabled, currentUser});
				chain.doFilter(requests, responses);
			}
		} catch (IOException excp) {
			throw excp;
		} catch (ServletException excp) {
			throw excp;
		} catch(RuntimeException excp) {
			throw excp;
		} catch(Error error) {
			throw error;
		}
		finally {
			// Completion errors are caught and logged here, so they never replace the response or
			// an exception already thrown by the chain.
			try {
				final TrackerData data = FeatureTracker.getTrackerData();
				if(data != null) {
					// complete tracking only when the SAS and org ids are not among the excluded values
					if(data.getSasID() == 0L || data.getSasID() == 1252L || data.getSasID() == 501L || data.getSasID() == 3L || data.getSasID()== 1L || data.getOrgID() == 0L || data.getOrgID() == 1L) {
						// For example a SAS id of 501 or an org id of 1 lands here: the data is
						// logged but never completed.
						LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking failed. Data is Invalid. Data - {0} Url - {1}", new Object[]{data,urlString});
					}
					else {
						FeatureTracker.complete();
						LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking Completed. {0}", data);
					}
				}
				else {
					LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking failed. Data is empty. Data - {0} Url - {1}", new Object[]{data,urlString});
				}
			}
			catch(Exception excp) {
				LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while completing feature tracking :: "+excp.getMessage(), excp);
			}
		}
	}

	/**
	 * Copies the "lb_ssl_version" header into the tracker data as "Protocal_Version" when it is
	 * non-empty; any failure is only logged.
	 */
	private static void addProtocalVersionParam(HttpServletRequest req, TrackerData data) {
		try {
			String protocalVersion = req.getHeader("lb_ssl_version");
			if(StringUtils.isNotEmpty(protocalVersion)){
				data.addParam("Protocal_Version", protocalVersion);
			}
		}
		catch(Exception excp){
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while adding protocol data for feature tracking :: "+excp.getMessage(), excp);
		}
	}

	public void destroy() {
	}

	/**
	 * The URI must equal a list entry exactly, while any zc_ReWriteLine parameter counts even when
	 * its value is empty.
	 */
	public static boolean isPublicAPI(HttpServletRequest request) {
		boolean zcRewriteLine = request.getParameter("zc_ReWriteLine") != null;
		return (publicAPIs.contains(request.getRequestURI()) || zcRewriteLine);
	}

	/**
	 * All exceptions, including a non-numeric spaceId or a null integrationCall being unboxed, are
	 * caught and logged, so callers never see a failure.
	 */
	public static void trackFeature(HttpServletRequest request,String featureURL, String spaceId, Boolean integrationCall) {
		if(!BusinessUtil.MICS_TRACKER_ENABLED 
				|| !FeatureTracker.isTrackingEnabled() 
				|| FeatureStatusUtil.isMicsDataPushBlocked()) {
			return;
		}
		try {
			Long zuid = null;
			if(integrationCall) {
				// Integration calls have no logged-in user, so the space's admin zuid is used
				// instead.
				zuid = SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(spaceId));
			}
			else {
				CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
				if(currentUser == null) {
					LOGGING.log(Level.INFO, "[FEATURE TRACKING] [INDIVIDUAL] Skipped currentUser :: {0}", new Object[]{currentUser});
					return;
				}
				else {
					zuid = currentUser.getZuid();
				}
			}
			TrackerData data = FeatureTracker.getTrackerData();
			// When a session already exists it is only enriched here and left for whoever started
			// it to complete.
			if(data != null) {
				setIndividualData(request,spaceId, zuid,featureURL, integrationCall);
			}
			else {
				// Otherwise it starts its own session and completes it below, applying the same
				// excluded-id check as the filter.
				TrackerConf trackerConf = FeatureTracker.getTrackerConf(featureURL);
				FeatureTracker.start(trackerConf);
				data = FeatureTracker.getTrackerData();
				MicsUtil.includeUserAgentData(request, data);
				FeatureTracker.includeDefaults(trackerConf, request);
				setIndividualData(request,spaceId, zuid,featureURL,integrationCall);
				try {
					data = FeatureTracker.getTrackerData();
					if(data != null) {
						if(data.getSasID() == 0L || data.getSasID() == 1252L || data.getSasID() == 501L || data.getSasID() == 3L || data.getSasID()== 1L || data.getOrgID() == 0L || data.getOrgID() == 1L) {
							LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking failed. Data is Invalid. Data - {0} Url - {1}", new Object[]{data,featureURL});
						}
						else {
							FeatureTracker.complete();
							LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking Completed. {0}", data);
						}
					}
					else {
						LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking failed. Data is empty. Data - {0} Url - {1}", new Object[]{data,featureURL});
					}
				}
				catch(Exception excp) {
					LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Exception while completing feature tracking :: "+excp.getMessage(), excp);
				}
			}
		}
		catch(Exception exp) {
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Exception while configure feature tracking :: "+exp.getMessage(), exp);
		}
	}

	/**
	 * Resolves the scope id and plan name, then stores zuid, scope and plan on the instrument
	 * manager only when all three are present; otherwise it logs the values.
	 */
	private static void setIndividualData(HttpServletRequest request, String spaceId, Long zuId,String featureURL,Boolean integrationCall) {
		try {
			// An empty or null spaceId gives a null scope id, which later blocks the details from
			// being stored.
			Long scopeId = StringUtils.isNotEmpty(spaceId) ? Long.valueOf(Long.parseLong(spaceId)) : null;
			String planName = null;
			if(AuthUtil.isPlatform() && (PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId)).isServiceCreatorClientAccount()) {
				planName = ServicePaymentUtil.getClientPlanName(scopeId, request);
			}
			else {
				// The free plan is the fallback, so planNo stays non-null even if reading the
				// current plan throws.
				Integer planNo = ZCPlanMeta.getInstance().getFreePlan();
				try {
					planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
				}
				catch(Exception ex) {
					LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Plan Number Exception", ex);
				}
				planName = PricingUtil.getPlanName(planNo.intValue());
				// A plan with a version gets it prefixed in upper case, e.g. version "v5" and name
				// "Professional" give "V5 - Professional", unless the name contains the
				// bundle-plan text tested here.
				if(!planName.contains("Zoho One") && PricingUtil.getPlanVersion(planNo.intValue())!= null) {
					planName = PricingUtil.getPlanVersion(planNo.intValue()).toUpperCase() + " - "+planName;
				}
			}
			TrackerData data = FeatureTracker.getTrackerData();
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking - Start Data. Data - {0} Url - {1} integrationCall - {2}", new Object[]{data,featureURL,integrationCall});
			if(zuId != null && scopeId != null && StringUtils.isNotEmpty(planName)) {
				CreatorInstrumentManager.getInstance().setFeatureTrackingDetails(zuId,scopeId, planName);
			}
			else {
				LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Data is invalid. zuid - {0} scopeid - {1} planName - {2} featureUrl - {3}", new Object[]{zuId,scopeId, planName,featureURL});
			}
		}
		catch(Exception exp) {
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Exception - setIndividualData :: "+ exp.getMessage(), exp);
		}
	}
}
