/*
 * Produces the pre-validation JSON for each application in the package meta. For every AppMeta it
 * takes the first prevalidation input in the feed whose appId matches the application id, and an
 * app with no match is left untouched. A PreValidationFilter for that app is filled with
 * permissions, data-loss, no-duplicate, max-length and post-publish inputs. Its server validation
 * response, plus the disabled no-duplicate fields, becomes appMeta.preValJSON. Any failure ends
 * the whole loop with a GenerationException, so the apps after it are not processed.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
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

public class PrevalidationGeneration implements ADLMChainCommand {
	
	private static final Logger LOGGER = Logger.getLogger(PrevalidationGeneration.class.getName());
	/**
	 * Prefix for this step's log lines and for the error prefix passed to GenerationException.
	 */
	private static final String FEATURE_TAG = "_PRE_VALIDATION_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		
		CreateVersionContext mainContext = (CreateVersionContext)context;
		
		PackageMeta packageMeta = mainContext.getPackageMeta();
		
		Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
		
		while(appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			try 
			{
				Optional<PreValidatorInputFeed.AppLevelPrevalidationInput> optionalAppInputs = 
						   appMeta.feed.getPrevalidatorInputPatches().stream()
				                       .filter(eachInput -> eachInput.appId.equals(appMeta.getApplicationId()))
				                       .findFirst();
				
				PreValidatorInputFeed.AppLevelPrevalidationInput givenAppInputs = null;
				if(optionalAppInputs.isPresent())
				{
					givenAppInputs = optionalAppInputs.get();
				}
				
				if(givenAppInputs != null) {
					
					Map<String,List<Patch>> permissions = givenAppInputs.getPermissions();
					
					Map<String,List<Patch>> dataLoss = givenAppInputs.getDataLoss();
					
					// Flattens a map of maps into one list of all inner Patch values in iteration
					// order: inner keys are dropped, an empty outer map yields an empty list, and
					// a Patch held in two inner maps appears twice.
					Function<Map<String, Map<String, Patch>>, List<Patch>> getPatchList = (each) -> {
						
						List<Patch> toRet = new ArrayList<>();
						
						for(Map.Entry<String, Map<String, Patch>> noduplicate : each.entrySet()) {
							Map<String, Patch> fieldMap = noduplicate.getValue();
							toRet.addAll(fieldMap.values());
						}
						return toRet;
					};
						
					// The filter is fetched by application id and given all five inputs before the
					// response is built from it.
					PreValidationFilter filter = PreValidationFilter.getInstance( appMeta.getApplicationId() );
					filter.setPermissions(permissions);
					filter.setDataLoss(dataLoss);
					filter.setNoDuplicates(getPatchList.apply(givenAppInputs.getNoDuplicates()));
					filter.setMaxLength(getPatchList.apply(givenAppInputs.getMaxLengthFormVsFields()));
					filter.setPostPublish(givenAppInputs.getPostPublish());
					
					// General
					appMeta.preValJSON = filter.constructServerValidationResponse();
					// Extra
					appMeta.preValJSON.put("disabledNoDuplicateFields", givenAppInputs.getnoDuplicateDisabledFields());
					LOGGER.log(Level.INFO, FEATURE_TAG + "Pre-validation JSON {0}", appMeta.preValJSON);
				}
				
				
			
			}
			catch(Exception e) 
			{
				LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error while prevalidation generation :: ",e.getMessage());
			
				// The error carries the app's version number and the next-environment app for its
				// id; throwing it leaves the remaining apps unprocessed.
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG,e,
						EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()),ADLMError.GENERATION,
						errorDetails);
			}
		}
		
		// Returns false after every app has been handled.
		return false;
	}
	
	
}
