/*
 * Runs a caller-supplied ProcessStrategy through the AAPI engine with a PopulationLayer. execute
 * calls the strategy's beforeExecution, hands this wrapper to the SandboxBean's populationWrapper
 * method, and then calls afterExceution. If process throws, afterExceution is skipped.
 * initateProcess wraps the strategy and ids in a ReqWrapperContext and runs the engine, where
 * PopulationLayer calls the strategy's execute.
 */
package com.zoho.creator.CPHAPI;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.AtomicAPI.AAPIEngine;
import com.zoho.creator.packages.v2.bean.SandboxBean;

public class CPHAPIReqWrapper implements CPHAPI{
	private final Long loginUserZuid;
	private final Long initiatorScopeId;
	private ProcessStrategy strategy;

	public CPHAPIReqWrapper(ProcessStrategy strategy, Long initiatorScopeId, Long loginUserZuid) {
		this.strategy = strategy;
		this.initiatorScopeId = initiatorScopeId;
		this.loginUserZuid = loginUserZuid;
	}



	@Override
	public void execute() throws Exception {
		preProcess();
		process();
		postProcess();

	}

	public void preProcess() {
		strategy.beforeExecution();
	}

	public void process() throws Exception {
		SandboxBean sandboxBean =(SandboxBean) BeanUtil.lookup("SandboxBean");
		sandboxBean.populationWrapper(this);
	}

	public void postProcess() {
		strategy.afterExceution();
	}

	public void initateProcess() throws Exception {
		AAPIEngine popEngine = AAPIEngine.getInstance(new PopulationLayer());
		ReqWrapperContext wrapperContext= new ReqWrapperContext(strategy,initiatorScopeId, loginUserZuid);
		popEngine.execute(wrapperContext);

	}
}
