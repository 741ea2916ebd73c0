/*
 * Builds and runs Apache Commons Chain pipelines of patch commands that all share one
 * PatchContext. Each public method adds a fixed sequence of commands to this chain and then runs
 * it. Some run it directly through ChainBase.execute, others hand the chain and context to a
 * TransactionWrapperBean. Commands run in the order they were added, and the context carries
 * results from early steps such as ProcessPatch and FillPatchVariables to later ones such as
 * InstallPatch and UpdatePatchInDB.
 */
package com.zoho.creator.packages.command;

import com.zoho.creator.chain.TransactionWrapper;
import com.zoho.creator.chain.TransactionWrapperBean;
import com.zoho.creator.packages.error.PatchException;

import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Commands accumulate on the instance, so calling two workflow methods on one processor keeps the
 * first method's commands. ChainBase also rejects addCommand once the chain has executed.
 */
public class PatchProcessor extends ChainBase {
	private static final Logger LOGGER = Logger.getLogger(PatchProcessor.class.getName());
	PatchContext mainContext;

	public PatchProcessor(PatchContext context) {
		mainContext = context;
	}

	public void apiUpdate() throws Exception {
		addCommand(new ProcessPatch());
		addCommand(new PreInstallPatch());
		addCommand(new InstallPatch());
		// The transaction is obtained without a user id, unlike in install and
		// installToProduction.
		TransactionWrapperBean transaction = TransactionWrapper.getInstance();
		transaction.execute(this, mainContext);
	}

	public void showSandboxCreateVersion() throws Exception {
		addCommand(new ProcessPatch());
		execute(mainContext);
	}

	public void validate() throws PatchException, Exception {
		addCommand(new ProcessPatch());
		addCommand(new FillPatchVariables());
		addCommand(new ValidatePatch());
		execute(mainContext);
	}

	public void createVersion() throws Exception {
		addCommand(new ProcessPatch());
		addCommand(new FillPatchVariables());
		addCommand(new GeneratePatch());
		// UpdatePatchInDB runs last, so it is reached only if no earlier step throws or ends the
		// chain.
		addCommand(new CreatePatch());
		addCommand(new UpdatePatchInDB());
		execute(mainContext);
	}

	public void showVersionComponents() throws Exception {
		addCommand(new ProcessPatch());
		execute(mainContext);
	}

	public void showComponents() throws Exception {
		addCommand(new ProcessPatch());
		execute(mainContext);
	}

	public void install() throws Exception {
		addCommand(new PreProcess());
		addCommand(new ProcessPatch());
		addCommand(new FillPatchVariables());
		addCommand(new PreInstallPatch());
		addCommand(new InstallPatch());
		addCommand(new UpdatePatchInDB());
		// PatchMigration is added only for service contexts, after the database update and before
		// PostProcessLayer.
		if(mainContext.isService()) {
			addCommand(new PatchMigration());
		}
		addCommand(new PostProcessLayer());
		// The transaction is obtained for the admin user's zuid, so getAdminUser must return
		// non-null here.
		TransactionWrapperBean transaction = TransactionWrapper.getInstance(mainContext.getAdminUser().getZuidAsString());
		transaction.execute(this, mainContext);
	}

	public void installToProduction() throws Exception {
		addCommand(new PreProcess());
		addCommand(new ProcessPatch());
		addCommand(new FillPatchVariables());
		addCommand(new PreInstallPatch());
		addCommand(new InstallPatch());
		addCommand(new UpdatePatchInDB());
		addCommand(new StoreChangedPatches());
		addCommand(new PostProcessLayer());
		TransactionWrapperBean transaction = TransactionWrapper.getInstance(mainContext.getAdminUser().getZuidAsString());
		transaction.execute(this, mainContext);
	}

	public void installFromClient() throws Exception {
		addCommand(new PreProcess());
		addCommand(new ProcessPatch());
		addCommand(new FillPatchVariables());
		// A whole-application install leaves out the PreInstallPatch step.
		if(!mainContext.getWholeApplication()) {
			addCommand(new PreInstallPatch());
		}
		addCommand(new InstallPatch());
		// A hidden install skips UpdatePatchInDB, so that step does not record the patch.
		if (!mainContext.isHiddedInstall()) {
			addCommand(new UpdatePatchInDB());
		}
		addCommand(new PostProcessLayer());
		execute(mainContext);
	}

	public void installEntireAppDs() throws Exception {
		addCommand(new PreProcess());
		addCommand(new ProcessPatch());
		addCommand(new InstallPatch());
		addCommand(new UpdatePatchInDB());
		addCommand(new PostProcessLayer());
		execute(mainContext);
	}

	/**
	 * Unlike the other workflows, ProcessPatch does not run first; GeneratePatch sees the context
	 * as constructed.
	 */
	public void generateScript() throws Exception {
		addCommand(new GeneratePatch());
		execute(mainContext);
	}

	public void installToDeveloper() throws Exception {
		addCommand(new PreProcess());
		addCommand(new ProcessPatch());
		addCommand(new FillPatchVariables());
		addCommand(new PreInstallPatch());
		addCommand(new InstallPatch());
		addCommand(new UpdatePatchInDB());
		addCommand(new PostProcessLayer());
		execute(mainContext);
	}

	public void prepareClientVersionPatch() throws Exception {
		addCommand(new ProcessPatch());
		addCommand(new StoreChangedPatches());
		execute(mainContext);
	}

}
