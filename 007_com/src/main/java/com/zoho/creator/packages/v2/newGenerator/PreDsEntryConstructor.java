/*
 * Runs the generate step of the widget and then the UI hub component publishers, each found in a
 * shared type-to-publisher map and given the version context's package metadata. Any failure is
 * logged as severe and rethrown.
 */
package com.zoho.creator.packages.v2.newGenerator;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.packageCompPublisher.PackageComponentPublisher;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class PreDsEntryConstructor implements ADLMChainCommand{

    private static Logger logger = Logger.getLogger(JsonPatchConstructor.class.getName());
    /**
     * Marks this step's entries within the shared error log format.
     */
    private static final String FEATURE_TAG = "_PREDS_CONSTRUCTION_";

    @Override
    public boolean executeCmd(Context context) throws Exception {

        // The cast happens outside the try, so a context that is not a CreateVersionContext fails
        // without the severe log.
        CreateVersionContext mainContext = (CreateVersionContext) context;

        try {
            List<CreatorComponentType> creatorComponentTypes = new ArrayList<>(List.of(CreatorComponentType.WIDGET,CreatorComponentType.UIHUB));

            for(CreatorComponentType creatorComponentType : creatorComponentTypes){

                PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(creatorComponentType);

                    // Each publisher gets a fresh JSON object holding only packageMeta; a type
                    // absent from the map makes this call throw.
                    compPublisher.generate(new JSONObject().put("packageMeta", mainContext.getPackageMeta()));

            }
            
            // Reached only when both publishers succeed.
            return false;
        } catch (Exception e) {
            logger.log(Level.SEVERE,ADLMLoggerErrPrefix.GEN + FEATURE_TAG +  "Exception in PreDsEntryConstructor ", e);
            throw e;
        }
    }
}
