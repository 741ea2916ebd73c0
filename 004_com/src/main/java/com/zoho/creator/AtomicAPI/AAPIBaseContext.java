/*
 * Carries the shared state of one engine run through every chain command: the initiator scope and
 * login user, a revert handler that owns the post-process queue and per-module state map, and
 * optional hooks for status updates, an extra non-reversible chain and a finisher schedule. Each
 * layer casts the commons-chain Context back to this type, reads the queue through the revert
 * handler and, on failure, calls revert with the data loader. Setters return this, so the context
 * can be built in one chained expression before the engine runs.
 */
package com.zoho.creator.AtomicAPI;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.RevertHandler;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;

import java.util.HashMap;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONObject;

public class AAPIBaseContext extends ContextBase {
	/**
	 * ScheduleLayer populates schedules only for SERIES or MODULELEVEL, so with the PARALLEL
	 * default that layer does nothing.
	 */
	public static enum ScheduleTriggerLevel {SERIES, PARALLEL, MODULELEVEL};
	/**
	 * Created with the context, so every layer that reads the queue or reverts works on the same
	 * handler.
	 */
	private RevertHandler revertHandler = new RevertHandler();
	private Long initiatorScopeId;
	private Long loginUserZUID;
	private PopulationStatusUpdator publishStatusUpdator;
	private AAPIChain nonReversibleChain;
	private FinisherScheduleConfig finisherScheduleConfig;
	private ScheduleTriggerLevel scheduleTriggerLevel = ScheduleTriggerLevel.PARALLEL;
	private DataLoader dataLoader;
	
	public RevertHandler getRevertHandler()
	{
		return this.revertHandler;
	}

	public AAPIBaseContext(Long initiatorScopeId, Long loginUserZUID) {
		this.initiatorScopeId = initiatorScopeId;
		this.loginUserZUID = loginUserZUID;
	}
	
	public Long getInitiatorScopeId() {
		return initiatorScopeId;
	}

	public AAPIBaseContext setInitiatorScopeId(Long initiatorScopeId) {
		this.initiatorScopeId = initiatorScopeId;
		return this;
	}

	public Long getLoginUserZUID() {
		return loginUserZUID;
	}

	public AAPIBaseContext setLoginUserZUID(Long loginUserZUID) {
		this.loginUserZUID = loginUserZUID;
		return this;
	}

	/**
	 * The same queue every layer iterates, reached through the revert handler.
	 */
	public PostProcessQueue getPostProcessCollection() {
		return revertHandler.getPostProcessQ();
	}

	public HashMap<PostProcessModule , HashMap<Long, JSONObject>> getStateMaintenance()
	{
		return this.revertHandler.getStateMaintenance();
	}

	public AAPIBaseContext setStatusUpdator(PopulationStatusUpdator publishStatusUpdator) {
		this.publishStatusUpdator = publishStatusUpdator;
		return this;
	}

	public PopulationStatusUpdator getStatusUpdator() {
		return publishStatusUpdator;
	}
	
	public boolean hasStatusUpdator() {
		return this.publishStatusUpdator != null;
	}
	
	public AAPIBaseContext setNonReversibleChain(AAPIChain nonReversibleChain) {
		this.nonReversibleChain = nonReversibleChain;
		return this;
	}

	public AAPIChain getNonReversibleChain() {
		return nonReversibleChain;
	}

	public boolean hasNonReversibleChain() {
		return this.nonReversibleChain != null;
	}
	
	public AAPIBaseContext configureFinisherSchedule(FinisherScheduleConfig finisherScheduleConfig) {
		this.finisherScheduleConfig = finisherScheduleConfig;
		return this;
	}
	
	public boolean isFinisherScheduleConfigured() {
		return this.finisherScheduleConfig != null;
	}
	
	public FinisherScheduleConfig getFinisherScheduleConfigured() {
		return this.finisherScheduleConfig;
	}

	public ScheduleTriggerLevel getScheduleTriggerLevel() {
		return scheduleTriggerLevel;
	}

	public AAPIBaseContext setScheduleTriggerLevel(ScheduleTriggerLevel scheduleTriggerLevel) {
		this.scheduleTriggerLevel = scheduleTriggerLevel;
		return this;
	}

	/**
	 * Built lazily from the current space id on first use and then cached; a loader passed to
	 * setDataLoader takes its place, and the revert calls in the layers also reach this path.
	 */
	public DataLoader getDataLoader() {
		if(dataLoader == null) {
			dataLoader = DataLoader.getInstance(AppCreatorUtil.getZohoSpaceId());
		}
		return dataLoader;
	}
	
	public AAPIBaseContext setDataLoader(DataLoader dataLoader) {
		this.dataLoader = dataLoader;
		return this;
	}
}
