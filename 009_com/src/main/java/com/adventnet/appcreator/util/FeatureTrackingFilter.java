/*
 * Servlet filter that, when the business-level tracker flag is on, maps each request to a feature
 * key and wraps the rest of the filter chain in a FeatureTracker session. doFilter takes the key
 * from the security wrapper's action rule path and rewrites it for Creator5 servers. It starts
 * tracking only when tracking is enabled, a tracker configuration exists for the key, and the
 * caller is either a logged-in user or hitting a public API. The session is filled with user-agent
 * details, FeatureTracker defaults and, for listed endpoints, a protocol header, and a finally
 * block then completes it. trackFeature runs the same start-and-complete cycle for an explicit
 * feature URL outside the filter and also stores the account's plan name.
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
	 * Public and non-final, so any code can change the level used for routine tracking logs;
	 * exception logs use SEVERE regardless of this value.
	 */
	public static Level level = Level.INFO;
	private FilterConfig filterConfig = null;
	/**
	 * Static, so the value set by the latest init call is shared by every instance of this filter;
	 * null means no URI is excluded.
	 */
	private static String excludePattern= null;
	/**
	 * The static block fills this list and then replaces it with an unmodifiable view, so any
	 * later add throws UnsupportedOperationException.
	 */
	private static List<String> protocolVersionCaptureUrls = new ArrayList<>();
	/**
	 * isPublicAPI checks the raw request URI against these entries, which lets these endpoints be
	 * tracked without a logged-in user.
	 */
	private static List<String> publicAPIs = new ArrayList<>();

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
	    protocolVersionCaptureUrls.add("/getMobileRecordCount.do");
	    protocolVersionCaptureUrls.add("/mobileViewRecords.do");
	    protocolVersionCaptureUrls.add("/pushnotification.do");
	    protocolVersionCaptureUrls.add("/getSectionList.do");
	    protocolVersionCaptureUrls.add("/generateJSAPI.do");
	    protocolVersionCaptureUrls.add("/getformmeta.do");
	    protocolVersionCaptureUrls.add("/getallapps.do");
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
	
	@Override
	public void init(FilterConfig conf) throws ServletException 
	{
		filterConfig = conf;
		String excludeUrls = filterConfig.getInitParameter("exclude");
		// A missing or empty init parameter leaves any earlier pattern in place.
		if(excludeUrls!=null && excludeUrls.length() != 0)
		{
			excludePattern = excludeUrls;
		}
	}

	@Override
	public void doFilter(ServletRequest requests, ServletResponse responses, FilterChain chain) throws IOException,ServletException 
	{
		if(BusinessUtil.MICS_TRACKER_ENABLED)
		{
			HttpServletRequest request = (HttpServletRequest)requests;
			// Pattern.matches requires the whole URI to match the regex and recompiles it on every
			// request; excluded requests skip tracking, including the completion step in the
			// finally block below.
			if(excludePattern != null && Pattern.matches(excludePattern, request.getRequestURI()))//No I18N
			{
				chain.doFilter(request, responses);
				return;
			}
			String urlString = null;
			try
			{
				SecurityRequestWrapper securityWrapper = SecurityRequestWrapper.getInstance(request);
				urlString = securityWrapper.getURLActionRule().getPath();
			}
			catch(IAMSecurityException e)
			{
				urlString = request.getRequestURL().toString();
				urlString = urlString.substring(urlString.lastIndexOf('/'));
			}
			boolean isCreator5 = ZohoCreatorUtil.isCreator5Server();
			// On a Creator5 server outside the platform, keys get a /C5 prefix, e.g. /getApps.do
			// becomes /C5/getApps.do.
			urlString = isCreator5 && !AuthUtil.isPlatform() ? "/C5"+urlString : urlString;
			if(urlString.startsWith("/C5/adminapi/v1/")) {//No I18N
				LOGGING.log(Level.SEVERE, "C6 Feature Tracking - URL String {0}", urlString);//No I18N
				// Admin API keys also carry the HTTP method and a C6 prefix: GET on
				// /C5/adminapi/v1/apps becomes /GET/C5/adminapi/v1/apps and then
				// /GET/C6/adminapi/v1/apps; replace swaps every /C5/ occurrence, not just the
				// first.
				urlString = "/"+request.getMethod()+urlString;//No I18N
				urlString = urlString.replace("/C5/", "/C6/");//No I18N
			}
			try
			{
			    TrackerConf trackerConf = FeatureTracker.getTrackerConf(urlString);
				boolean isTrackingEnabled = FeatureTracker.isTrackingEnabled();
				CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
				// A null trackerConf means no feature is configured for this key, and an anonymous
				// request is tracked only if isPublicAPI accepts it.
				if(isTrackingEnabled && trackerConf != null && (currentUser != null || isPublicAPI(request)))
				{
					FeatureTracker.start(trackerConf);
					TrackerData data = FeatureTracker.getTrackerData();
					LOGGING.log(Level.SEVERE, "C6 Feature Tracking - C6 URL Data {0}", data);//No I18N
					addUserAgentData(request, data);
					FeatureTracker.includeDefaults(trackerConf, request);
					
					// The check uses the key as rewritten above, so it must equal a list entry
					// exactly.
					if(protocolVersionCaptureUrls.contains(urlString)) {
					    addProtocalVersionParam(request,data);
					}
					chain.doFilter(requests, responses);
				}
				else
				{
					LOGGING.log(level, "[FEATURE TRACKING] Skipped isTrackingEnabled :: {0} TrackerConf :: {1} currentUser :: {2}", new Object[] {isTrackingEnabled, trackerConf, currentUser});//No I18N
					chain.doFilter(requests, responses);
				}
			}
			catch(IOException excp)
			{
				// These catches rethrow unchanged, so failures from the chain or the tracker still
				// reach the container after the finally block has run.
				throw excp;
			}
			catch(ServletException excp)
			{
				throw excp;
			}
			catch(RuntimeException excp)
			{
				throw excp;
			}
			catch(Error error)
			{
				throw error;
			}
			finally
			{
				// Any failure while completing is logged and swallowed, so it never replaces the
				// request's own result or exception.
				try
				{
					// Runs whether or not start was called or the chain threw, and reads whatever
					// tracker data FeatureTracker returns at this point.
					TrackerData  data = FeatureTracker.getTrackerData();
					if(data != null)
					{
						// Completion happens only when neither the SAS ID nor the org ID is 0 or
						// 1; e.g. sasID 5 with orgID 1 is neither completed nor logged.
						if(data.getSasID() != 0 && data.getSasID() != 1 && data.getOrgID() != 0 && data.getOrgID() != 1)
						{
							FeatureTracker.complete();
							LOGGING.log(level, "[FEATURE TRACKING] Feature Tracking complete : \nfeatureName : {0} SASUserId : {1,e}  orgId : {2,e} zuId : {3,e} urlString:{4}", new Object[] {data.getFeatureName(), data.getSasID(), data.getOrgID(), data.getZuid(), urlString});//No I18N
							 if(data.getFeatureName().contains("C6")) {
								 LOGGING.log(Level.SEVERE, "C6 Feature Stats - {0}", data.getFeatureName());//No I18N
							 }
						}
					}
					else
					{
						LOGGING.log(level, "[FEATURE TRACKING] Feature Tracking failed. Data {0}",new Object[] { data });//No I18N
					}
				}
				catch(Exception excp)
				{
					LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while completing feature tracking :: "+excp.getMessage(), excp);//No I18N
				}
			}
		}	
		else
		{
			chain.doFilter(requests, responses);
		}
	}

	@Override
	public void destroy() 
	{
		
	}
	
	/**
	 * Sets browser, version, OS and device on the tracker data from the User-Agent header. The
	 * parser's browser string is split on '-', so Chrome-120 gives browser Chrome and version 120,
	 * while a result with no '-' sets none of the four fields. Exceptions are logged, not
	 * rethrown, so a bad header never blocks tracking.
	 */
	public static void addUserAgentData(HttpServletRequest req, TrackerData data) 
	{
		try
		{
			String userAgent = req.getHeader("User-Agent");//No I18N
			if(StringUtils.isNotEmpty(userAgent)) 
			{
				String ua = UserAgentParser.getBrowserAndVersion(userAgent);
				String[] arr = ua.split("-");//No I18N
				if(arr.length > 1) {
					String browser = arr[0];
					String browserVersion = arr[1];
					String os = UserAgentParser.getOS(userAgent);
					String device= UserAgentParser.getDevice(os);
					data.setBrowser(browser);
					data.setBrowserVersion(browserVersion);
					data.setOs(os);
					data.setDevice(device);
				}
			}
		}
		catch(Exception excp)
		{
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while adding UserAgent data for feature tracking :: "+excp.getMessage(), excp);//No I18N
		}	
	}
	
	/**
	 * Copies the lb_ssl_version request header into a tracker parameter when the header is
	 * non-empty; errors are logged and swallowed.
	 */
	public static void addProtocalVersionParam(HttpServletRequest req, TrackerData data) 
	{
	    try
	    {
	        String protocalVersion = req.getHeader("lb_ssl_version");//No I18N
	        if(StringUtils.isNotEmpty(protocalVersion)) 
	        {
	            data.addParam("Protocal_Version", protocalVersion);//No I18N
	        }
	    }
	    catch(Exception excp)
	    {
	        LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while adding protocol data for feature tracking :: "+excp.getMessage(), excp);//No I18N
	    }   
	}

	/**
	 * True when the request URI equals a publicAPIs entry exactly (getRequestURI includes any
	 * context path but no query string), or when a zc_ReWriteLine parameter is present, even with
	 * an empty value.
	 */
	public static boolean isPublicAPI(HttpServletRequest request) {
	    boolean zcRewriteLine = request.getParameter("zc_ReWriteLine") != null;
	    return (publicAPIs.contains(request.getRequestURI())|| zcRewriteLine); 

	}
	
	/**
	 * Runs a full start-and-complete tracking cycle for a caller-supplied feature URL instead of
	 * the request path, and stores the user's plan details. Unlike doFilter, it requires a
	 * logged-in user, adds /C5 on any Creator5 server, and catches every exception, so it never
	 * throws to the caller.
	 */
	public static void trackFeature(HttpServletRequest request, String featureURL, String spaceId)
	{
		if(BusinessUtil.MICS_TRACKER_ENABLED)
		{
			try
			{
				featureURL = ZohoCreatorUtil.isCreator5Server() ? "/C5"+featureURL : featureURL;
				LOGGING.log(level,"[FEATURE TRACKING] - [INDIVIDUAL] featureURL is :: "+featureURL);
				TrackerConf trackerConf = FeatureTracker.getTrackerConf(featureURL);
				boolean isTrackingEnabled = FeatureTracker.isTrackingEnabled();
				CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
				if(isTrackingEnabled && trackerConf != null && currentUser != null)
				{
					FeatureTracker.start(trackerConf);
					TrackerData data = FeatureTracker.getTrackerData();
					addUserAgentData(request, data);
					FeatureTracker.includeDefaults(trackerConf, request);
					Long zuId=currentUser.getZUID();
					// An empty spaceId gives a null scope ID; a non-numeric one throws
					// NumberFormatException, which the outer catch logs before the finally block
					// still runs.
					Long scopeId = StringUtils.isNotEmpty(spaceId)?Long.parseLong(spaceId):null;
					String planName=null;
					ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeId);
					// Service-client accounts on the platform take their plan name from service
					// payments; all other accounts take it from the pricing plan branch.
					boolean serviceCreatorClient = AuthUtil.isPlatform() && zcuser.isServiceCreatorClientAccount();
					if(serviceCreatorClient)
					{
						planName = ServicePaymentUtil.getServicPaymentPlanName(scopeId, request);
					}
					else
					{
						// The free plan is the default and is kept when the current-plan lookup
						// throws.
						Integer planNo = ZCPlanMeta.getInstance().getFreePlan();
						try
						{
							planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
						}
						catch (Exception ex)
						{
							LOGGING.log(Level.SEVERE,"Feature Tracking Plan Number Exception",ex);
						}
						planName = PricingUtil.getPlanName(planNo);
						// Unless the plan name contains the excluded text, a known plan version is
						// prefixed in upper case, e.g. version v5 with name Standard gives V5 -
						// Standard.
						if (!planName.contains("Zoho One")&&PricingUtil.getPlanVersion(planNo)!=null)
						{
							planName = PricingUtil.getPlanVersion(planNo.intValue()).toUpperCase() + " - "+planName;
						}
					}
					LOGGING.log(Level.INFO,"[FEATURE TRACKING - Plan Name] {0}", planName);
					// Details are stored only when the user ID, scope ID and plan name are all
					// present.
					if(zuId != null && scopeId != null && StringUtils.isNotEmpty(planName))
					{
						CreatorInstrumentManager.getInstance().setFeatureTrackingDetails(zuId, scopeId, planName);
					}
				}
				else
				{
					LOGGING.log(level, "[FEATURE TRACKING] [INDIVIDUAL] Skipped isTrackingEnabled :: {0} TrackerConf :: {1} currentUser :: {2}", new Object[] {isTrackingEnabled, trackerConf, currentUser});//No I18N
				}
			}	
			catch(Exception exp)
			{
				LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Exception while configure feature tracking :: "+exp.getMessage(), exp);//No I18N
			}
			finally
			{
				try
				{
					TrackerData  data = FeatureTracker.getTrackerData();
					if(data != null)
					{
						// Same completion rule as the filter: both IDs must be something other
						// than 0 or 1.
						if(data.getSasID() != 0 && data.getSasID() != 1 && data.getOrgID() != 0 && data.getOrgID() != 1)
						{
							FeatureTracker.complete();
							LOGGING.log(level, "[FEATURE TRACKING] - [INDIVIDUAL] Feature Tracking completed  ::::::  \nfeatureName :: {0} \nSASUserId ::{1,e}  \norgId :: {2,e} \nzuId ::{3,e}", new Object[] {data.getFeatureName(), data.getSasID(), data.getOrgID(), data.getZuid()});//No I18N
						}
					}
					else
					{
						LOGGING.log(level, "[FEATURE TRACKING] Feature Tracking failed. Data {0}",new Object[] { data });//No I18N
					}
				}
				catch(Exception excp)
				{
					LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] - [INDIVIDUAL] Exception while completing feature tracking :: "+excp.getMessage(), excp);//No I18N
				}
			}
		}
	}
}
