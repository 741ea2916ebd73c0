/*
 * Chain step that maps a client onto a free space of the service. It records the service's current
 * free-space count in the space info and rejects the request if no space is free or if the
 * client's email or zuid is already tied to an account. It then has the developer space's bean
 * assign an account, stores the returned client scope id and lowers the stored free count by one.
 * Returning false lets the chain go on to later steps.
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

public class AssociateSpace implements Command {

	@Override
	public boolean execute(Context	dataSpaceContext) throws Exception {

		ClientSpaceContext spaceContext = (ClientSpaceContext)dataSpaceContext;
		DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();
		
		int freeSpace = ServiceCreatorUtils.getFreeServiceAccountCount(spaceInfo.getZCService().getServiceId());
		spaceInfo.getSpaceLimitInfo().put(ServiceUtil.SpaceLimitInfo.AVAILABLE_FREE_SPACE, freeSpace);
		
		validateSpace(spaceInfo);
		
		ServiceCreatorBean serviceCreatorBean =(ServiceCreatorBean) BeanUtil.lookup("ServiceCreator-NT",spaceInfo.getDevSpaceId());
		// The returned scope string is parsed as a long, so a non-numeric value throws here, after
		// validation has passed.
		String clientScope = serviceCreatorBean.updateAccount(spaceInfo.getClientEmail(), spaceInfo.getClientName(), spaceInfo.getZCService().getServiceId());
		spaceInfo.setClientScopeId(Long.parseLong(clientScope));
		spaceInfo.getSpaceLimitInfo().put(ServiceUtil.SpaceLimitInfo.AVAILABLE_FREE_SPACE, freeSpace - 1);
		
		return false;
	}
	
	private void validateSpace(DataSpaceInfo spaceInfo) throws Exception {
		
		// Reads the count that execute stored; if it was never stored, unboxing the null fails.
		int freeSpace = (int)spaceInfo.getSpaceLimitInfo().get(ServiceUtil.SpaceLimitInfo.AVAILABLE_FREE_SPACE);
		if(freeSpace < 1) {
			int alreadyInProgress = (int)spaceInfo.getSpaceLimitInfo().get(ServiceUtil.SpaceLimitInfo.ALREADY_IN_PROGRESS);
			// With no free space, a positive in-progress count reports pending creation instead of
			// no space; for example, 0 free and 2 in progress gives CREATION_IN_PROGRESS.
			ServiceCreatorException.ErrorCode error = (alreadyInProgress > 0) ? ServiceCreatorException.ErrorCode.CREATION_IN_PROGRESS : ServiceCreatorException.ErrorCode.NO_FREE_SPACE;
			throw new ServiceCreatorException(error);
		}
		
		ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(spaceInfo.getZCService().getServiceId());
		// An email already registered as an account admin for this service is rejected before the
		// zuid is checked.
		if (zcserviceClients.getAccountEntityByAdminEmail(spaceInfo.getClientEmail()) != null) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
		}

		// an active service account contact by email or zuid means the user already belongs to another org
		boolean isActiveSACPresentForEmail = (zcserviceClients.getAllServiceAccountContactbyStatus(spaceInfo.getClientEmail(), 1).size() > 0) ? true : false;
		boolean isActiveSACPresentForZuid = zcserviceClients.getServiceAccountContactbyStatus(spaceInfo.getClientZuid(), 1).isPresent();

		if ((isActiveSACPresentForEmail || isActiveSACPresentForZuid)) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
		}
	}

}
