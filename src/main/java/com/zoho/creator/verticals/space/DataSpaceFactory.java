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
     * Returns the instance of the ClientSpaceContext based on
     * the PlatformService passed.
     *
     * @param service - PlatformService
     * @return - ClientSpaceContext, or null for an unsupported service
     */
    public static ClientSpaceContext getInstance(PlatformService service) {
        // A null service throws NullPointerException here; any constant other than PROCUREMENT or
        // PAYROLL falls through to return null.
        switch (service) {
            case PROCUREMENT:
                return ProcurementSpace.getInstance();
            case PAYROLL:
                return PayrollSpace.getInstance();
        }
        return null;
    }

    //----- Space  provisioning --------//

    /**
     * Provisions data stores based on the initial number of spaces
     * to be created for the given service type.
     * @param dataSpaceInfo - DataSpaceInfo
     * @param platformService - PlatformService
     * @param serviceType - ServiceType of the application
     * @throws Exception - If fails to create the initial spaces for the application
     */
    public static void createInitialSpacePool(DataSpaceInfo dataSpaceInfo,
                                              PlatformService platformService,
                                              ServiceCreatorUtils.ServiceType serviceType) throws Exception {
        // No space limit check here, unlike addDataSpace and addDataSpaces, so the whole initial
        // pool is always scheduled.
        int initialPoolCount = platformService.getInitialSpacePoolCount(serviceType);
        initSpaceCreation(dataSpaceInfo,initialPoolCount);
    }

    /**
     * Triggered when a single space is required
     * @param dataSpaceInfo - DataSpaceInfo
     * @throws Exception - If fails to create the data store
     */
    public static void addDataSpace(DataSpaceInfo dataSpaceInfo) throws Exception {
        validateSpaceLimit(dataSpaceInfo,1);
        initSpaceCreation(dataSpaceInfo,1);
    }

    public static long addDataSpaceWithoutSchedule(DataSpaceInfo dataSpaceInfo) throws Exception {
        int numberOfSpacesToCreate = 1;
        validateSpaceLimit(dataSpaceInfo, numberOfSpacesToCreate);
        return initSpaceCreationWithoutSchedule(dataSpaceInfo);
    }

    /**
     * Triggered when to create one or more data store(s) for the application
     * @param dataSpaceInfo - DataSpaceInfo
     * @param numberOfSpacesToCreate - Number of spaces to be created
     * @throws Exception - If fails to create any one of the data store
     */
    public static void addDataSpaces(DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate) throws Exception {
        validateSpaceLimit(dataSpaceInfo,numberOfSpacesToCreate);
        initSpaceCreation(dataSpaceInfo,numberOfSpacesToCreate);
    }

    /**
     * Schedules the creation of a single replacement data store,
     * without checking the space limit.
     *
     * @param dataSpaceInfo - DataSpaceInfo
     * @throws Exception - If fails to schedule the replacement data space
     */
    public static void addReplacementSpace(DataSpaceInfo dataSpaceInfo) throws Exception {
        initSpaceCreation(dataSpaceInfo,1);
    }

    /**
     * Checks the limit for one space and then schedules exactly one, the same as addDataSpace.
     */
    public static void addEDiscoveryDataSpace(DataSpaceInfo dataSpaceInfo) throws Exception {
        validateSpaceLimit(dataSpaceInfo,1);
        initSpaceCreation(dataSpaceInfo,1);
    }


    //----- private methods -----//

    /**
     * Internal method used to spawn the system scheduler process
     * which will create the required number of data store(s) for the given
     * application and its associated dev app
     *
     * @param dataSpaceInfo -  where the data stores will be added
     * @param numberOfSpacesToCreate - number of data stores to be created
     * @throws Exception - If the scheduler process creation fails
     */
    private static void initSpaceCreation(DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate) throws Exception {
        Long appId = dataSpaceInfo.getDevAppId();
        // Any service type other than PRODUCTION is sent as "STAGE". ReserveClientSpaceTask maps
        // the string back the same way.
        String serviceType = dataSpaceInfo.getServiceType().equals(ServiceCreatorUtils.ServiceType.PRODUCTION)?"PRODUCTION":"STAGE";
        // The production link name is sent under the key DEVAPPLINKNAME.
        String devAppLinkName = dataSpaceInfo.getProdAppLinkName();
        // The first task runs 5s from now and each later one 6s after the previous. For 3 spaces
        // that is now+5s, now+11s and now+17s.
        long execTime = System.currentTimeMillis() + (5000L) ;
        long timeForInstall = 5000;

        // A count of zero or less schedules nothing but still reaches the counter update below
        // with that count.
        for(int count=0;count < numberOfSpacesToCreate ;count++){
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            // These key names and types must match the keys read in
            // ReserveClientSpaceTask.initDataSpaceInfo.
            String[] varName = new String[]{"DEVAPPID","SERVICETYPE","DEVAPPLINKNAME"};
            String[] varType = new String[]{"LONG","STRING","STRING"};
            Object[] varValue = new Object[]{appId,serviceType,devAppLinkName};
            for(int i=0;i< varName.length; i++){
                zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
            }
            zcSystemSchedule.setTxnTimeOut(30 * 60);
            zcSystemSchedule.create(ReserveClientSpaceTask.class.getSimpleName(), ReserveClientSpaceTask.class.getName(), execTime);
            execTime = execTime + timeForInstall + 1000 ;
        }
        // Raises the pending count by the full number requested. Each ReserveClientSpaceTask
        // lowers it by one when it finishes, whether it succeeds or fails. devSpaceId must be a
        // numeric string.
        ServiceUtil.updateFreeDataSpaceToBeCreated(dataSpaceInfo.getDevSpaceId(),
                                                    dataSpaceInfo.getDevAppId(),
                                                    numberOfSpacesToCreate);
    }

    /**
     * Throws SPACE_LIMIT_EXCEEDED unless ServiceUtil reports room for the requested number of
     * spaces.
     */
    /**
     * Reserves one space in the caller's thread instead of scheduling a task.
     */
    private static long initSpaceCreationWithoutSchedule(DataSpaceInfo dataSpaceInfo) throws Exception {
        int numberOfSpacesToCreate = 1;
        Long appId = dataSpaceInfo.getDevAppId();
        String developerAppLinkName = dataSpaceInfo.getProdAppLinkName();
        // The count is raised before reserving. reserveSpace lowers it again whether it succeeds
        // or fails.
        ServiceUtil.updateFreeDataSpaceToBeCreated(dataSpaceInfo.getDevSpaceId(), dataSpaceInfo.getDevAppId(), numberOfSpacesToCreate);
        ReserveClientSpace reserveClientSpace = new ReserveClientSpace(appId, developerAppLinkName, dataSpaceInfo.getServiceType());
        return reserveClientSpace.reserveSpace();
    }

    private static void validateSpaceLimit(DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate)
            throws Exception {
        if(!ServiceUtil.isBelowSpaceLimit(dataSpaceInfo,numberOfSpacesToCreate)){
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_LIMIT_EXCEEDED);
        }
    }
}
