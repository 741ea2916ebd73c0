/*
 * Builds a pre-validation JSON for each app in the package being versioned, using the
 * pre-validation input that the app's feed holds for that app's ID. Permission and data-loss maps
 * are passed on unchanged, but the no-duplicate and max-length inputs are first flattened into
 * plain patch lists. All of these are set on a filter obtained for the app, and the filter's
 * response becomes the app's preValJSON. An app with no matching input gets no new preValJSON. The
 * first failure ends the loop, so apps after it are not processed.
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
import com.zoho.creator.packages.v2.patchMeta.PreValidatorInputFeed;
import com.zoho.creator.packages.v2.patchObjects.Patch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

/**
 * This class is responsible to generate pre-validation JSON for every app
 */
public class PrevalidationGeneration implements ADLMChainCommand {
	
	private static final Logger LOGGER = Logger.getLogger(PrevalidationGeneration.class.getName());
	private static final String FEATURE_TAG = "_PRE_VALIDATION_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		CreateVersionContext mainContext = (CreateVersionContext) context;
		PackageMeta packageMeta = mainContext.getPackageMeta();
		Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			try {
				// Only the first input whose appId equals this app's ID is used, and any later
				// entries for the same ID are ignored.
				Optional<PreValidatorInputFeed.AppLevelPrevalidationInput> optionalAppInputs = appMeta.feed.getPrevalidatorInputPatches().stream().filter((eachInput) -> eachInput.appId.equals(appMeta.getApplicationId())).findFirst();
		    	PreValidatorInputFeed.AppLevelPrevalidationInput givenAppInputs = null;
		    	if(optionalAppInputs.isPresent()) {
		    		givenAppInputs = optionalAppInputs.get();
				}
				if (givenAppInputs != null) {
					Map<String, List<Patch>> permissions = givenAppInputs.getPermissions();
					Map<String, List<Patch>> dataLoss = givenAppInputs.getDataLoss();
					// Flattens a two-level map into one list by dropping both levels of keys; for
					// example, {A: {f1: p1, f2: p2}, B: {f3: p3}} yields the three patches p1, p2
					// and p3.
					Function<Map<String, Map<String,Patch>>,List<Patch>> getPatchList = (each) -> {
						List<Patch> toRet = new ArrayList<>();
						for(Map.Entry<String, Map<String, Patch>> noduplicate : each.entrySet()) {
							Map<String, Patch> fieldMap = noduplicate.getValue();
							toRet.addAll(fieldMap.values());
						}
						return toRet;
					};

					// Every setter below runs before constructServerValidationResponse, which is
					// called only after all five inputs are in place.
					PreValidationFilter filter = PreValidationFilter.getInstance(appMeta.getApplicationId());
					filter.setPermissions(permissions);
					filter.setDataLoss(dataLoss);			
					filter.setNoDuplicates(getPatchList.apply(givenAppInputs.getNoDuplicates()));
					filter.setMaxLength(getPatchList.apply(givenAppInputs.getMaxLengthFormVsFields()));
					filter.setPostPublish(givenAppInputs.getPostPublish());

					appMeta.preValJSON = filter.constructServerValidationResponse();		
					// This key is added after the response is built, so it sits alongside whatever
					// keys the filter produced.
					appMeta.preValJSON.put("disabledNoDuplicateFields", givenAppInputs.getnoDuplicateDisabledFields());
					LOGGER.log(Level.INFO,FEATURE_TAG+"Pre-validation JSON {0}",appMeta.preValJSON);
				}
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG+"Error while prevalidation generation :: ",e.getMessage());
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				// Wraps the cause as a GENERATION error carrying the app's version number and the
				// app ID that getNextEnvironmentApp returns for this app.
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG,e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION,errorDetails);								
			}
		}	
		return false;
	}
}
