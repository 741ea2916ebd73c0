/*
 * Runs one install job as a chain of commands. It records the job on the shared publish context,
 * logs STARTED and runs LoadJob directly. It then appends commands according to the job's flags:
 * rename, pre-delete, pre-DS, DS patch, delete, post-DS and JSON actions, and UnloadJob in every
 * case. It runs the assembled chain through the superclass and logs SUCCESS. When the chain fails,
 * postprocess swaps the placeholder log key "logKey" on an InstallationException for the job's own
 * key.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.command.PatchDSInstall;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.sandboxinstall.DeleteAction;
import com.zoho.creator.packages.v2.sandboxinstall.PreDeleteAction;
import com.zoho.creator.packages.v2.sandboxinstall.RenameAction;

import java.util.Objects;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class InstallJobProcessor extends ChainBase implements Filter {

	InstallJob installJob;

	public InstallJobProcessor(InstallJob installJob) {
		this.installJob = installJob;
	}

	@Override
	public boolean execute(Context inputContext) throws Exception {
		ADLMPublishContext metaContext = (ADLMPublishContext) inputContext;
		metaContext.setCurrentJob(this.installJob);

		String logKey = this.installJob.getLogKey();
		ADLMLogger adlmLogger = metaContext.getAdlmLogger();
		if (Objects.nonNull(adlmLogger)) {
			adlmLogger.log(ADLMLogUtil.InstallationStatus.STARTED, logKey, true);
		}

		// LoadJob runs before and outside the chain, so it is not covered by this filter's
		// postprocess key substitution.
		LoadJob.execute(metaContext);

		if (this.installJob.hasRenameAction()) {
			addCommand(new RenameAction());
		}

		// A deleted patch adds two commands, PreDeleteAction before the DS patch and DeleteAction
		// after it.
		if (this.installJob.hasDeletedPatch()) {
			addCommand(new PreDeleteAction());
		}
		if (this.installJob.hasPreDSAction()) {
			addCommand(new PreDSAction());
		}

		if (this.installJob.hasDS()) {
			addCommand(new PatchDSInstall());
		}
		if (this.installJob.hasDeletedPatch()) {
			addCommand(new DeleteAction());
		}

		if (this.installJob.hasPostDSAction()) {
			addCommand(new PostDSAction());
		}

		if (this.installJob.hasJsonAction()) {
			addCommand(new JsonAction());

		}
		addCommand(new UnloadJob());

		initiateProcess(metaContext);

		if (Objects.nonNull(adlmLogger)) {
			adlmLogger.log(ADLMLogUtil.InstallationStatus.SUCCESS, logKey, false);
		}

		// Returning false tells an enclosing Commons Chain to go on to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception ex) {
		// Only exceptions still carrying the placeholder "logKey" are rewritten; a key set deeper
		// in the chain is kept.
		if (ex instanceof InstallationException
				&& "logKey".equals(((InstallationException) ex).getLogKey())) {
			String logKey = this.installJob.getLogKey();
			((InstallationException) ex).setLogKey(logKey);
		}
		return false;
	}

	/**
	 * Wraps the chain run with event-time logging before and a reset of the timing variables
	 * after; if the chain throws, the reset is skipped.
	 */
	private void initiateProcess(ADLMPublishContext context) throws Exception {
		ADLMLogUtil.logEventTime(context.getAdlmLogger(), this.getClass());
		super.execute(context);
		ADLMLogUtil.reInitEventTimingVar(context.getAdlmLogger(), true);
	}

}
