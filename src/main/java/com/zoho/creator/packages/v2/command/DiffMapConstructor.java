/*
 * For each app in the package being versioned, collects the ids of the components touched by its
 * selected patches into a map from component type number to a set of ids, and stores that map on
 * the app. executeCmd walks the apps in order and uses fillMap to create each set the first time
 * its type appears. Role and app-variable changes are recorded once per app under the application
 * id, not once per patch. A failure in any app is logged, wrapped with details of the patch being
 * processed, and thrown as a GenerationException, so the apps after it are not processed.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;

public class DiffMapConstructor implements ADLMChainCommand {
	
	private static Logger logger = Logger.getLogger(DiffMapConstructor.class.getName());
	/**
	 * Appended to the GEN prefix in every log line and in the thrown exception, so messages from
	 * this step can be told apart.
	 */
	private static final String FEATURE_TAG ="_DSCONTENT_FILL_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		CreateVersionContext 	  mainContext      	    = (CreateVersionContext) context;
		PackageMeta 	   		  packageMeta      	    = mainContext.getPackageMeta();
		Iterator<AppMeta>         appMetaIterator    	= packageMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			// Holds the patch the loop last reached, so the catch can report it; it stays null if
			// the failure happens before the first patch.
			Patch errorPatch = null;
            try{
            	List<Patch> patches = appMeta.getSelectedPatchesMap().values().stream().collect(Collectors.toList());
            	Map<Integer, Set<Long>>  diffMap =  new HashMap<>();
            	for(Patch patch:patches) {
            		errorPatch = patch;
            		Integer       componentType = patch.getComponentType();
            		PackageConstants.PatchStatus status        = patch.getStatus();
            		Long componentId     = patch.getComponentId();
            		// Deleted patches are left out, and role and app-variable patches are skipped
            		// here because they are added below under the application id.
            		if(!status.equals(PackageConstants.PatchStatus.DELETED) && !patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.ROLE)
            				&& !patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.APPVARIABLES)) {
            			fillMap(diffMap, componentType, componentId);
           		}
            	}
            	// A role entry is added even when the only role changes are deletions; for
            	// example, an app with just a deleted role yields ROLE's int value mapped to
            	// {applicationId}.
            	if(appMeta.hasRolesPatches() || appMeta.getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.ROLE)) 
            		fillMap(diffMap, PackageConstants.CreatorComponentType.ROLE.getIntValue(), appMeta.getApplicationId());
            	if(appMeta.hasAppVariablesPatch() || appMeta.getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.APPVARIABLES))
            		fillMap(diffMap, PackageConstants.CreatorComponentType.APPVARIABLES.getIntValue(), appMeta.getApplicationId());
            	// An app with no qualifying patches still receives an empty map.
            	appMeta.setAppComponentsJSON(diffMap);
            } 
            catch (Exception e) { 
            	logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Error while Diffcontent Generation :: ",e);
            	ErrorDetails errorDetails = ErrorDetails.getInstance();
            	String parentCompName = null;
            	// Kept in its own try so that a failure here, including a null errorPatch, cannot
            	// hide the original exception.
            	try {
            		parentCompName = errorPatch.getImmediateParentComponentLinkName();
            	} catch (Exception ex) {
            		logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Exception in fetching parent details",ex);
            	}
            	if(parentCompName != null) errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentCompName, errorPatch.getImmediateParentComponentDisplayName(), errorPatch.getParentType()));
            	// The component is marked top-level only when no parent name was found.
            	if(errorPatch != null) errorDetails.setComponent(new ErrorDetails.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(errorPatch.getComponentType())));
            	errorDetails.setVersionNo(appMeta.getVersionNo());
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION, errorDetails);
            }
        }
		return false;
	}

	/**
	 * Gets the set for the type or creates and registers a new one, then adds the id; repeated ids
	 * collapse, so adding id 10 twice under type 3 gives {3: {10}}.
	 */
	public void fillMap(Map<Integer, Set<Long>>  map, Integer type,Long componentId) {
		Set<Long>listOfComps  = null;
		if(map.containsKey(type)) 
			listOfComps = map.get(type);
		else {
			listOfComps = new HashSet<>();
			map.put(type, listOfComps);
		}
		listOfComps.add(componentId);
	}

}
