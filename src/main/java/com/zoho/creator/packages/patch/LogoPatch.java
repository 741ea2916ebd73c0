/*
 * Carries an app's logo and favicon file names and reproduces them in the target service's
 * branding. generate records the names held in the service's branding entity. install copies each
 * named file to a new name that starts with a timestamp, then writes the names of the successful
 * copies into the Service_Branding row. It inserts a new row when none exists and otherwise runs
 * an update keyed on SERVICE_ID. install does nothing for platform clients or for statuses other
 * than ADDED and MODIFIED.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.sql.Timestamp;
import java.util.logging.Logger;

import org.json.JSONObject;

public class LogoPatch extends Patch{
	private static final Logger LOGGER = Logger.getLogger(SectionPatch.class.getName());
	private LogoPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.LOGO,componentId);
	}

	protected static LogoPatch getInstance(Long componentId) {
		return new LogoPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception{
		// The name is recomputed on every call: PackageUtil supplies it for deleted components,
		// and "Logo" is used for all others.
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName=PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
		}
		else {
			displayName="Logo";
		}
		return this.displayName;
	}

	@Override
	public void generate() throws Exception{
		// org.json's put drops a key whose value is null, so a missing logo or favicon leaves its
		// key out. install then skips it through has().
		Service_Branding appBranding = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId()).getZCServiceSettings().getServiceBrandingEntity();
		JSONObject jsoncontent=new JSONObject();
		jsoncontent.put("appLogoUploadedFileName", appBranding.getLogo());
		jsoncontent.put("faveIconUploadedFileName", appBranding.getFavicon()); 
		content = jsoncontent.toString();
	}

	@Override
	public void validate() throws Exception{}

	@Override
	public void fillRefPatches() throws Exception{}

	@Override
	public void preInstall() throws Exception{}

	@Override
	public void install() throws Exception{
		if(!mainContext.getIsPlatformClient()) {
			AppDetails appDetails = mainContext.getAppDetails();
			Service_Branding appBranding = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId()).getZCServiceSettings().getServiceBrandingEntity();
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				JSONObject jsoncontent = new JSONObject(content);
				String appLogoUploadedFileName = null;
				String faveIconUploadedFileName = null;
				String newAppLogoUploadedFileName = null;
				String newFaveIconUploadedFileName = null;
				// Both flags stay false unless a copy was attempted and reported success, and only
				// successful copies reach the database.
				Boolean logoRes = false;
				Boolean faveRes = false;
				if(jsoncontent.has("appLogoUploadedFileName")) {
					appLogoUploadedFileName = jsoncontent.getString("appLogoUploadedFileName");
					// The new name is the current millisecond time followed by the original name;
					// for example, time 1000 and "logo.png" give "1000logo.png", copied from
					// "/logo.png" to "/1000logo.png".
					long timestamp = System.currentTimeMillis();
					newAppLogoUploadedFileName = timestamp+appLogoUploadedFileName;
					// The copy is skipped only when the existing branding already names this exact
					// file. A missing branding row always triggers the copy.
					if(appBranding == null || !newAppLogoUploadedFileName.equals(appBranding.getLogo())) {
						logoRes = CreatorFileAPI.getInstance(mainContext.getSharedBy()).copyFile("/"+appLogoUploadedFileName, "/"+newAppLogoUploadedFileName);
					}
				}
				if(jsoncontent.has("faveIconUploadedFileName")) {
					faveIconUploadedFileName = jsoncontent.getString("faveIconUploadedFileName");
					// The favicon takes its own timestamp, so its prefix can differ from the
					// logo's.
					long timestamp = System.currentTimeMillis();
					newFaveIconUploadedFileName = timestamp+faveIconUploadedFileName;
					if(appBranding == null || !newFaveIconUploadedFileName.equals(appBranding.getFavicon())) {
						faveRes = CreatorFileAPI.getInstance(mainContext.getSharedBy()).copyFile("/"+faveIconUploadedFileName, "/"+newFaveIconUploadedFileName);
					}
				}
				// With no branding row, a new one is built with SERVICE_ID, any successfully
				// copied names, MODIFIED_TIME and tracking details.
				if(appBranding == null ) {
					Row row = new Row("Service_Branding");
					row.set("SERVICE_ID",MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId()).getServiceId());
					if(newAppLogoUploadedFileName != null && logoRes){
						row.set("LOGO", newAppLogoUploadedFileName);
					};
					if(newFaveIconUploadedFileName != null && faveRes){
						row.set("FAVICON", newFaveIconUploadedFileName);
					}
					row.set("MODIFIED_TIME",new Timestamp(System.currentTimeMillis()));
					ServiceCreatorUtils.addTrackingDetails(true, true, row);
					DataObject appBrandingDobj = ZohoCreatorUtil.getPersistence().constructDataObject();
					appBrandingDobj.addRow(row);
					ZohoCreatorUtil.getPersistence().update(appBrandingDobj);
				}
				else {
					// An existing row is matched by its SERVICE_ID, and only the columns whose
					// copies succeeded are set.
					UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
					// 0 is the equality comparator
					Criteria cri = new Criteria(new Column("Service_Branding","SERVICE_ID"),appBranding.getServiceId(),0);
					updateAppBranding.setCriteria(cri);
					if(newAppLogoUploadedFileName != null && logoRes){
						updateAppBranding.setUpdateColumn("LOGO", newAppLogoUploadedFileName);
					};
					if(newFaveIconUploadedFileName != null && faveRes){
						updateAppBranding.setUpdateColumn("FAVICON", newFaveIconUploadedFileName);
					}
					updateAppBranding.setUpdateColumn("MODIFIED_TIME",new Timestamp(System.currentTimeMillis()));
					// The update runs only if at least one copy succeeded. Otherwise the
					// MODIFIED_TIME change is discarded and the row is left untouched.
					if(logoRes || faveRes) {
						ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
						ZohoCreatorUtil.getPersistence().update(updateAppBranding);
					}
				}
			}
		}
	}

	@Override
	public void postInstall() throws Exception{}

	@Override
	public void fillPatchVariables() throws Exception{}

}
