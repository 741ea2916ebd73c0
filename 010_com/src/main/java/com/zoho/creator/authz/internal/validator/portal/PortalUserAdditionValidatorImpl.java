/*
 * Checks the preconditions for adding portal users to an application: profile ownership, that the
 * portal exists, email format, uniqueness and count, the portal user limit, pending imports and
 * the requester's admin rights. Non-positive ids and counts fail fast with
 * IllegalArgumentException from Preconditions before any lookup. Every method except
 * validateEmailAddress signals failure by throwing, and the caller picks which checks to run.
 */
package com.zoho.creator.authz.internal.validator.portal;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.validator.portal.PortalUserAdditionValidator;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashSet;
import java.util.List;

public class PortalUserAdditionValidatorImpl extends PortalUserAdditionValidator{

	@Override
	public void validateGivenProfile(long profileId, long applicationId) throws MetaException, UserException {
		
		Preconditions.checkArgument(profileId > 0, "Invalid Profile ID");
		Preconditions.checkArgument(applicationId > 0, "Invalid Application ID");
		
		// profileProcessor is inherited; the profile's owning application must equal applicationId
		// exactly, so a valid profile from another application is rejected.
		if(applicationId != profileProcessor.getApplicationIdFromProfileId(profileId)) {
			throw new UserException("Passed ProfileID does not belong to this application");
		}
	}

	@Override
	public void validatePortal(long applicationId) throws MetaException, DataAccessException, UserException {
		
		Preconditions.checkArgument(applicationId > 0, "Invalid Application ID");
		
		// A null customer portal entity means the application has no portal.
		if(MetaManagerBeanImpl.getInstance().getApplication(applicationId).getCustomerPortalEntity() == null) {
			throw new UserException("No Portal Exist for this application");
		}
	}

	@Override
	public boolean validateEmailAddress(String email) {
		
		Preconditions.checkNotNull(email, "Email Id cannot be null");
		
		// A malformed address returns false rather than throwing; only a null address throws, as
		// NullPointerException.
		return CommonUtil.isValidEmailAddress(email);
	}

	@Override
	public void validatePortalUserLimit(long usersCount) throws LimitationException, UserException {
		
		Preconditions.checkArgument(usersCount > 0, "Email Count should be greater than 0");
		
		try {			
			ClientPortalUtil.checkPortalUserLimit(usersCount);
		} catch(LimitationException limitationException) {
			throw limitationException;
		}
		catch(Exception exception) {
			throw new UserException("Exception occured while checking portal user limit", exception);
		}
	}

	@Override
	public void validateImportOperation(long applicationId) throws MetaException, DataAccessException, ZCLSQLException, UserException {
		
		Preconditions.checkArgument(applicationId > 0, "Invalid Application ID");
		
		long portalId = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getCustomerPortalEntity().getPortalId();
		// Only negative ids are rejected here; zero passes this check.
		if(portalId < 0) {
			throw new UserException("Invalid Portal ID");
		}
		
		// Any existing import request for this portal blocks a new import.
		if(portalUsersImportRequestDao.getImportRequestIdFromPortalID(portalId) != null) {
			throw new UserException("Import Operation cannot be performed(Entry present in Portal_Users_Import_Request table)");
		}
	}

	@Override
	public void validateEmailsCount(int emailCount) throws UserException {
		
		Preconditions.checkArgument(emailCount > 0, "Email Count should be greater than 0");
		
		// Accepts 1 to 5 emails; for example, 6 throws.
		if(emailCount > 5) {
			throw new UserException("Import perform cannot performed, since the email Count is greater than 500");
		}
	}

	@Override
	public void validateEmailsCountForImport(int emailCount) throws UserException {
		
		Preconditions.checkArgument(emailCount > 0, "Email Count cannot be greater than 500");
		
		// Accepts 1 to 500 emails; 501 throws.
		if(emailCount > 500) {
			throw new UserException("Import perform cannot performed, since the email Count is greater than 500");
		}
	}

	@Override
	public void validateDuplicateEmailEntries(List<String> emailList) throws UserException {
		
		Preconditions.checkNotNull(emailList, "Email List cannot be null");
		Preconditions.checkArgument(!emailList.isEmpty(), "Email List cannot be Empty");
		
		HashSet<String> entrySet = new HashSet<>();
		
		for(String email: emailList) {
			if(!entrySet.add(email.toLowerCase())) {
				throw new UserException("Duplicate entry found in the emails List");
			}
		}		
	}

	@Override
	public void validateUserInitiated(long importInitiatedUserId, long applicationId) throws UserException, DataAccessException, MetaException {
		
		Preconditions.checkArgument(applicationId > 0, "Invalid Application ID");
		
		// On C6 accounts permission comes from account-level roles (super admin or account
		// administrator); otherwise it comes from the application's administrator or developer
		// role. applicationId is checked above but only read in the else branch.
		if(SpaceUtil.isC6Account()) {
			try {
				if(!ZCAccountUsers.getInstance().isSuperAdmin(importInitiatedUserId) && !ZCAccountUsers.getInstance().isAccountAdministrator(importInitiatedUserId)) {
					throw new UserException("User is not permitted to perform the Add User Operation");
				}
			} catch(UserException exception) {
				throw exception;
			}
			catch(Exception e) {
				// Failures other than the permission check become a UserException without the
				// original cause attached.
				throw new UserException("Exception occured while validation");
			}
		} else {
			
			ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
			
			if(!appResource.isAdministratorOrDeveloper(importInitiatedUserId)) {
				throw new UserException("User is not permitted to perform the Add User Operation");
			}						
		}		
	}
}
