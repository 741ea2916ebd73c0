/*
 * Records instrumentation for the current request: per-name cache hit and miss counters reported
 * as hit-rate meters, the user, IAM and component ids placed on the instrumentation request, and
 * feature-tracking data. Cache counters live in one static concurrent map shared by all threads,
 * and the meta-cache path also consults the key set held by AppScriptUtil.cachedKeys so each key
 * is counted once. A metric name must be registered before it is incremented, or the lookup yields
 * null and the increment throws. The setAccessDetails overloads funnel into the four-argument
 * version, and the request-attribute overload may go on to feature tracking.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.CGCacheBookKeeper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.instrument.InstrumentManager;
import com.zoho.instrument.Request;
import com.zoho.instrument.Stats;
import com.zoho.instrument.ma.FeatureTracker;
import com.zoho.instrument.ma.TrackerData;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class CreatorInstrumentManager
{
    private static final java.util.logging.Logger LOGGER = Logger.getLogger(CreatorInstrumentManager.class.getName());

    /**
     * Single shared instance; the private constructor stops other code from creating more.
     */
    private static final CreatorInstrumentManager INSTANCE = new CreatorInstrumentManager();
    
    /**
     * Counters keyed by metric name. ConcurrentHashMap lets registration and increments run while
     * instrumentCacheMetrics enumerates the keys, without a ConcurrentModificationException.
     */
    private static final ConcurrentHashMap<String, CacheMetrics<CacheStats>> CREATOR_CACHE_METRICS = new ConcurrentHashMap<String, CacheMetrics<CacheStats>>();
    
	/**
	 * Joined with the metric name to form the meter name, for example "cachehit.CreatorCMD".
	 */
	private static final String CACHE_METRIC_PREFIX = "cachehit.";

	private static final String METAOBJECT_METRIC_NAME = "CreatorCMD";
    
    /**
     * Plan names that only trigger a warning log in setFeatureTrackingDetails; the tracker data is
     * still written for them.
     */
    private static final List<String> MICS_INVALID_PLANNAME = Arrays.asList("unknown", "A","Z","R","P","E","S","C","L","N","F","U", "A_Trial", "C_Trial", "P_Trial", "Z_Trial","S_Trial");
    
    public static final String CREATOR_LOGS_CUSTOM_FIELDS_PREFIX = "_zc_";
    
	/**
	 * Workflow type codes 0 through 16 plus 18 map to names; 17 has no entry, so a lookup for it
	 * returns null.
	 */
	public static final HashMap<Integer, String> WORKFLOWMAP = new HashMap<>();

	static
	{
		WORKFLOWMAP.put(1, "FORM_EVENT_ON_LOAD");
		WORKFLOWMAP.put(2, "EDIT_FORM_EVENT_ON_LOAD");
		WORKFLOWMAP.put(3, "FORM_COMPONENT_ON_CHANGE");
		WORKFLOWMAP.put(4, "FORM_COMPONENT_ON_ADD_ROW");
		WORKFLOWMAP.put(5, "FORM_COMPONENT_ON_DELETE_ROW");
		WORKFLOWMAP.put(6, "SUB_FORM_COMPONENT_ON_CHANGE");
		WORKFLOWMAP.put(9, "ON_CREATE_FORM_COMPONENT_ON_CHANGE");
		WORKFLOWMAP.put(10, "ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE");
		WORKFLOWMAP.put(11, "ON_CREATE_FORM_COMPONENT_ON_ADD_ROW");
		WORKFLOWMAP.put(12, "ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW");
		WORKFLOWMAP.put(13, "ON_EDIT_FORM_COMPONENT_ON_CHANGE");
		WORKFLOWMAP.put(14, "ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE");
		WORKFLOWMAP.put(15, "ON_EDIT_FORM_COMPONENT_ON_ADD_ROW");
		WORKFLOWMAP.put(16, "ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW");
		WORKFLOWMAP.put(18, "ON_CREATE_EDIT_FORM_EVENT_ON_LOAD");
		WORKFLOWMAP.put(7, "FORMULA_CALCULATION");
		WORKFLOWMAP.put(8, "BUTTON_EVENT_ONCLICK");
		WORKFLOWMAP.put(0, "USER_DEFINED_FUNCTION");
	}
	
	/**
	 * Static initializers run in textual order, so the map declared above already exists here, and
	 * the meta-object metric is registered before any instrumentMetaCacheStats call can reach it.
	 */
	static
	{
		registerCacheMetric(METAOBJECT_METRIC_NAME);
	}

	/**
	 * put replaces any existing entry, so registering a name twice discards its earlier counts.
	 */
	public static void registerCacheMetric(String metricName)
	{
		CREATOR_CACHE_METRICS.put(metricName, new CacheMetrics<CacheStats>(CacheStats.class));
	}
	
    private CreatorInstrumentManager()
    {
    }

    public static CreatorInstrumentManager getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Counts a meta-cache lookup only when the key is new to the set from getCacheMetrics: add
     * returns false for a key already present, so repeats are skipped. The generic argument must
     * actually be a CacheStats value, or the cast throws ClassCastException, which nothing here
     * catches.
     */
    public static <E>void instrumentMetaCacheStats(CGCacheBookKeeper.MetaCacheKey key, E e)
    {
    	HashSet<CGCacheBookKeeper.MetaCacheKey> cacheInfo = getCacheMetrics();
		boolean status = cacheInfo.add(key);
		if(status)
		{
			CREATOR_CACHE_METRICS.get(METAOBJECT_METRIC_NAME).inc((CacheStats) e);
		}
	}
    
    /**
     * No registration check: an unregistered name makes get return null and the increment throws
     * NullPointerException.
     */
    public static <E>void instrumentCacheStats(String metricName, E e)
    {
    	CREATOR_CACHE_METRICS.get(metricName).inc((CacheStats) e);
	}
    
	/**
	 * Same as the overload above, but adds incVal instead of one, for recording several hits or
	 * misses at once.
	 */
	public static <E>void instrumentCacheStats(String metricName, E e, int incVal)
	{
		CREATOR_CACHE_METRICS.get(metricName).add((CacheStats) e, incVal);
	}

	private static HashSet<CGCacheBookKeeper.MetaCacheKey> getCacheMetrics()
	{
		return AppScriptUtil.cachedKeys.get();
	}
	
    /**
     * Reports each registered metric's hit rate as a percentage. Example: 30 hits and 10 misses
     * give denom 0.4 and a rate of 75.0. With no hits or misses, denom is 0 and the rate is
     * reported as 0.0 rather than NaN.
     */
    public static void instrumentCacheMetrics()
    {
    	Enumeration<String> cacheMetrics = CREATOR_CACHE_METRICS.keys();
    	while (cacheMetrics.hasMoreElements())
    	{
    		String metricName = cacheMetrics.nextElement();
    		// Hits and misses are read in two separate calls, so an increment from another thread
    		// can land between them.
    		int hitCount = CREATOR_CACHE_METRICS.get(metricName).get(CacheStats.hit);
            int missCount = CREATOR_CACHE_METRICS.get(metricName).get(CacheStats.miss);

            double hitRate = 0.0D;
            
            // Dividing the total by 100 first makes hits / denom come out as a percentage
            // directly.
            double denom = (hitCount + missCount) / 100.0D;
            hitRate = denom == 0.0D ? 0.0D : (hitCount / denom);
            
            Stats.meter(Stats.Scope.JVM, CACHE_METRIC_PREFIX+metricName, System.currentTimeMillis(), hitRate);
            
            LOGGER.log(Level.INFO, "INSTRUMENT_CACHE_METRICS :: {0} hits {1}, miss {2}, hitrate {3}", new Object[] {metricName, hitCount, missCount, hitRate});
    	}
    }

    /**
     * Only an all-digit string is accepted, so blank, signed or mixed values such as "12a" are
     * ignored silently. A digit string too large for a long throws NumberFormatException, which is
     * caught and logged.
     */
    public void setAccessDetails(ServletRequest request, String zid)
    {
        try
        {
            if (StringUtils.isNotBlank(zid) && zid.matches("[0-9]+"))
            {
                setAccessDetails(request, Long.valueOf(Long.parseLong(zid)), false, null);
            }
        }
        catch (Exception e)
        {
        	LOGGER.log(Level.SEVERE, "[INSTRUMENTATION_EXCEPTION] Error", e);
        }
    }
    
    /**
     * Does nothing beyond an INFO log unless there is a current instrumentation request and zid is
     * non-null. It sets the user id and queues the scope id, then adds the IAM id when a current
     * user exists. The component is taken from the live application variables when isNewLive is
     * set. Otherwise it comes from AppScriptUtil.requestDetails, and params are used only when
     * those details are null.
     */
    public void setAccessDetails(ServletRequest request, Long zid, boolean isNewLive, Map params)
    {
    	Long componentId = null;
    	String componentName = null;
        try  
        {
            Request intrumentationRequest = InstrumentManager.getCurrentRequest();
            if ((intrumentationRequest != null) && (zid != null))
            {
            	LOGGER.log(Level.FINE, "Setting intrumentationRequest.setUserId :: {0}", zid);
                intrumentationRequest.setUserId(zid);
                AccessStatUtil.ACCESS_QUEUE.addScopeIdToAccessQueue(zid);
            	CreatorUser user = CreatorIAMUtil.getCurrentUser();
            	if(user != null)
            	{
            		intrumentationRequest.setIAMId(user.getZUID());
            		AccessStatUtil.ACCESS_QUEUE.addZuidToAccessQueue(user.getZUID());
            	}
            	
            	if(isNewLive)
            	{
            		Variables.Application application = AuthUtil.variables.get().getApplication();
            		if(application != null)
					{
						Variables.ComponentType componentType = application.getComponentType();
						// Only FORM, PAGE and REPORT fill in the component; any other type leaves
						// componentId and componentName null.
						switch (componentType)
						{
							case FORM:
							{
								componentId = application.getFormId();
								componentName =  application.getFormLinkName();

								logIntegrationInfo(componentType, componentId);
								break;
							}
							case PAGE:
							{
								componentId = application.getPageId();
								componentName =  application.getPageLinkName();
								break;
							}
							case REPORT:
							{
								componentId = application.getReportId();
								componentName = application.getReportLinkName();

								String applicationLinkName = application.getAppLinkName();
								// The application is looked up by its link name on every REPORT
								// request, to decide whether integration info is logged.
								ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationLinkName);
					            if(3 == zcApp.getPageComponentType(componentName))
					            {
									logIntegrationInfo(componentType, componentId);
								}
								break;
							}
						}
					}
            	}
            	else 
            	{
            		AppScriptUtil.RequestDetails requestDetails = AppScriptUtil.requestDetails.get();
            	
            		if(requestDetails != null)
            		{	
            			// A view id takes precedence over a form id. The instanceof checks also
            			// reject null or non-Long attributes, leaving both component values null.
            			if(requestDetails.getAttribute("viewID") instanceof Long) 
		            	{
		            		componentId = (Long) requestDetails.getAttribute("viewID");
		            		componentName =  (String) requestDetails.getAttribute("viewLinkName");
		            	}
		            	else if(requestDetails.getAttribute("formID") instanceof Long) 
		            	{
		            		componentId = (Long) requestDetails.getAttribute("formID");
		            		componentName =  (String) requestDetails.getAttribute("formLinkName");
		            	}
            		}
		            else if(params != null)
            		{
            			// Later keys overwrite earlier ones, so htmlPageLinkName wins over
            			// viewLinkName, which wins over componentLinkName. This path sets only the
            			// name, so custom field 1 is not set.
            			if(params.containsKey("componentLinkName")) {
		            		componentName = (String) params.get("componentLinkName");
		            	}
            			if(params.containsKey("viewLinkName")) {
		            		componentName = (String) params.get("viewLinkName");
		            	}
            			if(params.containsKey("htmlPageLinkName")) {
		            		componentName = (String) params.get("htmlPageLinkName");
		            	}
            		}
            	}
                // Custom field 1 is set only when an id was found, while setCustomFields is called
                // either way and may receive nulls.
                if(componentId != null)
                {
                   	intrumentationRequest.setCustomField1(componentId);
                }
               	setCustomFields(request, zid, componentId, componentName);
            }
        	else 
            {
                LOGGER.log(Level.INFO, "[INSTRUMENTATION_EXCEPTION] unable to set intrumentationRequest.setUserId :: {0}", zid);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "[INSTRUMENTATION_EXCEPTION] Error", e);
        }
    }

    public void setAccessDetails(ServletRequest request)
    {
        try
        {
            String sharedBy = (String)request.getAttribute("sharedBy");
            // Feature tracking runs only after a numeric sharedBy has passed the same digit check,
            // and only while the tracker flag is on.
            if (StringUtils.isNotBlank(sharedBy) && sharedBy.matches("[0-9]+"))
            {
                setAccessDetails(request, Long.valueOf(Long.parseLong(sharedBy)), false, null);
                if(BusinessUtil.MICS_TRACKER_ENABLED)
                {
                	setFeatureTrackingDetails(request, Long.valueOf(Long.parseLong(sharedBy)));
                }
            }
        }
        catch (Exception e)
        {
        	LOGGER.log(Level.SEVERE, "[INSTRUMENTATION_EXCEPTION] Error", e);
        }
    }

    public void setCustomFields(ServletRequest request, Long zid, Long componentId, String componentName) {
    }
    
    /**
     * Install-application requests resolve the scope from the clientSharedByDisp screen name,
     * replacing the passed scopeId. All other URIs go through plan-based tracking. Any exception
     * is logged and swallowed.
     */
    private void setFeatureTrackingDetails(ServletRequest request, Long scopeId)
    {
    	try
    	{
    		HttpServletRequest requestObj = (HttpServletRequest) request;
    		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
        	Long zuId = currentUser != null ? Long.valueOf(currentUser.getZUID()) : null;

    		String featureUri = requestObj.getRequestURI();
    		if("/installApplication.do".equals(featureUri))
    		{
    			// Install tracking is skipped when the login email contains this text.
    			if(!AppCreatorUtil.getLoginUserEmail().contains("staffmail.example"))
    			{
    				String clientScreenName = request.getParameter("clientSharedByDisp");
    		        scopeId = SpaceUtil.getZidFromScreenName(clientScreenName);
    		        // An unresolved screen name yields a null scopeId, and then nothing is tracked
    		        // for the install.
    		        if(scopeId != null)
    		        {
    					LOGGER.log(Level.SEVERE, "[ Feature Tracking ] [INSTALL APP] clientSharedByDisp :: {0} scopeId :: {1}", new Object[]{clientScreenName, scopeId});
    		        	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", scopeId.toString());
    					zohoCreatorBean.trackFeature(zuId, scopeId);
    		        }
    			}
    		}
            else
            {
                String planName = AccountProfile.getPlanName();

                LOGGER.log(FeatureTrackingFilter.level, "[FEATURE TRACKING] setFeatureTrackingDetails Info :: zuId :: {0} scopeId :: {1} planName :: {2}", new Object[]{zuId, scopeId, planName});
                // A public API call with no logged-in user substitutes the space's admin zuid, so
                // tracking can still attribute the request.
                if (FeatureTrackingFilter.isPublicAPI(requestObj) && zuId == null)
                {
                    zuId = SpaceUtil.getAdminZuidForSpaceId(scopeId);
                    LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] Public API URI :: AdminZUID : {0}", zuId);
                }

                //Avoid adding feature tracking details when scopeId is null, require more info
                if (zuId != null && scopeId != null && StringUtils.isNotEmpty(planName))
                {
                    setFeatureTrackingDetails(zuId, scopeId, planName);
                }
            }
    	}
    	catch(Exception excp)
    	{
        	LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] Exception while setFeatureTrackingDetails :: ", excp);
    	}
    }
    
    public void setFeatureTrackingDetails(Long zuid, Long scopeId, String planName)
    {
    	try
    	{
    		LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] - zuId :: {0} isWorkspaceCreated :: {1}" +
					"scopeId :: {2} planName :: {3}", new Object[]{zuid, SpaceUtil.isWorkspaceCreated(zuid), scopeId, planName});
    		// isWorkspaceCreated is evaluated twice, once for the log above and once here.
    		// Tracking continues only when it returns 1.
    		if(SpaceUtil.isWorkspaceCreated(zuid) != 1)
    		{
    			return;
    		}
    		
    		boolean enabled = FeatureTracker.isTrackingEnabled();
    		if(enabled)
    		{
    			Long sasID = 0L;
    			String loginName = "-100";
    			if(sasID == 0 || sasID == -1 || scopeId == 0 || scopeId == -1 || loginName.equals("-100"))
    			{
    				LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] - [CreatorInstrumentManager] "
    						+ "[Warning] ZUID/SCOPEID value is not acceptable sasID : {0} scopeId:{1} loginName:{2} ", new Object[]{sasID, scopeId, loginName});
    				return;
    			}
    			
    			// Resolves the scope id to a creator user id and then to its ZID details. A null
    			// at either step logs a warning and stops without writing tracker data.
    			PublicUserMetaManagerBean pmb = PublicUserMetaManagerBeanImpl.getInstance();
    			Long creatorUserId = pmb.getCreatorUserIdByZid(scopeId);
    			
    			if(creatorUserId == null)
    			{
    				LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] - [CreatorInstrumentManager] "
    						+ "[Warning] CREATOR_USERID value is null sasID : {0} scopeId:{1} loginName:{2}", new Object[]{sasID, scopeId, loginName});
    				return;
    			}
    			ZIDDetails zidDetails = pmb.getZIDDetailsByCreatorUserID(creatorUserId);
    			Integer type = zidDetails == null ? null : zidDetails.getType();
    			if(type != null)
    			{
    				// Writes into the tracker data already held by FeatureTracker. When none
    				// exists, nothing is recorded and no log line is written.
    				TrackerData data = FeatureTracker.getTrackerData();
    				Long userId = 0L;
    				if(data!=null)
    				{
    					data.setSasID(userId);
    					data.setOrgID(scopeId);
    					data.setZuid(zuid);
    					data.setPaymentPlan(planName);
    					// An invalid plan name is only logged; the plan was already set on the
    					// data above.
    					if (MICS_INVALID_PLANNAME.contains(planName))
						{
							LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] - "
									+ "[CreatorInstrumentManager] [Warning] Invalid Plan Entry.  planName :: {0} ", planName);
						}
    					LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] - [CreatorInstrumentManager] "
    							+ "Creator Feature Tracking Data Added :: "
    							+ "\nfeatureName :: {0} \nSASUserId :: {1} \nzuId :: {2} \norgId :: {3} \nplanName :: {4}", 
    							new Object[]{data.getFeatureName(), userId, zuid,scopeId, planName});
    				}
    			}
    			else
    			{
    				LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] - [CreatorInstrumentManager] "
    						+ "[Warning] Invalid ScopeId  sasID :{0} scopeId:{1} loginName:{2}", new Object[]{sasID, scopeId, loginName});
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] Exception while Add FeatureTracking Data :: ",e);
    	}
    }

	private void logIntegrationInfo(Variables.ComponentType componentType, Long componentId)
	{

	}
}
