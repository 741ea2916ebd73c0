/*
 * Deletes page panel presets as part of a shared deletion flow. For each app in a DeletionData
 * request, beforeDeleteWithFillReferences finds the preset's id by its link name. It then asks
 * ReferencesCheckUtil for everything that still points at that preset and stores the list on the
 * DeletedComponent. filterReferences decides whether a given reference belongs to something that
 * is itself in the deleted set, and handleDeleteException builds the error raised when references
 * remain. delete removes all of an app's presets in one bulk call, and apps whose input has no
 * PAGEPANELPRESET entry are skipped in both passes.
 */
package com.zoho.creator.CUDInterface;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.util.PagePresetUtil;
import com.zoho.creator.page.util.PagesADLMDependencyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringEscapeUtils;

public class PresetCUDProcessor extends CUDProcessor{
	private static Logger logger=Logger.getLogger(PresetCUDProcessor.class.getName());
	/**
	 * Both creation hooks are empty, so this processor does no work when metadata is added or
	 * updated.
	 */
	@Override
	public void addPrimartMeta() {
	}

	@Override
	public void updateEntireMeta() {	
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void beforeDeleteWithFillReferences(DeletionData deletionData) throws Exception {
		// Only apps whose input map has a PAGEPANELPRESET entry are checked, and the others pass
		// through untouched.
		for(AppLevelDeletionData appLevelDeletionData:deletionData.getAppLevelDeletionData()){
			if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.PAGEPANELPRESET)){
				List<DeletedComponent> delPresets = appLevelDeletionData.getInputComponents().get(PackageConstants.CreatorComponentType.PAGEPANELPRESET);
				for(DeletedComponent delPreset :delPresets){
					// The first preset that fails stops the whole pass. It is logged, then
					// rethrown as a delete exception that names the preset and its app and keeps
					// the original cause.
					try{
						validateRefsOfPreset(delPreset,appLevelDeletionData,deletionData.getAllDeletedComponents());
					}catch(Exception ex){
						logger.log(Level.SEVERE, "Error while validating preset", ex);
						throw createDeleteComponentException(delPreset, delPreset.getComponentLinkName(), appLevelDeletionData.getTargetAppId(), false, ex);
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void validateRefsOfPreset(DeletedComponent delPreset, AppLevelDeletionData delInput,HashMap<Long, AllDeletedCompKeys> allDeletedComps)throws Exception{
		// The map is the request to ReferencesCheckUtil. The preset id and app identify the
		// target, the category and template select the preset-deletion check, and response_type
		// "map" matches the list-of-maps cast below.
		HashMap<String,Object> dataMap = new HashMap<String, Object>();
        ZCApplication app  = MetaManagerBeanImpl.getInstance().getApplication(delInput.getTargetAppId());
        dataMap.put("presetId",PagePresetUtil.getPanelPresetIdFromName(delPreset.getComponentLinkName(), delInput.getTargetAppId()));
        dataMap.put("app", app);
        dataMap.put("reference_category", ReferenceConstants.References_Category.PRESETDELETION);
        dataMap.put("reference_template",ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
        dataMap.put("response_type", "map");
        List<HashMap<String,Object>> presetRefList = (List<HashMap<String,Object>>)ReferencesCheckUtil.getReferences(dataMap);
        // Nothing is decided here; the reference list is only recorded on the component.
        delPreset.setReferenceObj(presetRefList);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void delete(DeletionData deletionData) throws Exception {
		for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()){
			// A fresh list for each app keeps one app's preset names out of another app's bulk
			// delete.
			List<String> presetLinkNames= new ArrayList<String>();
			if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.PAGEPANELPRESET)){
			    List<DeletedComponent> delPresets = appLevelDeletionData.getInputComponents().get(PackageConstants.CreatorComponentType.PAGEPANELPRESET);
			    try{
			       for(DeletedComponent delPreset :delPresets){
			    	   presetLinkNames.add(delPreset.getComponentLinkName());
			       }
			       // All names are gathered first, so this app's presets are removed with a single
			       // call.
			       PagesADLMDependencyUtil.deleteSBPresets(appLevelDeletionData.getTargetAppId(), presetLinkNames);
			    }catch(Exception ex){
			    	logger.log(Level.SEVERE, "Error while deleting preset", ex);
			    	throw new CreatorCustomException("Error while deleting preset");
			    }
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId,HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
		// The reference's own app_id, not the appId argument, picks which app's deleted set is
		// searched.
		PackageConstants.CreatorComponentType type = (PackageConstants.CreatorComponentType) refComp.get("CreatorComponentType"); 
		// Link names in a reference may arrive HTML-escaped, for example "a&amp;b". Unescaping to
		// "a&b" lets them match names recorded as deleted.
		return checkForReferenceEntryInDelMapWithoutParent((Long)refComp.get("app_id"), type, StringEscapeUtils.unescapeHtml((String)refComp.get("preset_link_name")), allDeletedComps);
	}

	@SuppressWarnings("unchecked")
	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData,List<HashMap<String, Object>> filteredReferences) throws Exception {
		return createDeleteComponentException(delComp, delComp.getComponentLinkName(), delData.getTargetAppId(), false, new CreatorCustomException("References found for preset"));
	}

}
