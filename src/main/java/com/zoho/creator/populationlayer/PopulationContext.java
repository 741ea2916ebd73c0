/*
 * State shared by every command of one population run, passed through the chain as a Commons Chain
 * context. It owns a RevertHandler whose post-process queue each layer reads and which failing
 * layers call to roll back. The optional status updator and non-reversible chain decide which
 * final layers PopulationEngine adds, and the finisher config and trigger level steer
 * ScheduleLayer. Setters return this so calls can be chained.
 */
package com.zoho.creator.populationlayer;

import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.RevertHandler;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.HashMap;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONObject;

public class PopulationContext extends ContextBase{
	
	public enum ScheduleTriggerLevel {
		SERIES, PARALLEL, MODULELEVEL
	}
	
	/**
	 * Created per context, so each run has its own queue and rollback state.
	 */
	private RevertHandler revertHandler = new RevertHandler();
	private Long initiatorScopeId;
	private Long loginUserZUID;
	private PopulationStatusUpdator publishStatusUpdator;
	private PopulatorChain nonReversibleChain;
	private FinisherScheduleConfig finisherScheduleConfig;
	/**
	 * Defaults to PARALLEL, under which ScheduleLayer skips schedule population; set SERIES or
	 * MODULELEVEL to enable it.
	 */
	private ScheduleTriggerLevel scheduleTriggerLevel = ScheduleTriggerLevel.PARALLEL;
	
	public RevertHandler getRevertHandler(){
		return revertHandler;
	}
	
	public PopulationContext(Long initiatorScopeId, Long loginUserZUID) {
		this.initiatorScopeId = initiatorScopeId;
		this.loginUserZUID = loginUserZUID;
	}
	
	public Long getInitiatorScopeId() {
		return initiatorScopeId;
	}
	public PopulationContext setInitiatorScopeId(Long initiatorScopeId) {
		this.initiatorScopeId = initiatorScopeId;
		return this;
	}
	public Long getLoginUserZUID() {
		return loginUserZUID;
	}
	public PopulationContext setLoginUserZUID(Long loginUserZUID) {
		this.loginUserZUID = loginUserZUID;
		return this;
	}
	
	/**
	 * Returns what getRevertHandler().getPostProcessQ() returns, the queue the layers iterate.
	 */
	public PostProcessQueue getPostProcessCollection(){
		return revertHandler.getPostProcessQ();
	}

    public HashMap<com.zoho.creator.AtomicAPI.PostProcessModule, HashMap<Long, JSONObject>> getStateMaintenance(){
		return revertHandler.getStateMaintenance();
	}
	
	public PopulationContext setStatusUpdator(PopulationStatusUpdator publishStatusUpdator){
		this.publishStatusUpdator = publishStatusUpdator;
		return this;
	}
	
	public PopulationStatusUpdator getStatusUpdator(){
		return publishStatusUpdator;
	}
	
	/**
	 * When true, PopulationEngine appends PopulationStatusUpdation, which calls this updator.
	 */
	public boolean hasStatusUpdator(){
		return publishStatusUpdator != null;
	}
	
	public PopulationContext setNonReversibleChain(PopulatorChain nonReversibleChain){
    	this.nonReversibleChain = nonReversibleChain;
    	return this;
    }
    
    public PopulatorChain getNonReversibleChain(){
    	return nonReversibleChain;
    }
    
    /**
     * When true, the final layer runs this chain after its built-in commands.
     */
    public boolean hasNonReversibleChain(){
    	return nonReversibleChain != null;
    }
    
	public PopulationContext configureFinisherSchedule(FinisherScheduleConfig finisherScheduleConfig) {
		this.finisherScheduleConfig = finisherScheduleConfig;
    	return this;
	}
	
	/**
	 * ScheduleLayer creates the finisher task only when this is true and the queue has visible
	 * schedules.
	 */
	public boolean isFinisherScheduleConfigured() {
		return finisherScheduleConfig != null;
	}
	
	public FinisherScheduleConfig getFinisherScheduleConfigured() {
		return finisherScheduleConfig;
	}
	
	public ScheduleTriggerLevel getScheduleTriggerLevel() {
		return scheduleTriggerLevel;
	}
	
	public PopulationContext setScheduleTriggerLevel(ScheduleTriggerLevel scheduleTriggerLevel) {
		this.scheduleTriggerLevel = scheduleTriggerLevel;
		return this;
	}
	
}
