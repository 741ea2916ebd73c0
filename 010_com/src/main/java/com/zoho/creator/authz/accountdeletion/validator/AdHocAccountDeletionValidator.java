/*
 * Decides whether an ad hoc account may move on to meta deletion or to data deletion. When a rule
 * fails, it throws an AccountDeletionException carrying a specific internal error code. The meta
 * check runs a fixed chain of private checks over one AdHocAccountDeletionInfo: that the info is
 * present, that the account type is Creator, that the data space is reserved, that the stage is
 * still earlier than meta deletion, that the plan is free with no store add-ons, and that no
 * Directory or Zoho One bundle exists. The two bundle integrators are fetched once in the
 * constructor and reused by the last two checks.
 */
package com.zoho.creator.authz.accountdeletion.validator;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.bean.MangoBean;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.integrator.BundleServiceIntegrator;
import com.zoho.creator.authz.accountdeletion.workspaces.AdHocAccountDeletionInfo;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.pricing.operation.AddOnOperation;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.Objects;

public class AdHocAccountDeletionValidator implements Singleton {
	
	/**
	 * Holds the shared instance that getInstance fills from the constructor reference.
	 */
	private static final SingletonEncapsulate<AdHocAccountDeletionValidator> ADHOC_ACCOUNT_DELETION_VALIDATOR = SingletonEncapsulate.newInstance();
	
	private final BundleServiceIntegrator directoryBundleServiceIntegrator;
	private final BundleServiceIntegrator zohoOneBundleServiceIntegrator;
	
	public AdHocAccountDeletionValidator() {
		this.directoryBundleServiceIntegrator = BundleServiceIntegrator.getZohoDirectoryBundleInstance();
		this.zohoOneBundleServiceIntegrator = BundleServiceIntegrator.getZohoOneBundleInstance();
	}
	
	public static AdHocAccountDeletionValidator getInstance() {
		return ADHOC_ACCOUNT_DELETION_VALIDATOR.initializeIfNotAndGet(AdHocAccountDeletionValidator::new);
	}
	
	public void validateAccountEligibilityForMetaDeletion(AdHocAccountDeletionInfo adHocAccountDeletionInfo) throws AccountDeletionException {
		// Order matters here. The null check comes first because every later check dereferences
		// the info object. The first failing check ends the chain, so the bundle lookups run only
		// after every local rule has passed.
		try {
			validateWorkspaceAvailability(adHocAccountDeletionInfo);
			validateCreatorTypeWorkspace(adHocAccountDeletionInfo);
			validateWorkspaceReservation(adHocAccountDeletionInfo);
			validateDeletionStage(adHocAccountDeletionInfo);
			validateWorkspaceIsInFreePlanWithoutAddons(adHocAccountDeletionInfo);
			validateDirectoryBundleDoesNotExist(adHocAccountDeletionInfo);
			validateZohoOneBundleDoesNotExist(adHocAccountDeletionInfo);
		} catch (AccountDeletionException validationException) {
			throw validationException;
		} catch (Exception e) {
			throw new RuntimeException("An unexpected error occurred while validating account eligibility for meta deletion", e);
		}
	}
	
	public void validateAccountEligibilityForDataDeletion(AdHocAccountDeletionInfo adHocAccountDeletionInfo) throws AccountDeletionException {
		// Succeeds only when the stage equals ACCOUNT_MARKED_FOR_DATA_DELETION. A null info
		// object, a null stage and every other stage all fail with the same code.
		boolean isEligibleForDataDeletion = Objects.nonNull(adHocAccountDeletionInfo) && 
				Objects.nonNull(adHocAccountDeletionInfo.getCurrentStage()) && 
				adHocAccountDeletionInfo.getCurrentStage().equals(AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION);
		if(!isEligibleForDataDeletion) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ADHOC_DATA_DELETION_ELIGIBILITY_CHECK_FAILED);
		}
	}
	
	private void validateWorkspaceAvailability(AdHocAccountDeletionInfo adHocAccountDeletionInfo) throws Exception {
		if (Objects.isNull(adHocAccountDeletionInfo)) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ADHOC_META_DELETION_INVALID_WORKSPACE);
		}
	}
	
	private void validateCreatorTypeWorkspace(AdHocAccountDeletionInfo adHocAccountDeletionInfo) throws Exception {
		if (!adHocAccountDeletionInfo.getAccountType().equals(Workspace.AccountType.CREATOR)) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ADHOC_META_DELETION_NON_CREATOR_WORKSPACE);
		}
	}

	 private void validateWorkspaceReservation(AdHocAccountDeletionInfo adHocAccountDeletionInfo) throws Exception {
	     if (!adHocAccountDeletionInfo.isDataSpaceReserved()) {
	    	 throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ADHOC_META_DELETION_WORKSPACE_NOT_RESERVED);
	     }
	 }

	private void validateDeletionStage(AdHocAccountDeletionInfo adHocAccountDeletionInfo) throws Exception {
	    // A null stage passes. Any stage whose int value is at or above that of
	    // ACCOUNT_ELIGIBLE_FOR_META_DELETION is rejected, so only a missing stage or an earlier
	    // stage gets through.
	    if (Objects.nonNull(adHocAccountDeletionInfo.getCurrentStage()) 
	    		&& adHocAccountDeletionInfo.getCurrentStage().getIntValue() >= AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_META_DELETION.getIntValue()) {
	    	throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ADHOC_META_DELETION_INVALID_DELETION_STAGE);
	    }
	}
	
	private void validateWorkspaceIsInFreePlanWithoutAddons(AdHocAccountDeletionInfo adHocAccountDeletionInfo) throws Exception {
		// The plan check is skipped on local setups
		boolean isFreePlanWithNoAddonsAvailable = DataModelConstants.ZC_SETUPNAME.equals("local") ||
				MangoBean
				.newBiter(String.valueOf(adHocAccountDeletionInfo.getWorkspaceId()))
				.sourBite(this::isFreePlanWithNoAddonsAvailable);
		if(!isFreePlanWithNoAddonsAvailable) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ADHOC_META_DELETION_PAID_PLAN_NOT_ALLOWED);
		}
	}
	
	private void validateDirectoryBundleDoesNotExist(AdHocAccountDeletionInfo adHocAccountDeletionInfo) throws Exception {
		if(directoryBundleServiceIntegrator.doesBundleExist(adHocAccountDeletionInfo.getWorkspaceId())) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ADHOC_META_DELETION_DIRECTORY_BUNDLE_EXISTS);
		}
	}

	private void validateZohoOneBundleDoesNotExist(AdHocAccountDeletionInfo adHocAccountDeletionInfo) throws Exception {
		if(zohoOneBundleServiceIntegrator.doesBundleExist(adHocAccountDeletionInfo.getWorkspaceId())) {
			throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ADHOC_META_DELETION_ZOHO_ONE_BUNDLE_EXISTS);
		}
	}
	
	/**
	 * Takes no workspace argument and reads the plan from ZCPlanMeta.getInstance(), so the answer
	 * reflects whatever that instance reports at call time. It returns true only when the current
	 * plan number is a free plan and no store add-on is available, so a free plan with an add-on
	 * yields false.
	 */
	private boolean isFreePlanWithNoAddonsAvailable() throws Exception {
	    boolean isFreePlan = false;
	    ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
	    if (zcPlanMeta.isFreePlan(zcPlanMeta.getCurrentPlanNo())) {
	        isFreePlan = true;
	    }
	    return isFreePlan && (!AddOnOperation.getInstance().isStoreAddonAvailable());
	}

}
