/*
 * Rewrites external-app reference tags in DS strings, replacing each ${TAG_ZC_SB_EXT_APP_<id>} or
 * ${TAG_ZC_SB_EXT_APP-<id>} with the target app's link name. One overload takes a DSZipMetaEntity
 * and an explicit id-to-link-name map. The other reads DS strings from an AppVersionBean and gets
 * the map from the install job's target host. Both act only when an app DS or workflow DS is
 * present, then patch five DS kinds in place.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagReplacementTaskImpl implements TagReplacementTask {
	private static Logger logger = Logger.getLogger(TagReplacementTaskImpl.class.getName());
	/**
	 * The named group Splitter captures "_" or "-", and AppID captures the digits. For example,
	 * ${TAG_ZC_SB_EXT_APP_123} gives Splitter "_" and AppID "123".
	 */
	private static final Pattern REGEX_EXTERNAL_APP_TAG=Pattern.compile("\\$\\{TAG_ZC_SB_EXT_APP(?<Splitter>\\_|\\-)(?<AppID>[0-9]+)\\}");
	
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_PATCH_DS_"; 
	
	/**
	 * Each call returns a new instance, and the only shared state is the static logger and
	 * pattern.
	 */
	public static TagReplacementTaskImpl getInstance() {
		TagReplacementTaskImpl Obj = new TagReplacementTaskImpl();
		return Obj;
	}
	
	public void replaceOtherApprefTag(DSZipMetaEntity dsMetaZipEntity,Map<Long,String> devAppIDTags_Vs_TargetAppLinkName) {
		// The null check comes first, so a null entity is ignored. Entities without an app or
		// workflow DS are left untouched.
		if(dsMetaZipEntity != null && (dsMetaZipEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.APP_DS.getDsName()) || dsMetaZipEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.WORKFLOW_DS.getDsName()))) {
			logger.log(Level.SEVERE, "devAppIDTags_Vs_TargetAppLinkName::{0}",new Object[]{devAppIDTags_Vs_TargetAppLinkName});		
			for(Map.Entry<String,String> eachDsObj: dsMetaZipEntity.getDsMetaString().entrySet()){
				String dsName = eachDsObj.getKey();
				// Only the app, workflow, tablet, web and mobile DS entries are patched; every
				// other entry keeps its text.
				if(AppDSOperations.DSNames.APP_DS.getDsName().equals(dsName) || AppDSOperations.DSNames.WORKFLOW_DS.getDsName().equals(dsName) || 
						AppDSOperations.DSNames.DEVICE_TABLET_DS.getDsName().equals(dsName) ||
						AppDSOperations.DSNames.DEVICE_WEB_DS.getDsName().equals(dsName) || AppDSOperations.DSNames.DEVICE_MOBILE_DS.getDsName().equals(dsName)) {
					StringBuffer dsString = new StringBuffer(eachDsObj.getValue());
					Matcher match = REGEX_EXTERNAL_APP_TAG.matcher(dsString);
					// After each replacement the matcher is reset on the new text, so the search
					// restarts from the beginning. Tags whose id is not in the map are left as
					// they are.
					while(match.find()){ 
						String zcAppIDTag = match.group();
						String seperator = match.group("Splitter");
						// A very long digit run overflows Long.valueOf and throws
						// NumberFormatException, which stops the patching.
						Long appID = Long.valueOf(match.group("AppID"));
						logger.log(Level.SEVERE, "TAG::{0}--seperator::{1}--appID::{2}--dsName::{3}",new Object[]{zcAppIDTag,seperator,appID,dsName});		
						if(devAppIDTags_Vs_TargetAppLinkName.containsKey(appID)) {
							String targetClientAppLinkName = devAppIDTags_Vs_TargetAppLinkName.get(appID);
							// An underscore tag takes DSUtil.getDelugeAppName of the link name. A
							// hyphen tag takes the link name unchanged.
							if("_".equals(seperator)){
								targetClientAppLinkName = DSUtil.getDelugeAppName(targetClientAppLinkName);
							}
							dsString.replace(match.start(), match.end(), targetClientAppLinkName);
							match.reset(dsString.toString());
						}
					}
					// The patched text replaces the value under the same key.
					dsMetaZipEntity.getDsMetaString().put(dsName, dsString.toString());
				}
			 }
		}
	}
	
	/**
	 * 
	 * @param appVersionBean
	 * @param devZcBean - developer space zc bean
	 * @param installJob - this is the current job under which patching operations are performed
	 * @throws Exception
	 */
	@Override
	public void replaceOtherApprefTag(AppVersionBean appVersionBean, ZohoCreatorBean devZcBean, InstallJob installJob) throws Exception{
		
		Hashtable<String, String> dsMetaString = appVersionBean.getDsMetaString();
		if(dsMetaString != null && (dsMetaString.containsKey(AppDSOperations.DSNames.APP_DS.getDsName()) || dsMetaString.containsKey(AppDSOperations.DSNames.WORKFLOW_DS.getDsName()))) {
			// The map comes from the target host of the job's parent install batch, from source
			// app ids to target link names.
			Map<Long,String> devAppIDTags_Vs_TargetAppLinkName = installJob.getParentInstallBatch().getTargetHost().getSourceAppIdsVsTargetAppLinkNames();
			logger.log(Level.SEVERE, "devAppIDTags_Vs_TargetAppLinkName::{0}",new Object[]{devAppIDTags_Vs_TargetAppLinkName});		
		
		// This loop sits inside the guard above, so a null map or a map with neither app nor
		// workflow DS is skipped entirely.
		for(Map.Entry<String,String> eachDsObj: appVersionBean.getDsMetaString().entrySet()) {
			String dsName = eachDsObj.getKey();
			if(AppDSOperations.DSNames.APP_DS.getDsName().equals(dsName) || AppDSOperations.DSNames.WORKFLOW_DS.getDsName().equals(dsName) || 
					AppDSOperations.DSNames.DEVICE_TABLET_DS.getDsName().equals(dsName) ||
					AppDSOperations.DSNames.DEVICE_WEB_DS.getDsName().equals(dsName) || AppDSOperations.DSNames.DEVICE_MOBILE_DS.getDsName().equals(dsName)) {
				StringBuffer dsString = new StringBuffer(eachDsObj.getValue());
				Matcher match = REGEX_EXTERNAL_APP_TAG.matcher(dsString);
				while(match.find()) { 
					String zcAppIDTag = match.group();
					String seperator = match.group("Splitter");
					Long appID = Long.valueOf(match.group("AppID"));
					logger.log(Level.SEVERE, "TAG::{0}--seperator::{1}--appID::{2}--dsName::{3}",new Object[]{zcAppIDTag,seperator,appID,dsName});		
					if(devAppIDTags_Vs_TargetAppLinkName.containsKey(appID)) {
						String targetClientAppLinkName = devAppIDTags_Vs_TargetAppLinkName.get(appID);
						if("_".equals(seperator)){
							targetClientAppLinkName = DSUtil.getDelugeAppName(targetClientAppLinkName);
						}
						// A hyphen keeps the raw target link name; no conversion is applied.
						if("-".equals(seperator)){
							//ignore
						}
						dsString.replace(match.start(), match.end(), targetClientAppLinkName);
						match.reset(dsString.toString());
					}
				}
				// Only the value of an existing Hashtable key changes, which is not a structural
				// change, so the ongoing entrySet iteration is unaffected.
				appVersionBean.getDsMetaString().put(dsName, dsString.toString());
			}
		 }
		}
		
	}
	
}
