/*
 * First chain step. For the job's level it gets each needed module processor, hands it the job's
 * custom data object when one is set, registers it in the context under the module's canonical
 * name, and runs its beforeDeleteWithFillReferences hook on the DeletionData.
 */
package com.zoho.creator.CRUDOperations.DeletionModule;

import com.zoho.creator.CUDInterface.CUDComponentUtil;
import com.zoho.creator.CUDInterface.CUDProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Objects;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class PreProcess implements Command {

    private static final Logger LOGGER = Logger.getLogger(PreProcess.class.getName());

    @Override
    public boolean execute(Context context) throws Exception {
        DeleteJob.DeletionContext deletionContext = (DeleteJob.DeletionContext) context;
        DeletionData deletionData = deletionContext.getDeletionData();
        DeleteJob.DeletionComponentLevel deletionCompsLevel = deletionContext.getDeletionComponentLevel();
        PackageConstants.CreatorComponentType componentType = deletionContext.getSpecificComponentType();
        if (deletionCompsLevel.equals(DeleteJob.DeletionComponentLevel.ALL)) {
            // ALL covers every CreatorModules constant in enum order, so Delete later walks the
            // processors in that same order.
            for (CUDComponentUtil.CreatorModules module : CUDComponentUtil.CreatorModules.values()) {
                CUDProcessor moduleProcessor = module.getProcessor();
                // The custom data object is set before the hook runs, so the hook can already read
                // it.
                if (deletionContext.hasCustomDataObject()) {
                    moduleProcessor.setCustomDataObject(deletionContext.getCustomDataObject());
                }
                deletionContext.addModuleProcessor(module.getCanonicalName(), moduleProcessor);
                moduleProcessor.beforeDeleteWithFillReferences(deletionData);
            }
        } else if (deletionCompsLevel.equals(DeleteJob.DeletionComponentLevel.SPECIFIC) && Objects.nonNull(componentType)) {
            CUDComponentUtil.CreatorModules module = CUDComponentUtil.CreatorModules.getModule(componentType);
            CUDProcessor moduleProcessor = module.getProcessor();
            if (deletionContext.hasCustomDataObject()) {
                moduleProcessor.setCustomDataObject(deletionContext.getCustomDataObject());
            }
            deletionContext.addModuleProcessor(module.getCanonicalName(), moduleProcessor);
            moduleProcessor.beforeDeleteWithFillReferences(deletionData);
        }
        // False lets the chain go on to the next command.
        return false;
    }
}
