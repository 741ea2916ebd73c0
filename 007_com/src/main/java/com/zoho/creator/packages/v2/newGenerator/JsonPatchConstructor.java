/*
 * Generates the JSON patches for a package version as one step of a command chain. It reads the
 * package metadata from the version-creation context and calls the registered publisher for each
 * component type in a fixed order. Sections run first when present, then functions and reports
 * always, then date-time settings, roles, icons, themes and custom layouts, each only when the
 * metadata reports patches of that kind. Each publisher receives a JSON object with the metadata
 * and the developer space id under "zuid".
 */
package com.zoho.creator.packages.v2.newGenerator;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.packageCompPublisher.PackageComponentPublisher;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class JsonPatchConstructor implements ADLMChainCommand{

    private static Logger logger = Logger.getLogger(JsonPatchConstructor.class.getName());
    private static final String FEATURE_TAG = "_JSONPATCH_CONSTRUCTION_";

    @Override
    public boolean executeCmd(Context context) throws Exception {
        CreateVersionContext mainContext = (CreateVersionContext) context;

        PackageMeta packageMeta = mainContext.getPackageMeta();

        // A Consumer cannot throw checked exceptions, so a publisher failure is logged and
        // rethrown as a RuntimeException. That stops the method, and the types after the failing
        // one are not generated.
        Consumer<CreatorComponentType> constructComponent = (pcType) -> {

            // The publisher is looked up by component type in a shared registry, so each type
            // passed below must have an entry there.
            PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);

            try {
                compPublisher.generate(new JSONObject()
                        .put("packageMeta", packageMeta)
                        .put("zuid", mainContext.getDeveloperSpaceId())
                );
                
            } catch (Exception e) {
                logger.log(Level.SEVERE, ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Exception in Json Patch Construnctor", e.getMessage());
                throw new RuntimeException(e);
            }
        };

        if(packageMeta.hasSectionPatches()){
            // Sections are generated before functions and reports; keep this order when adding
            // types, since publishers run one after another on the same metadata.
            constructComponent.accept(CreatorComponentType.SECTION);
        }

        // Functions and reports are always generated
        constructComponent.accept(CreatorComponentType.FUNCTION);
        
        constructComponent.accept(CreatorComponentType.REPORT);

        if(packageMeta.hasGeneralSettingPatches()){
            constructComponent.accept(CreatorComponentType.DATETIMESETTINGS);
        }

        if (packageMeta.hasRolePatches()) {
            constructComponent.accept(CreatorComponentType.ROLE);
        }

        if (packageMeta.isHasIconPatches()) {
            constructComponent.accept(CreatorComponentType.ICON);
        }

        if (packageMeta.isHasThemePatches()) {
            constructComponent.accept(CreatorComponentType.THEMEWEB);
        }

        if(packageMeta.hasCustomLayoutPatch()) {
            constructComponent.accept(CreatorComponentType.CUSTOMLAYOUT);
        }

        return false;
    }

    @Override
    public boolean postprocess(Context arg0, Exception arg1) {

        return false;
    }
    
}
