/*
 * Builds and runs Commons Chain pipelines over one shared PatchContext. Each public method appends
 * a fixed sequence of patch commands to this chain, then runs it, either directly or through a
 * TransactionWrapperBean. Commands run in the order they were added and all read and write the
 * same context, so the order within each method is the data flow between steps.
 */
package com.zoho.creator.packages.command;

import com.zoho.creator.chain.TransactionWrapper;
import com.zoho.creator.chain.TransactionWrapperBean;
import com.zoho.creator.packages.error.PatchException;

import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

public class PatchProcessor extends ChainBase {
	private static final Logger LOGGER = Logger.getLogger(PatchProcessor.class
			.getName());
	/**
	 * Shared state for every command; it is set by the constructor and passed unchanged to each
	 * run.
	 */
	PatchContext mainContext;

	/**
	 * ChainBase refuses addCommand once this.execute has run, so one instance supports a single
	 * pipeline method call; create a new processor for each operation.
	 */
	public PatchProcessor(PatchContext mainContext) {
		this.mainContext = mainContext;
	}

	/**
	 * Runs through the wrapper from getInstance() with no user id, unlike install and
	 * installToProduction, which pass the admin user's zuid.
	 */
	public void apiUpdate() throws Exception {
		this.addCommand(new ProcessPatch());
		this.addCommand(new PreInstallPatch());
		this.addCommand(new InstallPatch());
		TransactionWrapperBean transaction = TransactionWrapper.getInstance();
		transaction.execute(this, mainContext);
	}

	/**
	 * Only ProcessPatch runs; showVersionComponents and showComponents build the same single-step
	 * chain.
	 */
	public void showSandboxCreateVersion() throws Exception {
		this.addCommand(new ProcessPatch());
		this.execute(mainContext);
	}

	/**
	 * ValidatePatch is added last, so it runs after ProcessPatch and FillPatchVariables have acted
	 * on the context.
	 */
	public void validate() throws PatchException, Exception {
		this.addCommand(new ProcessPatch());
		this.addCommand(new FillPatchVariables());
		this.addCommand(new ValidatePatch());
		this.execute(mainContext);
	}

	/**
	 * ChainBase stops at the first command that returns true, so a command returning true ends
	 * this sequence before UpdatePatchInDB.
	 */
	public void createVersion() throws Exception {
		this.addCommand(new ProcessPatch());
		this.addCommand(new FillPatchVariables());
		this.addCommand(new GeneratePatch());
		this.addCommand(new CreatePatch());
		this.addCommand(new UpdatePatchInDB());
		this.execute(mainContext);
	}

	public void showVersionComponents() throws Exception {
		this.addCommand(new ProcessPatch());
		this.execute(mainContext);
	}

	public void showComponents() throws Exception {
		this.addCommand(new ProcessPatch());
		this.execute(mainContext);
	}

	public void install() throws Exception {
		this.addCommand(new PreProcess());
		this.addCommand(new ProcessPatch());
		this.addCommand(new AppConfig());
		this.addCommand(new FillPatchVariables());
		this.addCommand(new PreInstallPatch());
		this.addCommand(new InstallPatch());
		this.addCommand(new UpdatePatchInDB());
		// PatchMigration is added only for service contexts, between UpdatePatchInDB and
		// PostProcessLayer.
		if(mainContext.isService()){
			this.addCommand(new PatchMigration());
		}
		this.addCommand(new PostProcessLayer());
		// The admin user must already be set on the context: if getAdminUser() returns null, a
		// NullPointerException is thrown here before any command runs.
		TransactionWrapperBean transaction = TransactionWrapper
				.getInstance(mainContext.getAdminUser().getZuidAsString());
		transaction.execute(this, mainContext);
	}
	
	public void installToProduction() throws Exception {
		this.addCommand(new PreProcess());
		this.addCommand(new ProcessPatch());
		this.addCommand(new AppConfig());
		this.addCommand(new FillPatchVariables());
		this.addCommand(new PreInstallPatch());
		this.addCommand(new InstallPatch());
		this.addCommand(new UpdatePatchInDB());
		// Differs from install by adding StoreChangedPatches after UpdatePatchInDB and never
		// adding PatchMigration.
		this.addCommand(new StoreChangedPatches());
		this.addCommand(new PostProcessLayer());
		TransactionWrapperBean transaction = TransactionWrapper
				.getInstance(mainContext.getAdminUser().getZuidAsString());
		transaction.execute(this, mainContext);
	}

	public void installFromClient() throws Exception {
		this.addCommand(new PreProcess());
		this.addCommand(new ProcessPatch());
		this.addCommand(new AppConfig());
		this.addCommand(new FillPatchVariables());
		// Whole-application installs skip PreInstallPatch and hidden installs skip
		// UpdatePatchInDB; this chain runs without a transaction wrapper.
		if (!mainContext.getWholeApplication()) {
			this.addCommand(new PreInstallPatch());
		}
		this.addCommand(new InstallPatch());
		if (!mainContext.isHiddedInstall()) {
			this.addCommand(new UpdatePatchInDB());
		}
		this.addCommand(new PostProcessLayer());
		this.execute(mainContext);
	}

	public void installEntireAppDs() throws Exception {
		this.addCommand(new PreProcess());
		this.addCommand(new ProcessPatch());
		this.addCommand(new InstallPatch());
		this.addCommand(new UpdatePatchInDB());
		this.addCommand(new PostProcessLayer());
		this.execute(mainContext);
	}

	/**
	 * Only GeneratePatch runs, with no ProcessPatch before it, so the context must already be
	 * prepared by the caller.
	 */
	public void generateScript() throws Exception {
		this.addCommand(new GeneratePatch());
		this.execute(mainContext);
	}

	public void installToDeveloper() throws Exception {
		this.addCommand(new PreProcess());
		this.addCommand(new ProcessPatch());
		this.addCommand(new FillPatchVariables());
		this.addCommand(new PreInstallPatch());
		this.addCommand(new InstallPatch());
		this.addCommand(new UpdatePatchInDB());
		this.addCommand(new PostProcessLayer());
		this.execute(mainContext);
	}
	
	public void prepareClientVersionPatch() throws Exception {
		this.addCommand(new ProcessPatch());
		this.addCommand(new StoreChangedPatches());
		this.execute(mainContext);
	}
}
