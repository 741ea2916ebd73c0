/*
 * Runs fixed sequences of chain commands over one stored context, each public method adding its
 * commands in order and then executing the chain. Commons Chain freezes a ChainBase once it has
 * executed and rejects later addCommand calls, so each instance serves a single method call.
 */
package com.zoho.creator.packages.v2.command;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class PackageProcessor extends ChainBase {

    private Context patchContext;

    public PackageProcessor(Context patchContext) {
        this.patchContext = patchContext;

    }

    /**
     * Tracking runs first, then dependency injection, patch JSON construction and counting.
     */
    public void tracker() throws Exception {
        addCommand(new PackageComponentTracker());
        addCommand(new DependencyInjection());
        addCommand(new PatchJSONConstruction());
        addCommand(new PatchJSONCountConstruction());
        execute(patchContext);
    }
    
    public void validator(boolean allSelected) throws Exception {
        addCommand(new ComponentCountValidator());
        // When everything is selected, dependency injection and the component dependency check are
        // left out; the count, duplicate and feature-limit checks still run.
        if(!allSelected){
        	addCommand(new ValidationDependencyInjection());
        	addCommand(new PackageComponentValidator());
        }
        addCommand(new NoDuplicateValidator());
        addCommand(new FeatureLimitValidator());
        execute(patchContext);
    }

    public void packageMetaConstruction() throws Exception {
        addCommand(new PackageMetaConstruction());
        execute(patchContext);
    }
    public void patchJSONConstruction() throws Exception {
         addCommand(new PatchJSONForZFS());
        addCommand(new PatchJSONCountConstruction());
        execute(patchContext);
    }
}
