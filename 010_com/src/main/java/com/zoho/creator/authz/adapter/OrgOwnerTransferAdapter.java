package com.zoho.creator.authz.adapter;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.adapter.OrgOwnerTransferAdapterImpl;

import java.util.List;

/**
 * Abstract contract for moving org ownership in each integrated system. Callers get the shared
 * instance through getInstance instead of constructing one.
 */
public abstract class OrgOwnerTransferAdapter implements Singleton {

	private static final SingletonEncapsulate<OrgOwnerTransferAdapter> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static OrgOwnerTransferAdapter getInstance() {
		// OrgOwnerTransferAdapterImpl is the only factory supplied here, so changing the
		// implementation means changing this reference.
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(OrgOwnerTransferAdapterImpl::new);
	}

	/**
	 * Checks whether pivot reports are configured with the analytics system org
	 * model
	 *
	 * @return true if pivot reports use the analytics system org model
	 */
	public abstract boolean doesPivotReportsConfiguredWithAnalyticsSystemOrgModel();

	/**
	 * Method to transfer analytics org ownership. If org have created reports in
	 * pivot then that org and user can used for analytics
	 *
	 * @param demotedUserZuid userzuid id demoted user
	 */
	public abstract void transferAnalyticsOrgOwnership(long demotedUserZuid);

	/**
	 * <p>
	 * Method to change owner for portals which has Zoho Auth Client enabled, where
	 * source user ids will be from the ZC_Single_Sign_On table
	 * </p>
	 * 
	 * @param targetOwnerZUID target user ZUID to transfer ownership
	 * @param sourceUserIds   source user ids will be from the ZC_Single_Sign_On
	 *                        table
	 */
	public abstract void changeOwnerForZohoAuthClientEnabledPortals(long targetOwnerZUID, List<String> sourceUserIds);

	/**
	 * Method to transfer sigma org ownership
	 *
	 * @param zuid         : Old user ZUID
	 * @param demotedZuids : new user ZUID
	 */
	public abstract void transferSigmaOrgOwnership(long zuid, long demotedZuids);

	/**
	 * Takes the demoted user's ZUID only, like transferAnalyticsOrgOwnership. No target owner is
	 * passed.
	 */
	public abstract void transferPlatformAIOrgOwnership(long demotedUserZuid);

}
