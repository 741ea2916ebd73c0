/*
 * Forwards data-space operations for a workspace to a collaboration bean: existence check,
 * reserving with or without a cluster group, unreserving and renaming. Every method converts the
 * long workspace id to its decimal string form, so 42 becomes "42", and passes the bean's result
 * or exception straight through.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.adventnet.collaboration.Collaboration;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.SASIntegrator;
import com.zoho.creator.authz.provider.CollaborationBeanProvider;

public class SASIntegratorImpl implements SASIntegrator {

	private static final SingletonEncapsulate<SASIntegrator> SAS_INTEGRATOR_SINGLETON_ENCAPSULATE
			= SingletonEncapsulate.newInstance();

	/**
	 * Fetched once from the provider in the constructor and reused by every call on the single
	 * instance.
	 */
	private final Collaboration collaborationBean;

	private SASIntegratorImpl() {
		this.collaborationBean = CollaborationBeanProvider.getInstance().getCollaboration();
	}

	public static SASIntegrator getInstance() {
		return SAS_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(SASIntegratorImpl::new);
	}

	@Override
	public boolean doesDataSpaceExists(long workspaceId) throws Exception {
		return this.collaborationBean.dataSpaceExists(String.valueOf(workspaceId));
	}

	@Override
	public void reserveDataSpace(long workspaceId) throws Exception {
		this.collaborationBean.reserveDataSpace(String.valueOf(workspaceId));
	}

	/**
	 * Overload that also names the cluster group to reserve the data space in; the value is passed
	 * on without any check.
	 */
	@Override
	public void reserveDataSpace(long workspaceId, String clusterGroup) throws Exception {
		this.collaborationBean.reserveDataSpace(String.valueOf(workspaceId), clusterGroup);
	}

	@Override
	public void unreserveDataSpace(long workspaceId) throws Exception {
		this.collaborationBean.unreserveDataSpace(String.valueOf(workspaceId));
	}

	@Override
	public void updateDataSpaceName(long workspaceId, String newDataSpaceName) throws Exception {
		this.collaborationBean.updateDataSpaceName(String.valueOf(workspaceId), newDataSpaceName);
	}

}
