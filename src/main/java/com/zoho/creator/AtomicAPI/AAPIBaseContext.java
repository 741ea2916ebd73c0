/*
 * Carries the shared state of one population run through an Apache Commons Chain. As a ContextBase
 * it also works as a key-value map. On top of that it holds the scope id and the user who started
 * the run, and a RevertHandler whose post-process queue and per-module state are exposed directly.
 * It also holds an optional status updater, an optional non-reversible chain, a data loader and
 * finisher scheduling settings. Setters return this, so a context can be configured in one chained
 * expression.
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
	private RevertHandler revertHandler;
	private Long initiatorScopeId; // populationContextID
	private Long loginUserZUID; // user triggered/created the population
	private PopulationStatusUpdator publishStatusUpdator;

	private AAPIChain nonReversibleChain;
	private DataLoader dataLoader;
	
	public enum ScheduleTriggerLevel {
		SERIES,PARALLEL, MODULELEVEL;
	}
	
	/**
	 * Stays PARALLEL unless setScheduleTriggerLevel replaces it.
	 */
	private ScheduleTriggerLevel scheduleTriggerLevel = ScheduleTriggerLevel.PARALLEL;
	
	/**
	 * Null means no finisher schedule was configured, and isFinisherScheduleConfigured tests
	 * exactly that.
	 */
	private FinisherScheduleConfig finisherScheduleConfig;
	
	public ScheduleTriggerLevel getScheduleTriggerLevel() {
		return scheduleTriggerLevel;
	}
	
	public AAPIBaseContext configureFinisherSchedule(FinisherScheduleConfig finisherScheduleConfig) {
		this.finisherScheduleConfig = finisherScheduleConfig;
		return this;
	}
	
	public boolean isFinisherScheduleConfigured() {
		return finisherScheduleConfig != null;
	}
	
	public FinisherScheduleConfig getFinisherScheduleConfigured() {
		return finisherScheduleConfig;
	}

	public AAPIBaseContext setScheduleTriggerLevel(ScheduleTriggerLevel scheduleTriggerLevel) {
		this.scheduleTriggerLevel = scheduleTriggerLevel;
		return this;
	}

	public RevertHandler getRevertHandler() {
		return revertHandler;
	}

	public AAPIBaseContext(Long initiatorScopeId, Long loginUserZUID) {
		this.initiatorScopeId = initiatorScopeId;
		this.loginUserZUID = loginUserZUID;
		// Each context creates its own RevertHandler. getPostProcessCollection and
		// getStateMaintenance both delegate to it, so they read the same handler's data.
		this.revertHandler = new RevertHandler();
	}

	public Long getInitiatorScopeId() {
		return this.initiatorScopeId;
	}

	public AAPIBaseContext setInitiatorScopeId(Long initiatorScopeId) {
		this.initiatorScopeId = initiatorScopeId;
		return this;
	}

	public Long getLoginUserZUID() {
		return this.loginUserZUID;
	}

	public AAPIBaseContext setLoginUserZUID(Long loginUserZUID) {
		this.loginUserZUID = loginUserZUID;
		return this;
	}

	public PostProcessQueue getPostProcessCollection() {
		return this.revertHandler.getPostProcessQ();
	}

	/**
	 * Keyed first by post-process module, then by a Long id, giving one JSON object per pair.
	 */
	public HashMap<PostProcessModule, HashMap<Long, JSONObject>> getStateMaintenance() {
		return this.revertHandler.getStateMaintenance();
	}

	public AAPIBaseContext setStatusUpdator(PopulationStatusUpdator publishStatusUpdator) {
		this.publishStatusUpdator = publishStatusUpdator;
		return this;
	}

	public PopulationStatusUpdator getStatusUpdator() {
		return this.publishStatusUpdator;
	}

	/**
	 * getStatusUpdator returns null when no updater was set, so callers check this first.
	 */
	public boolean hasStatusUpdator() {
		return this.publishStatusUpdator != null;
	}

	public AAPIBaseContext setNonReversibleChain(AAPIChain nonReversibleChain) {
		this.nonReversibleChain = nonReversibleChain;
		return this;
	}

	public AAPIChain getNonReversibleChain() {
		return this.nonReversibleChain;
	}
	
	/**
	 * getNonReversibleChain is null until setNonReversibleChain is called.
	 */
	public boolean hasNonReversibleChain ( ) {
		return this.nonReversibleChain != null;
	}

	public DataLoader getDataLoader() {
		// Built lazily on first use for the current Zoho space id, unless setDataLoader already
		// supplied one. Later calls return that same loader.
		if (this.dataLoader == null) {
			this.dataLoader = DataLoader.getInstance(AppCreatorUtil.getZohoSpaceId());
		}
		return this.dataLoader;
	}
	
	public AAPIBaseContext setDataLoader(DataLoader dataLoader) {
		this.dataLoader = dataLoader;
		return this;
	}
}
