/*
 * Produces the pre-validation JSON for each application in the package being versioned. For each
 * AppMeta it looks up the feed input whose appId matches the app's id. It loads that input's
 * permission, data-loss, no-duplicate and post-publish patches into a PreValidationFilter, stores
 * the built JSON in appMeta.preValJSON, and adds the disabled no-duplicate fields. Apps with no
 * matching input are skipped and their preValJSON is left as it was. Any failure is logged and
 * rethrown as a GenerationException, which stops the loop.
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

    private final static Logger LOGGER = Logger.getLogger(PrevalidationGeneration.class.getName());
    private static final String FEATURE_TAG = ("_PRE_VALIDATION_");

    @Override
    public boolean executeCmd(Context context) throws Exception {
        CreateVersionContext mainContext = (CreateVersionContext) context;
        PackageMeta packageMeta = mainContext.getPackageMeta();
        Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
        while(appMetaIterator.hasNext()){
            AppMeta appMeta = appMetaIterator.next();
            try{
                
                // Only the first input whose appId matches is used. Later inputs with the same id
                // are ignored.
                Optional<PreValidatorInputFeed.AppLevelPrevalidationInput> optionalAppInputs = appMeta.feed.getPrevalidatorInputPatches().stream().filter(eachInput -> eachInput.appId.equals(appMeta.getApplicationId())).findFirst();
                
                PreValidatorInputFeed.AppLevelPrevalidationInput givenAppInputs = null;
                if(optionalAppInputs.isPresent()){
                    givenAppInputs = optionalAppInputs.get();
                }
                if (givenAppInputs!= null) {
                   
                    Map<String,List<Patch>> permissions = givenAppInputs.getPermissions();
                    Map<String,List<Patch>> dataLoss = givenAppInputs.getDataLoss();
                    
                    // Flattens a two-level map into one list and drops the outer keys. For
                    // example, {"A":{"x":p1,"y":p2},"B":{"z":p3}} becomes three patches, with
                    // order set by the maps' own iteration order.
                    Function<Map<String,Map<String,Patch>>,List<Patch>> getPatchList = (each) -> {
                        List<Patch> toRet = new ArrayList<>();
                        for(Map.Entry<String,Map<String,Patch>> noduplicate : each.entrySet()){
                            Map<String,Patch> fieldMap = noduplicate.getValue();
                            toRet.addAll(fieldMap.values());
                        }
                        return toRet;
                    };
                    
                    PreValidationFilter filter = PreValidationFilter.getInstance(appMeta.getApplicationId());
                    filter.setPermissions(permissions);
                    filter.setDataLoss(dataLoss);
                    // No-duplicate patches arrive grouped in nested maps but the filter takes a
                    // flat list, hence the flattening here.
                    filter.setNoDuplicates(getPatchList.apply(givenAppInputs.getNoDuplicates()));
                    filter.setPostPublish(givenAppInputs.getPostPublish());
                    appMeta.preValJSON = filter.constructServerValidationResponse();
                    // This key is added after the filter builds its result, so it sits beside
                    // whichever categories the filter found non-empty.
                    appMeta.preValJSON.put("disabledNoDuplicateFields", givenAppInputs.getnoDuplicateDisabledFields());
                    // The {0} placeholder is filled with the JSON by java.util.logging's message
                    // formatting.
                    LOGGER.log(Level.INFO, FEATURE_TAG + "Pre-validation JSON {0}",
                            appMeta.preValJSON);
                }
            }
            catch(Exception e){
                // The CHANGESET prefix is used in both the log line and the exception. The error
                // code is ADLMError.GENERATION with the app's version number attached.
                LOGGER.log(Level.SEVERE, new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET)
                        .append(FEATURE_TAG).append("Error while prevalidation generation :: ").toString(), e);
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                throw GenerationException.getInstance(
                        ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG, e,
                        EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
                        ADLMError.GENERATION, errorDetails);
            }
        }
        return false;
    }
    
}
