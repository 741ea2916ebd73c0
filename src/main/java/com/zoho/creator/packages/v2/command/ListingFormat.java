/*
 * Produces each app's listing-format JSON and patch JSON from its PatchObjectContext and stores
 * both on the AppMeta. The context first receives the app's meta holder. It is then shared by an
 * ADLM tracker, which returns the listing format for the app ID, and by a PackageProcessor, which
 * builds the patch JSON. During dev creation the processor also counts, and the context's count is
 * copied to the AppMeta. Failures are wrapped in a GenerationException carrying the app's version
 * number.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.packageOperations.ADLMTracker;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class ListingFormat implements ADLMChainCommand {
	
	private static Logger logger = Logger.getLogger(ListingFormat.class.getName());
	/**
	 * Uses the same tag text as DiffMapConstructor, so log lines from both steps carry it.
	 */
	private static final String FEATURE_TAG ="_DSCONTENT_FILL_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		CreateVersionContext 	  mainContext      	    = (CreateVersionContext) context;
		PackageMeta 	   		  packageMeta      	    = mainContext.getPackageMeta();
		Iterator<AppMeta>         appMetaIterator    	= packageMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
            try{
            	PatchObjectContext patchContext = appMeta.getPatchObjectContext();
            	patchContext.setMetaHolder(appMeta.getADLMMetaHolder());
            	ADLMTracker	 	     tracker            = (ADLMTracker)ADLMToolsFactory.getTracker(PackageConstants.TrackerMode.ADLM);
            	tracker.setPatchObjectContext(patchContext);
            	JSONObject           json               = tracker.ListFormat(appMeta.getApplicationId());
            	PackageProcessor pkgProcessor = new PackageProcessor(patchContext);
            	// Only dev creation runs the counting variant; other runs leave the AppMeta count
            	// untouched here.
            	if(mainContext.isDevCreation) {
            	pkgProcessor.patchJSONConstructionAndCountConstruction();
            	appMeta.setCount(patchContext.count);
            	} else {
            	pkgProcessor.patchJSONConstruction();
            	}
            	JSONObject listingJSON = new JSONObject();
            	listingJSON.put("listingFormatJSON", json);
            	// patchData is read from the shared context after the processor step has run, and
            	// is stored next to the tracker's listing JSON.
            	listingJSON.put("patchData", patchContext.patchData);
            	appMeta.setListingFormatJSON(listingJSON);
            } 
            catch (Exception e) { 
            	logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Error while listing construction :: ",e);
            	ErrorDetails errorDetails = ErrorDetails.getInstance();
            	errorDetails.setVersionNo(appMeta.getVersionNo());
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION, errorDetails);
            }
        }
		return false;
	}

}
