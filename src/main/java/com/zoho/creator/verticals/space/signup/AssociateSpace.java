/*
 * Creates or reserves the client's account within the service as one command in a commons-chain
 * chain. execute records the service's free account count in the space's limit info, then
 * validates that count and the client's email and zuid. It then either creates an account and
 * stores the new scope id, or reserves the scope id that was already set. Finally it lowers the
 * recorded free count by one and returns false, so the chain goes on.
 */
package com.zoho.creator.verticals.space.signup;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.creator.verticals.util.ServiceUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Makes an entry for the customer's space account in the service.
 */
public class AssociateSpace implements Command {

	@Override
	public boolean execute(Context dataSpaceContext) throws Exception {

		ClientSpaceContext spaceContext = ((ClientSpaceContext) dataSpaceContext);
		DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();

		// validateSpace reads this count back from the limit info, so it must be stored first.
		int freeSpace = ServiceCreatorUtils.getFreeServiceAccountCount(spaceInfo.getZCService().getServiceId());
		spaceInfo.getSpaceLimitInfo().put(ServiceUtil.SpaceLimitInfo.AVAILABLE_FREE_SPACE, freeSpace);

		validateSpace(spaceInfo);

		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreator-NT",
				spaceInfo.getDevSpaceId());

		// A nonzero scope id means the id was fixed earlier, so the account is reserved for that
		// id instead of being created.
		boolean hasPredeterminedSpaceId = spaceInfo.getClientScopeId() != 0L;
		if (!hasPredeterminedSpaceId) {
			String clientScope = serviceCreatorBean.updateAccount(spaceInfo.getClientEmail(), spaceInfo.getClientName(),
					spaceInfo.getZCService().getServiceId());
			spaceInfo.setClientScopeId(Long.parseLong(clientScope));
		} else {
			serviceCreatorBean.reserveAccountForSpace(spaceInfo.getClientScopeId(), spaceInfo.getClientEmail(),
					spaceInfo.getClientName());
		}

		// Uses the count read before creation, so 3 becomes 2; if validation or creation throws,
		// this line never runs.
		spaceInfo.getSpaceLimitInfo().put(ServiceUtil.SpaceLimitInfo.AVAILABLE_FREE_SPACE, freeSpace - 1);

		return false;
	}

	/**
	 * Validates that a free space is available and no active account exists for client
	 */
	private void validateSpace(DataSpaceInfo spaceInfo) throws Exception {
		int freeSpace = (int) spaceInfo.getSpaceLimitInfo().get(ServiceUtil.SpaceLimitInfo.AVAILABLE_FREE_SPACE);
		// With none free, the error depends on ALREADY_IN_PROGRESS, which must hold an Integer: a
		// value above 0 gives CREATION_IN_PROGRESS, and anything else gives NO_FREE_SPACE.
		if (freeSpace < 1) {
			int alreadyInProgress = (int) spaceInfo.getSpaceLimitInfo().get(ServiceUtil.SpaceLimitInfo.ALREADY_IN_PROGRESS);
			ServiceCreatorException.ErrorCode error = (alreadyInProgress > 0)
					? ServiceCreatorException.ErrorCode.CREATION_IN_PROGRESS
					: ServiceCreatorException.ErrorCode.NO_FREE_SPACE;
			throw new ServiceCreatorException(error);
		}

		ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance()
				.getZCServiceClients(spaceInfo.getZCService().getServiceId());
		if (zcserviceClients.getAccountEntityByAdminEmail(spaceInfo.getClientEmail()) != null) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
		}

		// Any contact with status 1 for the email, or one for the zuid, stops the signup.
		boolean isActiveSACPresentForEmail = zcserviceClients
				.getAllServiceAccountContactbyStatus(spaceInfo.getClientEmail(), 1).size() > 0 ? true : false;
		boolean isActiveSACPresentForZuid = zcserviceClients
				.getServiceAccountContactbyStatus(spaceInfo.getClientZuid(), 1).isPresent() ? true : false;
		if (isActiveSACPresentForEmail || isActiveSACPresentForZuid) {
			/* Stopping user to register again if any active account present */
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
		}
	}
}
