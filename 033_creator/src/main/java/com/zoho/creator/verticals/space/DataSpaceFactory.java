/*
 * Queues background tasks that each reserve one client data space, and picks the space context for
 * a platform service. The public entry points differ only in how many spaces they request and
 * whether they check the space limit first. All of them end in initSpaceCreation, which schedules
 * one ReserveClientSpaceTask per space, spaces the start times apart, and then records how many
 * spaces are pending. Each queued task reads back the three inputs written here and lowers the
 * pending count by one when it finishes.
 */
package com.zoho.creator.verticals.space;

import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.creator.verticals.space.context.impl.PayrollSpace;
import com.zoho.creator.verticals.space.context.impl.ProcurementSpace;
import com.zoho.creator.verticals.util.ServiceUtil;

public class DataSpaceFactory {


	/**
	 * Only PAYROLL and PROCUREMENT map to a context; any other value leaves the switch and the
	 * method returns null.
	 */
	public static ClientSpaceContext getInstance(PlatformService platformService) {

		switch(platformService) {
		case PAYROLL:
			return PayrollSpace.getInstance();
		case PROCUREMENT:
			return ProcurementSpace.getInstance();
		}

		return null;
	}

	/**
	 * The pool size comes from the platform service for the given service type, and no limit check
	 * is made, unlike addDataSpace and addDataSpaces.
	 */
	public static void createInitialSpacePool(DataSpaceInfo dataSpaceInfo,PlatformService platformService, ServiceCreatorUtils.ServiceType serviceType) throws Exception {
		initSpaceCreation(dataSpaceInfo, platformService.getInitialSpacePoolCount(serviceType));
	}

	public static void addDataSpace(DataSpaceInfo dataSpaceInfo) throws Exception {
		validateSpaceLimit(dataSpaceInfo, 1);
		initSpaceCreation(dataSpaceInfo, 1);
	}

	public static void addDataSpaces(DataSpaceInfo dataSpaceInfo,int numberOfSpacesToCreate) throws Exception {
		validateSpaceLimit(dataSpaceInfo, numberOfSpacesToCreate);
		initSpaceCreation(dataSpaceInfo, numberOfSpacesToCreate);
	}
	
	/**
	 * Skips validateSpaceLimit, so a replacement is scheduled even when the limit is already
	 * reached.
	 */
	public static void addReplacementSpace(DataSpaceInfo dataSpaceInfo) throws Exception {

		initSpaceCreation(dataSpaceInfo, 1);

	}
	
	public static void addEDiscoveryDataSpace(DataSpaceInfo dataSpaceInfo) throws Exception {

		validateSpaceLimit(dataSpaceInfo, 1);
		initSpaceCreation(dataSpaceInfo, 1);
    }

	private static void initSpaceCreation(DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate) throws Exception {

		Long appId = dataSpaceInfo.getDevAppId();
		// equals is called on the stored type, so it must be set. Anything other than PRODUCTION
		// is encoded as "STAGE", and ReserveClientSpaceTask decodes the same two strings.
		String serviceType = dataSpaceInfo.getServiceType().equals(ServiceCreatorUtils.ServiceType.PRODUCTION)? "PRODUCTION" : "STAGE";
		String devAppLinkName = dataSpaceInfo.getProdAppLinkName();
		// The first task is due five seconds from now.
		long execTime = System.currentTimeMillis() + 5000L;
		long timeForInstall = 5000l;
		
		// Services that pass this check get 300000 ms (five minutes) per task instead of 5000 ms
		// before the next task starts.
		if(dataSpaceInfo.getZCService().isZohoService()) {
			timeForInstall =300000l;
		}
		
		for (int count = 0; count < numberOfSpacesToCreate; count++) {
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();

			// The three arrays are parallel, so index i pairs a name, a type and a value.
			// ReserveClientSpaceTask matches these exact key strings.
			String[] varName = { "DEVAPPID", "SERVICETYPE", "DEVAPPLINKNAME" };
			String[] varType = { "LONG", "STRING", "STRING" };
			Object[] varValue = { appId, serviceType, devAppLinkName };

			for (int i = 0; i < varName.length; i++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}

			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create(ReserveClientSpaceTask.class.getSimpleName(),
					ReserveClientSpaceTask.class.getName(), execTime);
			// For three spaces with the 5000 ms gap, tasks run at now+5000, now+11000 and
			// now+17000. With the 300000 ms gap, they run at now+5000, now+306000 and now+607000.
			execTime = execTime + timeForInstall + 1000l;
			
		}

		// Runs once after all tasks are queued and adds the full count. Each task subtracts one
		// when it finishes, so the counter tracks tasks still pending. devSpaceId must hold a
		// numeric string.
		ServiceUtil.updateFreeDataSpaceToBeCreated(Long.valueOf(dataSpaceInfo.getDevSpaceId()), dataSpaceInfo.getDevAppId(),
				numberOfSpacesToCreate);
	}

	/**
	 * Throws SPACE_LIMIT_EXCEEDED before anything is scheduled, so a rejected request queues no
	 * tasks and leaves the pending count unchanged.
	 */
	private static void validateSpaceLimit(DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate) throws Exception {
		if (!ServiceUtil.isSpaceCreationAllowed(dataSpaceInfo, numberOfSpacesToCreate)) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_LIMIT_EXCEEDED);
		} 

	}
}
