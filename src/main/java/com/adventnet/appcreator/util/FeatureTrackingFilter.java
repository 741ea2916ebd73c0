/*
 * Records feature usage through the FeatureTracker instrumentation API, either as a servlet filter
 * wrapped around the chain or through the static trackFeature call for single events. For each
 * request the filter works out a tracker key. It starts tracking only when tracking is enabled and
 * a user is logged in or the request is a public API. It then adds browser, OS and device details,
 * plus the SSL version header for listed keys, and runs the chain. Afterwards it completes
 * tracking only when the data's ID fields avoid a fixed set of excluded values. trackFeature
 * repeats the same key rewriting and completion, and adds user, scope and plan details through
 * setIndividualData.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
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

/**
 * Per-request tracking data is never kept in fields; each method reads it back through
 * FeatureTracker.getTrackerData.
 */
public class FeatureTrackingFilter implements Filter {
	private static final Logger LOGGING = Logger.getLogger(FeatureTrackingFilter.class.getName());
	 /**
	  * Public and mutable, so the level used for the skipped-request message can be changed at
	  * runtime; no other message uses it.
	  */
	 public static Level level = Level.INFO;

	private FilterConfig filterConfig = null;
	/**
	 * Static although set from init, so all instances share it and the last init with a non-empty
	 * value wins; null means nothing is excluded.
	 */
	private static String excludePattern = null;
	private static List<String> protocolVersionCaptureUrls = new ArrayList<String>();
	/**
	 * Paths that are tracked even without a logged-in user; isPublicAPI compares them with the
	 * full request URI.
	 */
	private static List<String> publicAPIs = new ArrayList<String>();

	static {
		protocolVersionCaptureUrls.add("/fileuploadupdate.do");
		protocolVersionCaptureUrls.add("/getformsandviews.do");
		protocolVersionCaptureUrls.add("/xmlrpcapiaction.do");
		protocolVersionCaptureUrls.add("/restapiaction.do");
		protocolVersionCaptureUrls.add("/getformcomps.do");
		protocolVersionCaptureUrls.add("/getformslist.do");
		protocolVersionCaptureUrls.add("/getviewslist.do");
		protocolVersionCaptureUrls.add("/showJsonApi.do");
		protocolVersionCaptureUrls.add("/showXml.do");
		protocolVersionCaptureUrls.add("/getApps.do");
		protocolVersionCaptureUrls.add("/pushnotification.do");
		protocolVersionCaptureUrls.add("/getSectionList.do");
		protocolVersionCaptureUrls.add("/generateJSAPI.do");
		protocolVersionCaptureUrls.add("/getformmeta.do");
		protocolVersionCaptureUrls.add("/getallapps.do");
		// Sealed after filling, so a later add throws UnsupportedOperationException. Entries are
		// compared by exact, case-sensitive equality with the resolved tracker URL, with or
		// without its "/C5" prefix.
		protocolVersionCaptureUrls = Collections.unmodifiableList(protocolVersionCaptureUrls);

		publicAPIs.add("/showRss.do");
		publicAPIs.add("/downloadRss.do");
		publicAPIs.add("/showJson.do");
		publicAPIs.add("/downloadJson.do");
		publicAPIs.add("/showCsv.do");
		publicAPIs.add("/showXml.do");
		publicAPIs.add("/showJsonApi.do");
		publicAPIs = Collections.unmodifiableList(publicAPIs);
	}

	public void init(FilterConfig conf) throws ServletException {
		filterConfig = conf;
		// An absent or empty exclude parameter leaves any earlier pattern in place.
		String excludeUrls = filterConfig.getInitParameter("exclude");
		if ((excludeUrls != null) && (excludeUrls.length() != 0)) {
			excludePattern = excludeUrls;
		}
	}

	public void doFilter(ServletRequest requests, ServletResponse responses, FilterChain chain) throws IOException, ServletException {
		// With the tracker switch off, the request passes straight through with no tracking work.
		if (BusinessUtil.MICS_TRACKER_ENABLED) {
			HttpServletRequest request = (HttpServletRequest) requests;

			if(excludePattern != null) {
				// Pattern.matches needs the whole URI to match, so /static/.* skips /static/a.js,
				// while /static skips only that exact path.
				if(Pattern.matches(excludePattern, request.getRequestURI())) {
					chain.doFilter(request, responses);
					return;
				}
			}

			String urlString;
			try{
				SecurityRequestWrapper securityWrapper = SecurityRequestWrapper.getInstance(request);
				urlString = securityWrapper.getURLActionRule().getPath();
			}catch(IAMSecurityException e){
				// Without a matching rule, the key is the last path segment: a URL ending in
				// /app/getApps.do yields /getApps.do, and getRequestURL carries no query string.
				urlString = request.getRequestURL().toString();
				urlString = urlString.substring(urlString.lastIndexOf('/'));
			}
			boolean isCreator5 = ZohoCreatorUtil.isCreator5Server();
			// Non-platform C5 servers prefix the key with /C5, and the list check below allows for
			// that prefix.
			urlString = isCreator5 && !AuthUtil.isPlatform() ? "/C5" + urlString : urlString;
			// Admin API keys become method-qualified C6 keys, so a GET of /C5/adminapi/v1/users
			// becomes /GET/C6/adminapi/v1/users; replace changes every /C5/ occurrence.
			if (urlString.startsWith("/C5/adminapi/v1/")) {
				LOGGING.log(Level.INFO, "[FEATURE TRACKING] C6 Url - {0}", urlString);
				urlString = "/" + request.getMethod() + urlString;
				urlString = urlString.replace("/C5/", "/C6/");
			}
			try {
				TrackerConf trackerConf = FeatureTracker.getTrackerConf(urlString);
				boolean isTrackingEnabled = FeatureTracker.isTrackingEnabled();
				CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
				// Both branches run the chain; only the tracked branch starts tracking and adds
				// data first.
				if(isTrackingEnabled && (currentUser != null || isPublicAPI(request))) {
					FeatureTracker.start(trackerConf);
					TrackerData data = FeatureTracker.getTrackerData();
					LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking - Start Data. Data - {0} Url - {1}", new Object[] { data, urlString});
					addUserAgentData(request, data);
					FeatureTracker.includeDefaults(trackerConf,request);
					// A /C5/ key is also checked without its first three characters, so
					// /C5/getApps.do is looked up as /getApps.do.
					if(protocolVersionCaptureUrls.contains(urlString) || (urlString.startsWith("/C5/") && protocolVersionCaptureUrls.contains(urlString.substring(3)))) {
						addProtocalVersionParam(request, data);
					}
					chain.doFilter(requests, responses);
				}
				else {
					LOGGING.log(level, "[FEATURE TRACKING] Skipped isTrackingEnabled :: {0} currentUser :: {1}", new Object[] { isTrackingEnabled, currentUser});
					chain.doFilter(requests, responses);
					return;
				}
			}
			finally {
				try {
					// This finally block runs for every request that passed the exclude check,
					// including skipped requests and requests where the chain threw, so a request
					// with no tracker data ends in the empty-data log.
					TrackerData data = FeatureTracker.getTrackerData();
					if (data != null) {
						// Completion needs both the service ID and the org ID to avoid every value
						// listed here; otherwise the data is logged as invalid and never
						// completed.
						if (data.getSasID() != 0 && data.getSasID() != 1252 && data.getSasID() != 501 && data.getSasID() != 3 && data.getSasID() != 1 && data.getOrgID() != 0 && data.getOrgID() != 1) {
							FeatureTracker.complete();
							LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking Completed. {0}", data);
						}
						else {
							LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking failed. Data is Invalid. Data - {0} Url - {1}", new Object[] { data, urlString});
						}
					}
					else {
						LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Feature Tracking failed. Data is empty. Data - {0} Url - {1}",  new Object[] { data, urlString});
					}
				} 
				catch(Exception excp) {
					LOGGING.log(Level.SEVERE,"[FEATURE TRACKING] Exception while completing feature tracking :: " + excp.getMessage(), excp);					
				}
			}
		}
		else {
			chain.doFilter(requests, responses);
		}
	}
	
	/**
	 * Expects getBrowserAndVersion to join browser and version with a hyphen, as in Chrome-120;
	 * without a hyphen nothing is set, and parts after the second are dropped. Errors are logged,
	 * and tracking continues without agent data.
	 */
	private static void addUserAgentData(HttpServletRequest req , TrackerData data) {
		try {
			String userAgent=req.getHeader("User-Agent");
			if(StringUtils.isNotEmpty(userAgent)) {
				String ua = UserAgentParser.getBrowserAndVersion(userAgent);
				String[] arr=ua.split("-");
				if(arr.length>1){
					String browser=arr[0];
					String browserVersion=arr[1];
					String os=UserAgentParser.getOS(userAgent);
					// The device comes from the parsed OS name, not from the raw header.
					String device=UserAgentParser.getDevice(os);
					data.setBrowser(browser);
					data.setBrowserVersion(browserVersion);
					data.setOs(os);
					data.setDevice(device);
				}
			}
		}catch(Exception excp) {
			LOGGING.log(Level.SEVERE,"[FEATURE TRACKING] Exception while adding UserAgent data for feature tracking :: " + excp.getMessage(), excp);					
		}
	}

	private static void addProtocalVersionParam(HttpServletRequest req, TrackerData data) {
		try {
			String protocalVersion = req.getHeader("lb_ssl_version");
			// A missing or empty lb_ssl_version header adds no parameter.
			if(StringUtils.isNotEmpty(protocalVersion)) {
				data.addParam("Protocal_Version", protocalVersion);
			}
		}catch(Exception excp) {
			LOGGING.log(Level.SEVERE,"[FEATURE TRACKING] Exception while adding protocol data for feature tracking :: " + excp.getMessage(), excp);					
		}
	}
	
	/**
	 * True when the full request URI equals a listed path exactly, or when zc_ReWriteLine is
	 * present with any value, an empty one included.
	 */
	public static boolean isPublicAPI(HttpServletRequest request ) {
		boolean zcRewriteLine = (request.getParameter("zc_ReWriteLine") != null);
		if(publicAPIs.contains(request.getRequestURI()) || zcRewriteLine) {
			return true; 
		}
		return false;
	}
	
	/**
	 * Tracks one feature hit outside the filter. Integration calls use the admin of the space
	 * given by spaceId; other calls use the logged-in user and are skipped without one. A null
	 * integrationCall or a non-numeric spaceId throws inside the try and is only logged.
	 */
	public static void trackFeature(HttpServletRequest request, String featureURL, String spaceId,Boolean integrationCall) {
		if (BusinessUtil.MICS_TRACKER_ENABLED && FeatureTracker.isTrackingEnabled()) {
			try {
				Long zuid = null;
				if(integrationCall) {
					zuid = SpaceUtil.getAdminZuidForSpaceId(Long.valueOf(spaceId));
				}
				else {
					CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
					if(currentUser == null) {
						LOGGING.log(Level.INFO, "[FEATURE TRACKING] [INDIVIDUAL] Skipped currentUser :: {0}", new Object[] { currentUser});
						return;
					}
					else {
						zuid = currentUser.getZuid();
					}
				}
				// Uses the same /C5 prefix and C6 rewrite as doFilter, so keys line up with the
				// ones the filter produces.
				featureURL = ZohoCreatorUtil.isCreator5Server() && !AuthUtil.isPlatform() ? "/C5" + featureURL : featureURL;
				if (featureURL.startsWith("/C5/adminapi/v1/")) {
					LOGGING.log(Level.INFO, "[FEATURE TRACKING] - [INDIVIDUAL] C6 Url - {0}", featureURL);
					featureURL = "/" + request.getMethod() + featureURL;
					featureURL = featureURL.replace("/C5/", "/C6/");
				}
				TrackerData data = FeatureTracker.getTrackerData();
				// If tracker data already exists, its starter is left to complete it and only
				// individual details are added. Otherwise tracking is started, enriched and
				// completed here with the filter's ID checks.
				if(data != null) {
					setIndividualData(request, spaceId, zuid, featureURL, integrationCall);
				}
				else {
					TrackerConf trackerConf = FeatureTracker.getTrackerConf(featureURL);
					FeatureTracker.start(trackerConf);
					data = FeatureTracker.getTrackerData();
					addUserAgentData(request, data);
					FeatureTracker.includeDefaults(trackerConf, request);
					setIndividualData(request, spaceId, zuid, featureURL, integrationCall);
					try {
						data = FeatureTracker.getTrackerData();
						if (data != null) {
							if (data.getSasID() != 0 && data.getSasID() != 1252 && data.getSasID() != 501 && data.getSasID() != 3 && data.getSasID() != 1 && data.getOrgID() != 0 && data.getOrgID() != 1) {
								FeatureTracker.complete();
								LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking Completed. {0}", data);
							}
							else {
								LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking failed. Data is Invalid. Data - {0} Url - {1}", new Object[] { data, featureURL});
							}
						}
						else {
							LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking failed. Data is empty. Data - {0} Url - {1}", new Object[] { data, featureURL});
						}
					} 
					catch(Exception excp) {
						LOGGING.log(Level.SEVERE,"[FEATURE TRACKING] - [INDIVIDUAL] Exception while completing feature tracking :: " + excp.getMessage(), excp);					
					}
				}
			} 
			catch (Exception exp) {
				LOGGING.log(Level.SEVERE,"[FEATURE TRACKING] - [INDIVIDUAL] Exception while configure feature tracking :: " + exp.getMessage(), exp);					
			}
		}
	}
	
	/**
	 * Passes zuid, scope and plan name to CreatorInstrumentManager only when all three are
	 * present; every failure is logged rather than thrown.
	 */
	private static void setIndividualData(HttpServletRequest request, String spaceId, Long zuId, String featureURL, Boolean integrationCall) {
		try {
			// A null or empty spaceId gives a null scope, which later blocks setting the details.
			Long scopeId = StringUtils.isNotEmpty(spaceId) ? Long.parseLong(spaceId) : null;
			String planName = null;
			if (AuthUtil.isPlatform() && PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId).isServiceCreatorClientAccount()) {
				// On the platform, service client accounts take their plan name from the service
				// payment plan.
				planName = ServicePaymentUtil.getServicPaymentPlanName(scopeId, request);
			}
			else {
				// Starting from the free plan means a failure reading the current plan still
				// yields a name.
				Integer planNo = ZCPlanMeta.getInstance().getFreePlan();
				try {
					planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
				}
				catch(Exception ex) {
					LOGGING.log(Level.SEVERE,"[FEATURE TRACKING] - [INDIVIDUAL] Plan Number Exception", ex);		
				}
				planName = PricingUtil.getPlanName(planNo);
				// Unless the name contains the fixed text checked here, a known plan version is
				// prefixed in upper case, so v5 and Standard give V5 - Standard.
				if(!planName.contains("Zoho One") && PricingUtil.getPlanVersion(planNo) != null) {
					planName =  PricingUtil.getPlanVersion(planNo).toUpperCase() + " - " + planName;
				}
			}
			TrackerData data = FeatureTracker.getTrackerData();
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking - Start Data. Data - {0} Url - {1} integrationCall - ", new Object[] { data, featureURL, integrationCall});
			if(zuId != null && scopeId != null && StringUtils.isNotEmpty(planName)) {
				CreatorInstrumentManager.getInstance().setFeatureTrackingDetails(zuId, scopeId, planName);
			}
			else {
				LOGGING.log(Level.SEVERE,"[FEATURE TRACKING] - [INDIVIDUAL] Data is invalid. zuid - {0} scopeid - {1} planName - {2} featureUrl - {3}", new Object[] {zuId, scopeId, planName, featureURL});		
			}
		}
		catch(Exception exp) {
			LOGGING.log(Level.SEVERE,"[FEATURE TRACKING] - [INDIVIDUAL] Exception - setIndividualData :: " + exp.getMessage(), exp);
		}
	}
	
	/**
	 * Nothing is released; the static pattern and lists stay in place.
	 */
	public void destroy() {
	}
}
