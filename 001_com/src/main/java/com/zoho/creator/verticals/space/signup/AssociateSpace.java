/*
 * Binds a new client account to a developer's service. validateSpace checks that the service still
 * has a free service account, that no account uses the client email as admin email, and that
 * neither the client email nor the zuid has an active contact. Each failure throws a
 * ServiceCreatorException whose error code names the check that failed. execute then creates the
 * account through the ServiceCreator-NT bean, stores the returned scope id in the space info, and
 * lowers the free-space count. It returns false so the chain continues.
 */
package com.zoho.creator.verticals.space.signup;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.creator.verticals.util.ServiceUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AssociateSpace implements Command {

	public AssociateSpace() {

	}

	public boolean execute(Context dataSpaceContext) throws Exception {
		ClientSpaceContext spaceContext = (ClientSpaceContext) dataSpaceContext;
		DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();

		// Validation runs before updateAccount, so a rejected signup creates no account.
		int freeSpace = validateSpace(spaceInfo);

		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreator-NT",
				spaceInfo.getDevSpaceId());
		String clientScope = serviceCreatorBean.updateAccount(spaceInfo.getClientEmail(), spaceInfo.getClientName(),
				spaceInfo.getZCService().getServiceId());
		// updateAccount returns the client scope as a string. If it is not numeric, parseLong
		// throws and the scope id stays unset.
		spaceInfo.setClientScopeId(Long.parseLong(clientScope));
		// Uses the count seen during validation minus one for the account just created; for
		// example, 3 free spaces are recorded as 2.
		spaceInfo.getSpaceLimitInfo().put(ServiceUtil.SPACE_LIMIT_INFO.FREE_SPACE, freeSpace -1);
		return false;
	}

	private int validateSpace(DataSpaceInfo spaceInfo) throws Exception {
		
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",
				spaceInfo.getDevSpaceId());
		
		int freeSpace = serviceCreatorBean.getFreeServiceAccountCount(spaceInfo.getZCService().getServiceId());
		// When no free account is left, a space that is still pending creation (a count above 0)
		// gives CREATION_IN_PROGRESS; otherwise the error is NO_FREE_SPACE.
		if (freeSpace < 1) {
			int alreadyInProgress = ServiceUtil
					.getPlatformFreeDataspaceToBeCreated(Long.valueOf(spaceInfo.getDevSpaceId()), spaceInfo.getDevAppId());

			ServiceCreatorException.ErrorCode error = (alreadyInProgress > 0) ? ServiceCreatorException.ErrorCode.CREATION_IN_PROGRESS : ServiceCreatorException.ErrorCode.NO_FREE_SPACE;
			throw new ServiceCreatorException(error);
		}

		ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(spaceInfo.getZCService().getServiceId());
		// An existing account whose admin email equals the client email rejects the signup as
		// USER_ALREADY_EXISTS.
		if(zcserviceClients.getAccountEntityByAdminEmail(spaceInfo.getClientEmail()) != null) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
		}

		// status 1: active contact
		boolean isActiveSACPresentForEmail = zcserviceClients.getAllServiceAccountContactbyStatus(spaceInfo.getClientEmail(), 1).size() > 0;
		boolean isActiveSACPresentForZuid = zcserviceClients.getServiceAccountContactbyStatus(spaceInfo.getClientZuid(), 1).isPresent();
		// A match by email or by zuid is enough to reject the client as already belonging to
		// another org.
		if(isActiveSACPresentForEmail || isActiveSACPresentForZuid) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
		}

		return freeSpace;
	}
}
