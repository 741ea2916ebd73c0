/*
 * Final chain step that deletes components using the processors PreProcess registered in the
 * shared DeletionContext.
 */
package com.zoho.creator.CRUDOperations.DeletionModule;

import com.zoho.creator.CUDInterface.CUDProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Objects;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class Delete implements Command {

    private static final Logger LOGGER = Logger.getLogger(Delete.class.getName());

    @Override
    public boolean execute(Context context) throws Exception {
        DeleteJob.DeletionContext deletionContext = (DeleteJob.DeletionContext) context;
        DeletionData deletionData = deletionContext.getDeletionData();
        DeleteJob.DeletionComponentLevel deletionCompsLevel = deletionContext.getDeletionComponentLevel();
        PackageConstants.CreatorComponentType componentType = deletionContext.getSpecificComponentType();
        // ALL calls delete on every registered processor with the same DeletionData; SPECIFIC with
        // a null type, or any other level, deletes nothing.
        if (deletionCompsLevel.equals(DeleteJob.DeletionComponentLevel.ALL)) {
            for (CUDProcessor processor : deletionContext.getModuleProcessors().values()) {
                processor.delete(deletionData);
            }
        } else if (deletionCompsLevel.equals(DeleteJob.DeletionComponentLevel.SPECIFIC) && Objects.nonNull(componentType)) {
            // Finds the processor by the module's canonical name, so it depends on PreProcess
            // having registered that module.
            CUDProcessor processor = deletionContext.getProcessor(componentType);
            processor.delete(deletionData);
        }
        // False lets the chain continue past this command.
        return false;
    }
}
