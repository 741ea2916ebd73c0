/*
 * Assembles commons-chain pipelines that all run on the single context passed to the constructor.
 * Each method appends its commands in order and then executes them. The run stops early if a
 * command returns true or throws. ChainBase refuses addCommand after its first execute, so each
 * instance can run only one of these methods.
 */
package com.zoho.creator.packages.v2.command;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class PackageProcessor extends ChainBase{
	
	private Context patchContext;
	public PackageProcessor(Context patchContext){
		this.patchContext = patchContext;
	}
	
	public void tracker() throws Exception{
		addCommand(new PackageComponentTracker());
		addCommand(new DependencyInjection());
		addCommand(new PatchJSONConstruction());
		addCommand(new PatchJSONCountConstruction());
		execute(patchContext);
	}
	
	public void coreTracker() throws Exception{
		addCommand(new PackageComponentTracker());
		addCommand(new PatchJSONCountConstruction());
		execute(patchContext);
	}
	
	/**
	 * When every component is selected, the dependency injection and missing-dependency checks are
	 * left out. The count, duplicate, length and feature-limit validators always run.
	 */
	public void validator(boolean allSelected)throws Exception {
		addCommand(new ComponentCountValidator());
		if(!allSelected) {
			addCommand(new ValidationDependencyInjection());
			addCommand(new PackageComponentValidator());
		}
		addCommand(new NoDuplicateValidator());
		addCommand(new MaxLengthValidator());
		addCommand(new FeatureLimitValidator());
		execute(patchContext);
	}
	
	public void packageMetaConstruction() throws Exception {
		addCommand(new PackageMetaConstruction());
		execute(patchContext);
	}

	public void patchJSONConstruction() throws Exception{
		addCommand(new PatchJSONForZFS());
		execute(patchContext);
	}
	public void patchJSONConstructionAndCountConstrution() throws Exception{
		addCommand(new PatchJSONForZFS());
		addCommand(new PatchJSONCountConstruction());
		execute(patchContext);
	}
	
}
