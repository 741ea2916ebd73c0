/*
 * Builds, for every app in the package being versioned, the listing JSON shown for its selected
 * patches: a hierarchical tree from the viewer plus per-component patch details keyed by component
 * type and ID. Each app's patches are copied into a fresh PatchObjectContext, which
 * PackageProcessor then fills out, either with counts for dev creation or with modified times
 * turned into readable dates. The result is stored back on the AppMeta. A failure for any app ends
 * the loop with a GenerationException naming that app's version and, where known, the patch being
 * handled.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.packageOperations.Viewer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class ListingFormat implements ADLMChainCommand{
	private static Logger logger = Logger.getLogger(ListingFormat.class.getName());
	private static final String FEATURE_TAG = "_DSCONTENT_FILL_";
	@Override
	public boolean executeCmd(Context context) throws Exception 
	{
		CreateVersionContext mainContext=(CreateVersionContext) context;
		PackageMeta packageMeta = mainContext.getPackageMeta();
		Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
		while(appMetaIterator.hasNext())
		{
			// Declared per app so error details never point at a patch from an earlier app; it
			// keeps the last non-transition patch handled, so a failure after the loop is still
			// reported against that patch.
			Patch errorPatch = null;
			AppMeta appMeta = appMetaIterator.next();
			try
			{
				List<Patch> patches = appMeta.getSelectedPatchList();
				Viewer viewer=Viewer.getInstance(PackageConstants.ViewerType.HIERARCHIAL);
				JSONObject json = viewer.createTree(appMeta.getApplicationId(), patches);
				PatchObjectContext patchContext = new PatchObjectContext();
				JSONObject patchData = new JSONObject();
				for (Patch patch : patches)
				{
					// Transition patches get no patch-data entry or list key, though they stay in
					// the list passed to the tree and to setTrackedPatches.
					if(patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.TRANSITION))
					{
						continue;
					}
					errorPatch = patch;
					patch.getTimeAndDeveloper();
					String key1 = patch.creatorComponentType.getIntValue() + "#"+ patch.componentId;
					JSONObject patchJSON = new JSONObject();
					patchJSON.put("status", patch.getStatus().getStringValue());
					patchJSON.put("developer", PackageUtil.getAccountName(patch.getComponentId(), patch.creatorComponentType,ZCAccountUsers.getInstance().getName(patch.modifiedBy)));
					patchJSON.put("displayName", patch.getDisplayName());
					patchJSON.put("modifiedTime", patch.modifiedTimeLong);
					patchJSON.put("breadcrumb", patch.getBreadCrumb());
					patchData.put(key1, patchJSON);
					// The same JSON object goes under this key in the context's patchData, so
					// later edits by the processor or by the date loop below change the entry
					// written to the listing.
					String key = patch.getComponentType() +"#"+ patch.getComponentId();
					patchContext.listData.add(key);
					patchContext.patchData.put(key, patchJSON);
				}
				patchContext.setTrackedPatches(patches);
				patchContext.setApplicationId(appMeta.getApplicationId());
				patchContext.setPatchesMap(appMeta.getSelectedPatchesMap());
				patchContext.setZCPublishedComponentMeta(appMeta.getZcPub());
				patchContext.setDeletedComponentMeta(appMeta.getDeletedComponentMeta());
				PackageProcessor processor = new PackageProcessor(patchContext);
				// Dev creation keeps modifiedTime as epoch milliseconds and records the
				// processor's count on the AppMeta; otherwise each patchData entry with a
				// modifiedTime is rewritten in place to a "dd MMM yyyy HH:mm:ss" string in the
				// default time zone.
				if(mainContext.isDevCreation)
				{
					processor.patchJSONConstructionAndCountConstrution();
					appMeta.setCount(patchContext.count);
				}
				else 
				{
					processor.patchJSONConstruction();
					Iterator<String> keys = patchContext.patchData.keys();
					DateFormat simple = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
					while(keys.hasNext())
					{
						String patchKey = keys.next();
						JSONObject jsonObject = patchContext.patchData.getJSONObject(patchKey);
						if(jsonObject.has("modifiedTime"))
						{
							Date date = new Date(jsonObject.optLong("modifiedTime"));
							String time = simple.format(date);
							jsonObject.put("modifiedTime", time);
						}
					}
				}
				JSONObject listingJSON = new JSONObject();
				listingJSON.put("listingFormatJSON", json);
				listingJSON.put("patchData", patchContext.patchData);
				appMeta.setListingFormatJSON(listingJSON);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Error while listing construction :: ",e.getMessage());
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
				errorDetails.setVersionNo(appMeta.getVersionNo());
				// With no patch reached yet, only the version number is reported. A parent name
				// lookup that throws is logged and treated as no parent, so the component is then
				// reported with the flag true instead of adding a parent entry.
				if(errorPatch != null)
				{
					String parentCompName = null;
					try 
					{
						parentCompName = errorPatch.getParentComponentName();
					}
					catch(Exception ex) {
						logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Exception in fetching parent details", ex);
					}
					if(parentCompName != null)
					{
						errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, errorPatch.getParentComponentDisplayName(), errorPatch.getParentType()));
					}
					errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(errorPatch.getComponentType().intValue())));
				}
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()), ADLMError.GENERATION, errorDetails);
			}	
		}
		return false;
	}
	
}
