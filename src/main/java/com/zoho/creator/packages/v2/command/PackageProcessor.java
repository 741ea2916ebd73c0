/*
 * Runs a commons-chain pipeline over one shared context: each public method appends a fixed
 * sequence of commands and then executes the chain. Commons-chain's ChainBase rejects addCommand
 * once the chain has executed, so each instance can run only one of these methods.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class PackageProcessor extends ChainBase {

	/**
	 * The single context handed to every command in the chain.
	 */
	private Context patchContext;
	
	public PackageProcessor(Context patchContext) {
		this.patchContext = patchContext;
	}
	
	public void tracker() throws Exception {
		this.addCommand(new PackageComponentTracker());
		this.addCommand(new ListingInputs());
		this.addCommand(new PatchJSONConstruction());
		this.addCommand(new DependencyInjection());
		this.addCommand(new PatchJSONCountConstruction());
		this.execute(this.patchContext);
	}

	/**
	 * The same sequence as tracker but without DependencyInjection.
	 */
	public void coreTracker() throws Exception {
		this.addCommand(new PackageComponentTracker());
		this.addCommand(new ListingInputs());
		this.addCommand(new PatchJSONConstruction());
		this.addCommand(new PatchJSONCountConstruction());
		this.execute(this.patchContext);
	}

	/**
	 * ComponentCountValidator always runs first and FeatureLimitValidator always runs last. When
	 * everything is selected, the dependency and component validators are skipped. Platform
	 * developer accounts skip the duplicate and length checks and get a microservice dependency
	 * check only for partial selections.
	 */
	public void validator(boolean allSelected) throws Exception {
		boolean isPlatformDeveloperAccount = DevZoneWorkspaceUtil.isC6DevZoneAccount();
		this.addCommand(new ComponentCountValidator());
		if(!allSelected) {
			this.addCommand(new ValidationDependencyInjection());
			this.addCommand(new PackageComponentValidator());
			if(isPlatformDeveloperAccount) {
				this.addCommand(new MicroserviceDependencyValidator());
			}
		}
		if(!isPlatformDeveloperAccount) {
			this.addCommand(new NoDuplicateValidator());
			this.addCommand(new MaxLengthValidator());
		}
		this.addCommand(new FeatureLimitValidator());
		this.execute(this.patchContext);
	}
	
	public void packageMetaConstruction() throws Exception {
		this.addCommand(new PackageMetaConstruction());
		this.execute(this.patchContext);
	}
	
	public void patchJSONConstruction() throws Exception {
		this.addCommand(new ListingInputs());
		this.addCommand(new PatchJSONConstruction());
		this.execute(this.patchContext);
	}
	
	public void patchJSONConstructionAndCountConstruction() throws Exception {
		this.addCommand(new ListingInputs());
		this.addCommand(new PatchJSONConstruction());
		this.addCommand(new PatchJSONCountConstruction());
		this.execute(this.patchContext);
	}	
}
