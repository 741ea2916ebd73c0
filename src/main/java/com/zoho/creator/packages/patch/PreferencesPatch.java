/*
 * Carries an application's portal preferences from one application to another: its name, page
 * visibility, default plan and profile, self-registration flag, and terms and policy URLs.
 * generate reads the source service settings into a JSON string held in the inherited content
 * field. validate checks that the package also holds the default profile. install parses content
 * and writes it to the target application through update queries on four tables. The other
 * lifecycle hooks are empty; mainContext, componentId, status, content and includedByPatch come
 * from Patch.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;

import org.json.JSONObject;

/**
 * Patch for the PREFERENCES component type; the constructor is private, so instances come only
 * from getInstance.
 */
public class PreferencesPatch extends Patch {

	private PreferencesPatch(Long componentId) {

		super(PackageConstants.PackageComponentType.PREFERENCES, componentId);
	}

	protected static PreferencesPatch getInstance(Long componentId) {

		return new PreferencesPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {

		// A deleted component's name is looked up by application id, component id and type; any
		// other status gets the fixed label. The result is also kept in the inherited displayName
		// field.
		if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
		} 
		else {
			displayName = "Preference";
		}
		return displayName;
	}

	@Override
	public void generate() 
	throws Exception {

		ZCApplication zcapp = mainContext.getZCApplication();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
		ZCServicePlan zcservicePlan=MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		JSONObject jsoncontent = new JSONObject();
		// Cuts the name at its last " IDE", so "Orders IDE" becomes "Orders". The name must
		// contain " IDE", because lastIndexOf would return -1 and substring(0, -1) throws.
		jsoncontent.put("appName",zcapp.getApplicationName().substring(0,zcapp.getApplicationName().lastIndexOf(" IDE")));
		ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
		String pageVisibility = zcserviceSetting.getPageVisibility();
		jsoncontent.put("pageVisibility", pageVisibility);
		Long defaultPlanId = zcserviceSetting.getAppSettingEntity().getDefaultPlanId();
		// The defaultPlan key is written only when a plan id is set; install reads a missing key
		// as no plan.
		if(defaultPlanId!=null) {
			jsoncontent.put("defaultPlan",zcservicePlan.getServicePlan(defaultPlanId).getLinkName()); 
		}
		Long defaultProfileId = zcserviceSetting.getAppSettingEntity().getDefaultProfileId();
			
		// The profile is stored by name and not by id; install turns the name back into a profile
		// id from the target application's resources.
		jsoncontent.put("defaultProfile",zcresource.getProfileEntity(defaultProfileId).getName());
		boolean enableSelfRegistration = zcserviceSetting.getAppSettingEntity().getSelfRegistration();
		jsoncontent.put("enableSelfRegistration", enableSelfRegistration);
		String termsUrl =  zcserviceSetting.getServiceBrandingEntity().getTermsUrl();
			jsoncontent.put("termsUrl", termsUrl);
		String policyUrl = zcserviceSetting.getServiceBrandingEntity().getPolicyUrl();
				jsoncontent.put("policyUrl", policyUrl);
		content = jsoncontent.toString();
	}

	@Override
	public void validate() 
	throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
		Long defaultProfileId = zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultProfileId();
		// The source service's default profile must be present in the package as a PROFILE patch,
		// or packaging fails with DEPENDENT_COMPONENT_NOT_FOUND.
		if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.PROFILE.getIntValue(), defaultProfileId)) {
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = status;
			// When another patch pulled this one in, the error names that patch as the includer
			// instead of this one.
			if(includedByPatch != null) {
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.PROFILE.getIntValue()).setComponentId(defaultProfileId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}

	/**
	 * No referenced patches are added here; the profile dependency is only checked in validate.
	 */
	@Override
	public void fillRefPatches() 
	throws Exception {

		//No implementation required
	}

	@Override
	public void preInstall() 
	throws Exception {
		//No implementation required

	}

	/**
	 * Reads content as it was filled by generate on the packaging side.
	 */
	@Override
	public void install() 
	throws Exception {
		// Platform clients skip install entirely, and only ADDED or MODIFIED patches write
		// anything, so a DELETED status leaves the target unchanged.
		if (!mainContext.getIsPlatformClient()) {
			AppDetails appDetails = mainContext.getAppDetails();
			if (status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
				JSONObject jsoncontent = new JSONObject(content);
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId());
				ZCServicePlan zcservicePlan=MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
				
				String newAppName=jsoncontent.getString("appName");
				ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", mainContext.getSharedBy());
				// A stage application keeps a " STAGE" suffix, so "Orders" becomes "Orders STAGE",
				// and its payment service is not renamed. Other applications rename their payment
				// service when they have one.
				if(serviceCreatorBean.isStageApp(appDetails.getAppId())) {
					newAppName = newAppName + " STAGE";
				} else {
					if(zcservice.getPaymentServiceId() != null) {
						ServicePaymentAPIUtil.changeServiceName(zcservice.getPaymentServiceId().toString(), newAppName);
					}
				}
				UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
				Criteria criteria=new Criteria(new Column("WebApplication","APPLICATION_ID"),appDetails.getAppId(),0);	
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn("APPLICATION_NAME", newAppName);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			    
			    
			    // The visibility string from generate is read as hexadecimal, so "1f" becomes 31.
			    int pageVisibility=Integer.parseInt(jsoncontent.getString("pageVisibility"),16);
			    Long serviceId = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId()).getServiceId();
			    ServiceCreatorUtils.updateServicePageVisibility(serviceId,pageVisibility);
			    Long defaultPlanId = null;
			    if(jsoncontent.has("defaultPlan")) {
			    	String defaultPlan = jsoncontent.getString("defaultPlan");
					defaultPlanId = zcservicePlan.getServicePlan(defaultPlan).getServicePlanId();
			    }
			    
			    // org.json's put with a null value drops the key, so a URL that was null in
			    // generate is missing here and written back as null.
			    String termsUrl = jsoncontent.has("termsUrl") ? (String) jsoncontent.get("termsUrl") : null;	
			    String policyUrl = jsoncontent.has("policyUrl") ? (String) jsoncontent.get("policyUrl") :null;
			  	    
			    String defaultProfile = jsoncontent.getString("defaultProfile");
			    
			    ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appDetails.getAppId());
			    
			    UpdateQuery updateQuery1 = new UpdateQueryImpl("Service_Setting");
			    Criteria criteria1=new Criteria(new Column("Service_Setting","SERVICE_ID"),zcservice.getServiceId(),0);	
			    updateQuery1.setCriteria(criteria1);
			    // With no defaultPlan key, defaultPlanId stays null and the target's default plan
			    // is cleared.
			    updateQuery1.setUpdateColumn("DEFAULT_PLAN_ID",defaultPlanId);
			    updateQuery1.setUpdateColumn("DEFAULT_PROFILE_ID",zcresource.getProfileEntity(defaultProfile, 1).getProfileId());
			    // SELF_REGISTRATION is written as the text "true" or "false".
			    updateQuery1.setUpdateColumn("SELF_REGISTRATION", jsoncontent.get("enableSelfRegistration").toString());
			    // SIGNUP_TYPE becomes PUBLIC only when the stored flag is the Boolean true; any
			    // other value gives PRIVATE.
			    updateQuery1.setUpdateColumn("SIGNUP_TYPE",jsoncontent.get("enableSelfRegistration").equals(true)?ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue():ServiceConstants.CreatorPlatformSignUpType.PRIVATE.getIntValue());
			    ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery1);
			    // Service settings are updated only after the tracking details have been added to
			    // the same query.
			    ZohoCreatorUtil.getPersistence().update(updateQuery1);
			    
			    // The application's Customer_Portals row gets the same default profile and
			    // self-registration flag as Service_Setting, so the two tables agree.
			    UpdateQuery updateQuery2 = new UpdateQueryImpl("Customer_Portals");
			    Criteria criteria2=new Criteria(new Column("Customer_Portals","APPLICATION_ID"),appDetails.getAppId(),0);	
			    updateQuery2.setCriteria(criteria2);
			    updateQuery2.setUpdateColumn("DEFAULT_PROFILE_ID",zcresource.getProfileEntity(defaultProfile, 1).getProfileId());
			    updateQuery2.setUpdateColumn("SELF_REGISTRATION", jsoncontent.get("enableSelfRegistration").toString());
			    ZohoCreatorUtil.getPersistence().update(updateQuery2);
			    
			    // The branding URLs are always overwritten, so a missing URL clears the target's
			    // existing value.
			    UpdateQuery updateQuery3 = new UpdateQueryImpl("Service_Branding");
			    Criteria criteria3 = CDACriteria.get(new Column("Service_Branding", "SERVICE_ID"),
						zcservice.getServiceId(), 0);
			    updateQuery3.setCriteria(criteria3);
			    updateQuery3.setUpdateColumn("TERMS_URL", termsUrl);
			    updateQuery3.setUpdateColumn("POLICY_URL", policyUrl);
			    ZohoCreatorUtil.getPersistence().update(updateQuery3);
				
			}
		}	
	}

	@Override
	public void postInstall() 
	throws Exception {
		//No implementation required

	}

	@Override
	public void fillPatchVariables()
	throws Exception {
		//No implementation required

	}

}
