/*
 * Installs a deployment package where each development app is its own target, running the install
 * through the AAPI engine with a MetaLayer. execute runs preProcess, process and postProcess in
 * that order; the first and last are empty. process hands this wrapper to the SandboxBean's
 * aIWrapper method. initateProcess builds the publish context, install job, batch and target host,
 * and then runs the engine.
 */
package com.zoho.creator.CPHAPI;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.AtomicAPI.AAPIEngine;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetHost;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.packages.v2.newInstaller.MetaLayer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

public class AIReqWrapper implements CPHAPI{
	private static Logger logger = Logger.getLogger(AIReqWrapper.class.getName());
	/**
	 * The scope and user ids seed both the publish context and the target-host lookup.
	 */
	private final Long loginUserZuid;
	private final Long initiatorScopeId;
	private DeploymentPackageBean depPackageBean;

	public AIReqWrapper(DeploymentPackageBean depPackageBean, Long initiatorScopeId, Long loginUserZuid) {
		this.initiatorScopeId = initiatorScopeId;
		this.loginUserZuid = loginUserZuid;
		this.depPackageBean = depPackageBean;
	}



	@Override
	public void execute() throws Exception {
		preProcess();
		process();
		postProcess();

	}

	public void preProcess() {
	}

	public void process() throws Exception {
		SandboxBean sandboxBean =(SandboxBean) BeanUtil.lookup("SandboxBean");
		sandboxBean.aIWrapper(this);
	}

	public void postProcess() {
	}

	public void initateProcess() throws Exception {
		AAPIEngine popEngine = AAPIEngine.getInstance(new MetaLayer());
		ADLMPublishContext pubConext = ADLMPublishContext.getInstance(initiatorScopeId, loginUserZuid);
		InstallJob installJOb=InstallJob.getInstance(depPackageBean);
		// Each development app is installed onto itself
		LinkedHashMap<Long, Long> developerAppIdVsTargetAppId= new LinkedHashMap<Long, Long>();
		// The LinkedHashMap keeps the package's app order, so apps 101 and 102 become 101→101 and
		// 102→102, and TriggerSchedule later picks 101 as the first target.
		for( Iterator<Long> developmentAppIdIterator =  depPackageBean.getAppIdVsApplicationVersionBean().keySet().iterator();developmentAppIdIterator.hasNext();) {
			Long developmentAppId=developmentAppIdIterator.next();
			developerAppIdVsTargetAppId.put(developmentAppId, developmentAppId);
		}
		installJOb.setDeveloperAppIdVsTargetAppId(developerAppIdVsTargetAppId);
		// The target host is the initiator's own account, and the same instance goes into the
		// batch and the context.
		TargetHost  targetHost= TargetClientAccount.getInstance(initiatorScopeId);
		// The batch holds exactly one job, and it must be set on the context before the engine
		// runs.
		InstallBatch  installBatch= InstallBatch.getInstance(initiatorScopeId, List.of(installJOb),targetHost );
		pubConext.setInstallBatch(installBatch);
		pubConext.setTargetHost(targetHost);
		popEngine.execute(pubConext);

	}
}
