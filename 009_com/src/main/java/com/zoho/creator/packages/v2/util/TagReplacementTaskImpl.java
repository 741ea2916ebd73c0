/*
 * Rewrites cross-application tags in an app version's APP_DS and WORKFLOW_DS scripts during
 * install. For the install batch's target environment, it loads a map from development app IDs to
 * that environment's app link names. It then scans each of the two scripts for
 * ${TAG_ZC_SB_EXT_APP_<id>} or ${TAG_ZC_SB_EXT_APP-<id>} tags and substitutes the mapped name.
 * Each rewritten script is put back into the bean's map under the same key.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagReplacementTaskImpl implements TagReplacementTask {


	private static Logger logger = Logger.getLogger(TagReplacementTaskImpl.class.getName());

	/**
	 * The Splitter group captures the separator and the AppID group captures the digits. For
	 * example, ${TAG_ZC_SB_EXT_APP_123} yields Splitter "_" and AppID "123".
	 */
	private static final Pattern REGEX_EXTERNAL_APP_TAG = Pattern.compile("\\$\\{TAG_ZC_SB_EXT_APP(?<Splitter>\\_|\\-)(?<AppID>[0-9]+)\\}");

	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_PATCH_DS_";

	public static TagReplacementTaskImpl getInstance() {
		TagReplacementTaskImpl Obj = new TagReplacementTaskImpl();
		return Obj;
	}

	@Override
	public void replaceOtherApprefTag(AppVersionBean appVersionBean, ZohoCreatorBean devZcBean, InstallJob installJob) throws Exception {

		
		Hashtable<String, String> dsMetaString = appVersionBean.getDsMetaString();
		if(dsMetaString != null ) {

			// The environment map is loaded only when at least one of the two rewritable scripts
			// is present.
			if(dsMetaString.containsKey(AppDSOperations.DSNames.APP_DS.getDsName()) || dsMetaString.containsKey(AppDSOperations.DSNames.WORKFLOW_DS.getDsName())) {

				// The batch's target host must be a TargetEnvironment, or this cast throws
				// ClassCastException.
				Long targetEnvyID = ((TargetEnvironment)installJob.getParentInstallBatch().getTargetHost()).getEnvironmentId();
				Map<Long, String> devAppIDTags_Vs_EnvAppLinkName = EnvironmentUtil.getDevAppIDs_Vs_EnvAppLinkNames(targetEnvyID);
				logger.log(Level.SEVERE,"devAppIDTags_Vs_EnvAppLinkName::{0}",new Object[] {devAppIDTags_Vs_EnvAppLinkName});
				
				for (Map.Entry<String, String> eachDsObj : appVersionBean.getDsMetaString().entrySet()) {
					String dsName = eachDsObj.getKey();
					
					if (!AppDSOperations.DSNames.APP_DS.getDsName().equals(dsName) && !AppDSOperations.DSNames.WORKFLOW_DS.getDsName().equals(dsName))
					{
						continue;
					}
					
					StringBuffer dsString = new StringBuffer( eachDsObj.getValue() );
					
					Matcher match = REGEX_EXTERNAL_APP_TAG.matcher(dsString);
					while(match.find())
					{
						String zcAppIDTag = match.group();
						String seperator = match.group("Splitter");
						// An ID too long for a long makes Long.valueOf throw
						// NumberFormatException, which aborts the whole replacement.
						Long appID = Long.valueOf(match.group("AppID"));
						logger.log(Level.SEVERE,"TAG::{0}--seperator::{1}--appID::{2}--dsName::{3}",new Object[] {zcAppIDTag,seperator,appID,dsName});
						// A tag whose app ID has no entry is left in the script unchanged, and
						// find simply continues past it.
						if (devAppIDTags_Vs_EnvAppLinkName.containsKey(appID))
						{
							String targetClientAppLinkName = devAppIDTags_Vs_EnvAppLinkName.get(appID);
							// Only underscore-separated tags pass the link name through
							// DSUtil.getDelugeAppName. Other tags receive the link name as stored.
							if("_".equals(seperator))
							{
								targetClientAppLinkName = DSUtil.getDelugeAppName(targetClientAppLinkName);
							}
							if("-".equals(seperator))
							{
							}
							// Replace the tag in place and rescan from the start
							dsString.replace(match.start(), match.end(), targetClientAppLinkName);
							match.reset(dsString.toString());
						}
					}
					// Replacing the value of an existing key is not a structural change, so the
					// entrySet iteration above stays valid.
					appVersionBean.getDsMetaString().put(dsName, dsString.toString());
				}
			}
		}
		
	}

}
