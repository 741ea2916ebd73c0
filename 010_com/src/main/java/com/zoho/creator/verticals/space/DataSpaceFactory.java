/*
 * Schedules background ReserveClientSpaceTask jobs to create client data spaces, one job per
 * requested space, and records how many spaces are pending. Each job carries the dev app id, the
 * service type and the app link name as scheduled inputs. The public add methods differ only in
 * whether they check the space limit first: addDataSpace, addDataSpaces and addEDiscoveryDataSpace
 * check it, while createInitialSpacePool and addReplacementSpace do not. getInstance maps a
 * platform service to its space context.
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
	 * Returns the shared context for PROCUREMENT or PAYROLL; any other service falls through the
	 * empty default to null, which callers must handle.
	 */
	public static ClientSpaceContext getInstance (PlatformService platService) {
		
		switch (platService) {
		
			case PROCUREMENT:
				return ProcurementSpace.getInstance();
				
			case PAYROLL:
				return PayrollSpace.getInstance();
				
				default:
		
		}
		return null;
				
	}
	
	/**
	 * The pool size comes from the platform service for the given service type, and no limit check
	 * is made.
	 */
	public static void createInitialSpacePool (DataSpaceInfo dataSpaceInfo, PlatformService platformService, ServiceCreatorUtils.ServiceType serviceType) throws Exception {
		initSpaceCreation(dataSpaceInfo, platformService.getInitialSpacePoolCount(serviceType));
	}

	public static void addDataSpace (DataSpaceInfo dataSpaceInfo) throws Exception {
		validateSpaceLimit(dataSpaceInfo, 1);
		initSpaceCreation(dataSpaceInfo, 1);
	}

	public static void addDataSpaces (DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate) throws Exception {
		validateSpaceLimit(dataSpaceInfo, numberOfSpacesToCreate);
		initSpaceCreation(dataSpaceInfo, numberOfSpacesToCreate);
	}
	
	/**
	 * Schedules one space without calling validateSpaceLimit.
	 */
	public static void addReplacementSpace (DataSpaceInfo dataSpaceInfo) throws Exception {
		initSpaceCreation(dataSpaceInfo, 1);
	}
	
	public static void addEDiscoveryDataSpace (DataSpaceInfo dataSpaceInfo) throws Exception {
		validateSpaceLimit(dataSpaceInfo, 1);
		initSpaceCreation(dataSpaceInfo, 1);
	}

	/**
	 * Jobs are staggered: the first runs 5000 ms from now and each later one waits the install
	 * time plus 1000 ms more. For example, three spaces with isZohoService false run at now+5000,
	 * now+11000 and now+17000 ms; with it true they run at now+5000, now+306000 and now+607000 ms.
	 */
	private static void initSpaceCreation (DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate) throws Exception {
		
		Long appId = dataSpaceInfo.getDevAppId();
		// Any service type other than PRODUCTION is sent as STAGE, and the task maps the string
		// back the same way.
		String serviceType = dataSpaceInfo.getServiceType().equals(ServiceCreatorUtils.ServiceType.PRODUCTION) ? "PRODUCTION" : "STAGE";
		// The prod app link name travels under the DEVAPPLINKNAME key, and the task reads it back
		// into its prodAppLinkName field.
		String devAppLinkName = dataSpaceInfo.getProdAppLinkName();
		long execTime = System.currentTimeMillis() + 5000;
		long timeForInstall = dataSpaceInfo.getZCService().isZohoService() ? 300000 : 5000;
		
		for(int count=0; count < numberOfSpacesToCreate; count++) {
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			String varName[] = {"DEVAPPID", "SERVICETYPE", "DEVAPPLINKNAME"};
			String varType[] = {"LONG", "STRING", "STRING"};
			Object varValue[] = {appId, serviceType, devAppLinkName};
			for(int i=0;i<varName.length;i++)
			{
				// Every value is stored as a string, so the task parses DEVAPPID back with
				// Long.parseLong.
				zcSystemSchedule.addScheduleInput(varName[i],varType[i], String.valueOf(varValue[i]));
			}
			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create(ReserveClientSpaceTask.class.getSimpleName(), ReserveClientSpaceTask.class.getName(), execTime);
			execTime += timeForInstall + 1000;
		}
		// The pending count grows by the number of jobs here, and each task run adds -1 in its
		// finally block whether it succeeds or fails.
		ServiceUtil.updateFreeDataSpaceToBeCreated (dataSpaceInfo.getDevSpaceId(), dataSpaceInfo.getDevAppId(), numberOfSpacesToCreate);
	}

	private static void validateSpaceLimit(DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate) throws Exception {
		
		// Rejects the request before any job is scheduled or any count is updated.
		if(!ServiceUtil.isSpaceCreationAllowed(dataSpaceInfo, numberOfSpacesToCreate)) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_LIMIT_EXCEEDED);
		}

	}

}
