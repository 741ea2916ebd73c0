/*
 * Removes added translation languages from apps during a deletion run. Only delete does work: for
 * each app, the link name of every LOCALIZATIONADDITION component is passed to
 * TranslationUtil.deleteLanguage. The first failure is logged and rethrown as a
 * DeleteComponentException. No references are gathered beforehand, filterReferences reports false
 * for everything, and handleDeleteException returns null.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * This class undertakes the deletion of localization component
 * 
 *
 */
public class LocalizationCUDProcessor extends CUDProcessor{
	private static Logger logger = Logger.getLogger(LocalizationCUDProcessor.class.getName());
	@Override
	public void addPrimartMeta() {
		
	}

	@Override
	public void updateEntireMeta() {
		
	}

	@Override
	public void beforeDeleteWithFillReferences(DeletionData appIdVsdeletionData) throws Exception {
		
	}

	@Override
	public void delete(DeletionData deletionData) throws Exception {
        List<AppLevelDeletionData> deletionDataArr = deletionData.getAppLevelDeletionData();
        for (AppLevelDeletionData appLevelData : deletionDataArr) {
                // Apps whose input map has no LOCALIZATIONADDITION key are skipped.
                if (appLevelData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.LOCALIZATIONADDITION)) {
                        List<DeletedComponent> languagesArr = appLevelData.getInputComponents().get(PackageConstants.CreatorComponentType.LOCALIZATIONADDITION);
                        for(DeletedComponent language : languagesArr) {
                     	   try {
                     		   // The component's link name is what identifies the language to
                     		   // TranslationUtil.
                     		   TranslationUtil.deleteLanguage(appLevelData.getTargetAppId(), language.getComponentLinkName());
                     	   } catch(Exception ex) {
                     		  logger.log(Level.SEVERE, "Error while deleting language", ex );
                     		 // Stops the whole run at the first failure; languages earlier in the
                     		 // loop have already been passed to deleteLanguage.
                     		 throw this.createDeleteComponentException(language, language.getComponentLinkName(), appLevelData.getTargetAppId(), false, ex);
                     	   }
                        }
                }
        }
	}

	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
	      // Returns false for every reference without reading refComp.
	      return false;
	}

	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData, List<HashMap<String, Object>> filteredReferences) throws Exception {
	       // No exception object is built for this component type; callers receive null.
	       return null;
	}
}
