/*
 * Wraps each HTTP request in a feature-tracking record when the global tracker flag is on, and
 * offers a standalone entry point for tracking one feature outside the filter chain. doFilter
 * derives a tracking path from the request, looks up its TrackerConf, and starts a record. It
 * fills the record with user agent data and, for listed paths, the load balancer's protocol
 * version header, then runs the rest of the chain. A finally block reads the record back and
 * completes it. trackFeature follows the same start, enrich and complete order for a given path,
 * and also stores the user, space and plan name.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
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

public class FeatureTrackingFilter implements Filter{

	private static final Logger LOGGING = Logger.getLogger(FeatureTrackingFilter.class.getName());
	/**
	 * Level for routine skip and completion messages; public and non-final, so other code can
	 * change it at runtime, while failures always log at SEVERE.
	 */
	public static Level level = Level.INFO;
	
	private FilterConfig filterConfig = null;
	/**
	 * Regex that must match the whole request URI for a request to bypass tracking; null means
	 * nothing is excluded, and being static it is shared by every instance of this filter.
	 */
	private static String excludePattern = null;

	/**
	 * Path list to capture the protocol version through Rest API & portal
	 */
	private static List<String> protocolVersionCaptureUrls = new ArrayList<>();
	
	/**
	 * Holds unprefixed action paths, because the lookup strips a leading "/C5" before checking
	 * this list.
	 */
	static
	{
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
		
		// Swaps the list for a read-only view so nothing can add to it after class initialisation.
		protocolVersionCaptureUrls = Collections.unmodifiableList(protocolVersionCaptureUrls);
	}
	
	/**
	 * Publicly accessible APIs
	 */
	private static List<String> publicAPIs = new ArrayList<>();
	/**
	 * Matched against getRequestURI(), which includes any context path and excludes the query
	 * string, so an entry only matches an identical URI.
	 */
	static
	{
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
		String excludeUrls = filterConfig.getInitParameter("exclude");
		// An absent or empty "exclude" parameter leaves excludePattern as it was.
		if(excludeUrls != null && excludeUrls.length() != 0){
			excludePattern = excludeUrls;
		}
	}
	
	public void doFilter(ServletRequest requests, ServletResponse responses, FilterChain chain) throws IOException, ServletException {
		
		if(BusinessUtil.MICS_TRACKER_ENABLED) {
			
			HttpServletRequest request = (HttpServletRequest)requests;
			
			// Pattern.matches anchors both ends: "/static/.*" matches "/static/a.js" but not
			// "/app/static/a.js". Excluded requests return before the try, so no record is started
			// or completed.
			if(excludePattern != null && Pattern.matches(excludePattern, request.getRequestURI()))
			{
				chain.doFilter(request, responses);
				return;
			}
			
			String urlString = null;
			// Prefers the path of the matched URL action rule; if the security wrapper throws, the
			// last URL segment with its slash is used instead, so a URL ending
			// ".../app/getApps.do" yields "/getApps.do".
			try {
				SecurityRequestWrapper securityWrapper=SecurityRequestWrapper.getInstance(request);
				urlString = securityWrapper.getURLActionRule().getPath();
			}
			catch(IAMSecurityException ex) {
				urlString = request.getRequestURL().toString();
				urlString = urlString.substring(urlString.lastIndexOf('/'));
			}
	
			boolean isCreator5 = ZohoCreatorUtil.isCreator5Server();
			// On a Creator5 server that is not the platform, the tracked path gets a "/C5" prefix,
			// e.g. "/getApps.do" becomes "/C5/getApps.do". Tracker configuration lookups see this
			// prefixed form; the protocol version list check below drops the prefix.
			urlString = ((isCreator5 && !AuthUtil.isPlatform()) ? "/C5": "" ) + urlString;
			// Admin API paths get the HTTP method prepended and "/C5/" swapped for "/C6/", so
			// "GET" on "/C5/adminapi/v1/users" becomes "/GET/C6/adminapi/v1/users"; replace()
			// changes every "/C5/" occurrence.
			if(urlString.startsWith("/C5/adminapi/v1/")) {
				LOGGING.log(Level.SEVERE, "C6 Feature Tracking - URL String {0}", new Object[] {urlString});
				urlString = "/" + request.getMethod() + urlString;
				urlString = urlString.replace("/C5/", "/C6/");
			}
			
			try {
				TrackerConf trackerConf = FeatureTracker.getTrackerConf(urlString);
				boolean isTrackingEnabled = FeatureTracker.isTrackingEnabled();
				CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
				// Skips tracking when it is disabled, no configuration exists for the path, or
				// nobody is signed in and the request is not a public API; the chain still runs.
				if( !isTrackingEnabled || trackerConf == null || ( currentUser == null && !isPublicAPI(request)) )
				{
					LOGGING.log(level, "[FEATURE TRACKING] Skipped isTrackingEnabled :: {0} TrackerConf :: {1} currentUser :: {2}", new Object[] {isTrackingEnabled, trackerConf, currentUser});
					chain.doFilter(requests, responses);
				}
				else
				{
					// start must come first, since getTrackerData returns the record that the
					// enrichment calls below fill in.
					FeatureTracker.start(trackerConf);
					TrackerData data = FeatureTracker.getTrackerData(); 
					LOGGING.log(Level.SEVERE, "Feature Tracking - URL :: {0} URL Data :: {1}", new Object[] {urlString, data});
					addUserAgentData(request,data);
					FeatureTracker.includeDefaults(trackerConf, request);
					// Stripping "/C5" lets "/C5/getApps.do" match "/getApps.do"; rewritten admin
					// paths start with the method and never match.
					if(protocolVersionCaptureUrls.contains(StringUtils.removeStart(urlString, "/C5"))) {
						addProtocalVersionParam(request, data);
					}
					// Running the chain inside the try means the finally block completes the
					// record after downstream processing, even if that processing throws.
					chain.doFilter(requests, responses);
				}
			} 
			catch(IOException excp)
			{
				// Each caught exception or error propagates unchanged; the finally block still
				// runs before it leaves the method.
				throw excp;
			}
			catch(ServletException excp) {
				throw excp;
			}
			catch(RuntimeException excp) {
				throw excp;
			}
			catch(Error error)
			{
				throw error;
			}
			finally {
				// Runs for skipped requests too, where no record may exist. A record is completed
				// only when both SAS and org IDs are neither 0 nor 1. Any failure here is only
				// logged, so it cannot replace an exception from the chain.
				try {
					TrackerData data = FeatureTracker.getTrackerData();
					if(data != null) {
						if(data.getSasID() != 0 && data.getSasID() != 1 && data.getOrgID() != 0 && data.getOrgID() != 1) {
							FeatureTracker.complete();
							LOGGING.log(level, "[FEATURE TRACKING] Feature Tracking Complete. Data {0}", data);
							// Feature names containing "C6" are also logged at SEVERE so they
							// stand out from routine entries.
							if(data.getFeatureName().contains("C6")) {
								LOGGING.log(Level.SEVERE, "C6 Feature Stats - {0}", data.getFeatureName());
							}
						}	
					} else {
						LOGGING.log(level, "[FEATURE TRACKING] Feature Tracking failed. Data {0}", data);
					}
				} catch(Exception excp) {
					LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while completing feature tracking :: "+excp.getMessage(),excp);
				}
			}	
		}
		else {
			chain.doFilter(requests, responses);
		}
	}
	
	public void destroy() {		
	}
	
	/**
	 * Expects the parser to return "name-version", e.g. "Name-1.2" gives browser "Name" and
	 * version "1.2"; with fewer than two parts nothing is set. Device is derived from the OS
	 * string, not the raw header, and errors are only logged.
	 */
	public static void addUserAgentData(HttpServletRequest req ,TrackerData data) {
		try {
			String userAgent = req.getHeader("User-Agent");
			if(StringUtils.isNotEmpty(userAgent)) {
				String ua = UserAgentParser.getBrowserAndVersion(userAgent);
				String[] arr = ua.split("-");
				if(arr.length > 1) {
					String browser = arr[0];
					String browserVersion = arr[1];
					String os = UserAgentParser.getOS(userAgent);
					String device = UserAgentParser.getDevice(os); 
					data.setBrowser(browser);
					data.setBrowserVersion(browserVersion);
					data.setOs(os);
					data.setDevice(device);
				}	
			}	
		} catch(Exception excp) {
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while adding UserAgent data for feature tracking :: "+excp.getMessage(),excp);
		}
	}
	
	/**
	 * Adds the "lb_ssl_version" header value as the "Protocal_Version" param; an absent or empty
	 * header adds nothing, and errors are only logged.
	 */
	public static void addProtocalVersionParam(HttpServletRequest req, TrackerData data) {
		try {
			String protocalVersion = req.getHeader("lb_ssl_version");
			if(StringUtils.isNotEmpty(protocalVersion)) {
				data.addParam("Protocal_Version",protocalVersion);
			}	
		} catch(Exception excp) {
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while adding protocol data for feature tracking :: "+excp.getMessage(),excp);
		}
	}
	
	/**
	 * This is check the request is Public Api which is accessible by anyone from browser, 
	 * if the request is a public Api, then the url of the request should be added to the public APIs
	 */
	public static boolean isPublicAPI(HttpServletRequest request)
	{
		// Any zc_ReWriteLine parameter, even an empty one, makes the request count as public.
		boolean zcRewriteLine =  request.getParameter("zc_ReWriteLine") != null;
		return publicAPIs.contains(request.getRequestURI()) || zcRewriteLine;
	}

	/**
	 * Tracks one feature without a filter chain. The "/C5" prefix depends only on the server type,
	 * with no platform check unlike doFilter. A signed-in user is always required, and every
	 * exception is logged rather than thrown.
	 */
	public static void trackFeature(HttpServletRequest request, String featureURL, String spaceId) {
		if(BusinessUtil.MICS_TRACKER_ENABLED) {
			try {
				featureURL = ZohoCreatorUtil.isCreator5Server() ? "/C5" + featureURL : featureURL;
				LOGGING.log(level, "[FEATURE TRACKING] - [INDIVIDUAL] featureURL is :: " + featureURL);
				TrackerConf trackerConf = FeatureTracker.getTrackerConf(featureURL);
				boolean isTrackingEnabled = FeatureTracker.isTrackingEnabled();
				CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
				if( !isTrackingEnabled || trackerConf == null|| currentUser == null )
				{
					LOGGING.log(level, "[FEATURE TRACKING] [INDIVIDUAL] Skipped isTrackingEnabled :: {0} TrackerConf :: {1} currentUser :: {2}", new Object[] {isTrackingEnabled, trackerConf, currentUser});
				}
				else
				{
					FeatureTracker.start(trackerConf);
					TrackerData data = FeatureTracker.getTrackerData(); 
					addUserAgentData(request,data);
					FeatureTracker.includeDefaults(trackerConf, request);
					Long zuId = currentUser.getZUID(); 
					// An empty spaceId gives null; a non-numeric one throws into the outer catch,
					// and the finally block still completes any started record.
					Long scopeId = StringUtils.isNotEmpty(spaceId) ? Long.parseLong(spaceId) :  null;
					String planName = null;
					ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeId);
					// Platform service client accounts take the service payment plan name.
					// Everyone else takes the current plan number, falling back to the free plan
					// if that lookup throws.
					if(AuthUtil.isPlatform() && zcuser.isServiceCreatorClientAccount()) {
						planName = ServicePaymentUtil.getServicPaymentPlanName(scopeId,request);
					}
					else {
						Integer planNo = ZCPlanMeta.getInstance().getFreePlan();
						try {
							planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
						} catch (Exception ex) {
							LOGGING.log(Level.SEVERE, "Feature Tracking Plan Number Exception", ex);
						}
						planName = PricingUtil.getPlanName(planNo);
						// Prefixes the uppercased plan version unless the name contains the
						// excluded bundle label, so version "v5" with name "Standard" becomes "V5
						// - Standard".
						if(!planName.contains("Zoho One") && PricingUtil.getPlanVersion(planNo) != null) {
							planName = PricingUtil.getPlanVersion(planNo).toUpperCase() + " - " + planName;
						}
					}
					LOGGING.log(Level.INFO, "[FEATURE TRACKING - Plan Name] {0}", planName);
					// Details are stored only when user, space and plan name are all present.
					if(zuId != null && scopeId != null && StringUtils.isNotEmpty(planName)) {
						CreatorInstrumentManager.getInstance().setFeatureTrackingDetails(zuId, scopeId, planName);
					}
				}
			} 
			catch(Exception exp)
			{
				LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Exception while configure feature tracking :: "+exp.getMessage(),exp);
			}
			finally {
				try {
					// Uses the same completion rule as doFilter, again swallowing and logging any
					// failure.
					TrackerData data = FeatureTracker.getTrackerData();
					if(data != null) {
						if(data.getSasID() != 0 && data.getSasID() != 1 && data.getOrgID() != 0 && data.getOrgID() != 1) {
							FeatureTracker.complete();
							LOGGING.log(level, "[FEATURE TRACKING] - [INDIVIDUAL] - Complete {0}", data);
						}	
					} else {
						LOGGING.log(level, "[FEATURE TRACKING] Feature Tracking failed. Data {0}", data);
					}
				} catch(Exception excp) {
					LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Exception while completing feature tracking :: "+excp.getMessage(),excp);
				}
			}
		}
	}
	
}
