/*
 * Before each Struts action runs, and only while the tracker flag is on, this interceptor works
 * out the request's space id (sharedBy) and plan number. It passes them, with the current user's
 * id and a readable plan name, to the instrument manager for feature tracking. The values come
 * first from request attributes, and live-mode and service-api packages take them from the
 * authorization context instead. A plan that is still missing is read from the space's transaction
 * details. Failures are logged and swallowed, so the action is always invoked.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.adventnet.appcreator.util.FeatureTrackingFilter;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.pricing.util.PricingUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

public class FeatureTrackingInterceptor implements Interceptor{

	
	private static final long serialVersionUID = -6241068675303428820L;
	private static final Logger LOGGING = Logger.getLogger(FeatureTrackingFilter.class.getName());
	private static Level level = Level.INFO;  

	@Override
	public void destroy() {
	}

	@Override
	public void init() {
		
	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		if(BusinessUtil.MICS_TRACKER_ENABLED){
			HttpServletRequest request = ServletActionContext.getRequest();
			ActionConfig actionConfig = invocation.getProxy().getConfig();
			try{
				String sharedBy = (String) request.getAttribute("sharedBy");
				Integer planNo = (Integer) request.getAttribute("planNo");
				// A sharedBy equal to the public-user ZUID is replaced by the userSpaceId
				// attribute as text, or by an empty string when that attribute is absent; other
				// values are kept. A non-numeric sharedBy makes Long.parseLong throw, which the
				// catch below logs.
				sharedBy = StringUtils.isNotEmpty(sharedBy) ? ((Long.parseLong(sharedBy) ==  CreatorIAMUtil.PUBLIC_USER_ZUID) ? (request.getAttribute("userSpaceId") != null ? request.getAttribute("userSpaceId")+"" : "" ) : sharedBy) : sharedBy;
				String packageName = actionConfig.getPackageName();
				// For these two packages the authorization context overrides both request
				// attributes, including any planNo that is already set.
				if(StringUtils.isNotEmpty(packageName) && (packageName.equals("livemode_package") || packageName.equals("service-api"))){
					sharedBy = AuthUtil.getScopeId()+"";
					planNo = ((Variables) AuthUtil.variables.get()).getAccount().getPlanNo();
				}
				// The plan number is looked up only when it is still unknown; Integer.parseInt
				// throws on a non-numeric stored plan name, which ends tracking for this request.
				if(StringUtils.isNotEmpty(sharedBy) && planNo == null){
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
					ZCTransactionDetails zcTransObj = zohoCreatorBean.getZCTransacionDetails();
					planNo = Integer.parseInt(zcTransObj.getPlanname());
				}
				LOGGING.log(level, "[FEATURE TRACKING] sharedBy :: "+sharedBy+" planNo :: "+planNo);
				if(StringUtils.isNotEmpty(sharedBy) && planNo != null){
					fillFeatureTrackerDetails(sharedBy , planNo , FeatureTrackingFilter.isPublicAPI(request));
				}
			} catch(Exception excp){
				LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while fillFeatureTrackerDetails in Interceptor :: "+excp.getMessage() , excp);
			}
		}
		// Every path reaches this call, so tracking never blocks the action or changes its result.
		return invocation.invoke();
	}
	
	/**
	 * Resolves the user id, scope id and plan name, and records them only when all three are
	 * present; its own exceptions are logged here and never reach intercept.
	 */
	private void fillFeatureTrackerDetails(String sharedBy , int planNo , boolean isPublicUrl){
		try{
			CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
			Long zuId = currentUser != null ? currentUser.getZUID() : null;
			Long scopeId = StringUtils.isNotEmpty(sharedBy) ? Long.valueOf(Long.parseLong(sharedBy)) : null;
			String planName = PricingUtil.getPlanName(planNo);
			// Unless the name contains the excluded suite name, a known plan version is added in
			// front in upper case; for example, version "v2" with name "Pro" gives "V2 - Pro".
			if(!planName.contains("Zoho One") && PricingUtil.getPlanVersion(planNo) != null){
				planName = PricingUtil.getPlanVersion(planNo).toUpperCase()+" - "+planName;
			}
			LOGGING.log(Level.INFO, "[FEATURE TRACKING - Plan Name] {0}" , planName);
			LOGGING.log(level, "[FEATURE TRACKING] fillFeatureTrackerDetails Info :: zuId :: "+zuId+" scopeId :: "+scopeId+" planName :: "+planName);
			// A public API call with no signed-in user is credited to the admin of the space.
			if( isPublicUrl && (zuId == null) ){
				zuId = SpaceUtil.getAdminZuidForSpaceId(scopeId);
				LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Public API URI :: AdminZUID : "+zuId);
			}
			
			if(zuId != null && scopeId != null && StringUtils.isNotEmpty(planName) ){
				CreatorInstrumentManager.getInstance().setFeatureTrackingDetails(zuId ,scopeId, planName);
			}			
		} catch(Exception excp){
			LOGGING.log(Level.SEVERE, "[FEATURE TRACKING] Exception while fillFeatureTrackerDetails :: "+excp.getMessage() , excp);
		}
	}

}
