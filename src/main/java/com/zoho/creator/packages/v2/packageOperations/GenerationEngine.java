/*
 * Base for package generation engines. Callers chain the setters for package meta, developer scope
 * and login user id, each returning this, then call execute() to get a DeploymentPackageBean.
 * Subclasses decide how dev-creation and mock publish are applied.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import org.apache.commons.chain.impl.ContextBase;

public abstract class GenerationEngine {

	protected PackageMeta packageMeta;
	/**
	 * Both ids stay null until their setters are called.
	 */
	protected Long developerScope;
	protected Long loginUserId;

	public abstract DeploymentPackageBean execute() throws ADLMToolException;

	/**
	 * Runs generation with a prepared context. Engines that build everything themselves ignore the
	 * context and run execute(); context-driven engines override this.
	 */
	public DeploymentPackageBean execute(ContextBase ipContext) throws ADLMEngineException {
		return execute();
	}

	public GenerationEngine setDeveloperScope(Long developerScope) {
		this.developerScope = developerScope;
		return this;
	}

	public Long getDeveloperScope() {
		return developerScope;
	}

	public GenerationEngine setPackageMeta(PackageMeta packageMeta) {
		this.packageMeta = packageMeta;
		return this;
	}

	public GenerationEngine setLoginUserId(Long loginUserId) {
		this.loginUserId = loginUserId;
		return this;
	}

	/**
	 * Returns GenerationEngine so it chains like the other setters.
	 */
	public abstract GenerationEngine setisDevCreation(boolean isDevCreation);

	public abstract void setAsMockPublish();
}
