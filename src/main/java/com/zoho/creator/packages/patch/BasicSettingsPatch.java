/*
 * Packages an application's name and its service terms and policy URLs as one settings component.
 * generate reads them from the source service into JSON content, and install writes them back to
 * the target application's WebApplication and Service_Branding rows. The remaining hooks do
 * nothing for this component.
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
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;

import org.json.JSONObject;

public class BasicSettingsPatch extends Patch {

	
	private BasicSettingsPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.BASICSETTINGS, componentId);
	}

	protected static BasicSettingsPatch getInstance(Long componentId) {
		return new BasicSettingsPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),
					componentId,getComponentType());
		} else {
			// Settings that are not deleted show this fixed label without any lookup.
			displayName = "Basic Settings";
		}
		return displayName;
	}
	
	@Override
	public void generate() throws Exception {
		
		ZCApplication zcapp = mainContext.getZCApplication();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
		JSONObject jsoncontent = new JSONObject();
		// Cuts the name before its last " IDE"; for example, "Sales IDE" becomes "Sales". The name
		// must contain " IDE": otherwise lastIndexOf returns -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		jsoncontent.put("appName", zcapp.getApplicationName().substring(0, zcapp.getApplicationName().lastIndexOf(" IDE")));
		String termsUrl = zcservice.getZCServiceSettings().getServiceBrandingEntity().getTermsUrl();
		jsoncontent.put("termsUrl", termsUrl);
		String policyUrl = zcservice.getZCServiceSettings().getServiceBrandingEntity().getPolicyUrl();
		jsoncontent.put("policyUrl", policyUrl);
		content = jsoncontent.toString();
	}

	@Override
	public void validate() throws Exception {
		//NA
	}

	@Override
	public void fillRefPatches() throws Exception {
		//NA in case of Basic settings
	}

	@Override
	public void fillPatchVariables() throws Exception {
		//NA in case of Basic settings
	}

	@Override
	public void preInstall() throws Exception {
		//NA in Basic settings
	}

	@Override
	public void install() throws Exception {	
	  //Step1: update the basic settings in DB
		if(!mainContext.getIsPlatformClient()) {
		    AppDetails appDetails = mainContext.getAppDetails();
			if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
				JSONObject jsoncontent = new JSONObject(content);
				// The service, the stage check and both updates use the installing app's id from
				// AppDetails, not the id the content came from.
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId());
				String newAppName=jsoncontent.getString("appName");
				ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", mainContext.getSharedBy());
				// A stage app keeps the packaged name with " STAGE" appended, so "Sales" becomes
				// "Sales STAGE", and its payment service is not renamed. Other apps rename the
				// payment service first, and only when one is linked.
				if(serviceCreatorBean.isStageApp(appDetails.getAppId())){
					newAppName = newAppName + " STAGE";
				}else {
					if(zcservice.getPaymentServiceId() != null) {
						ServicePaymentAPIUtil.changeServiceName(zcservice.getPaymentServiceId().toString(),newAppName);          	
			        }
			    }
				UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
				Criteria criteria = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appDetails.getAppId(), 0);
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn("APPLICATION_NAME", newAppName);
				ZohoCreatorUtil.getPersistence().update(updateQuery);

				// A missing key gives null, which the update then writes, clearing that URL.
				String termsUrl = jsoncontent.has("termsUrl") ? (String)jsoncontent.get("termsUrl") : null;
				String policyUrl = jsoncontent.has("policyUrl") ? (String)jsoncontent.get("policyUrl") : null;
				UpdateQuery updateQuery1 = new UpdateQueryImpl("Service_Branding");
				Criteria criteria1 = CDACriteria.get(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0);
				updateQuery1.setCriteria(criteria1);
				updateQuery1.setUpdateColumn("TERMS_URL",termsUrl);
				updateQuery1.setUpdateColumn("POLICY_URL", policyUrl);
				ZohoCreatorUtil.getPersistence().update(updateQuery1);	      
			}
		}
	}

	@Override
	public void postInstall() throws Exception {
		//NA in Basic settings
	}
}
