/*
 * Creates client data spaces for a developer app, either by queuing scheduled
 * ReserveClientSpaceTask jobs or by reserving one space inline through ReserveClientSpace. The
 * public add methods differ only in how many spaces they request and whether they call
 * validateSpaceLimit first; createInitialSpacePool and addReplacementSpace skip that check. Every
 * path raises the pending-space counter through ServiceUtil.updateFreeDataSpaceToBeCreated, and
 * each ReserveClientSpace.reserveSpace lowers it by one when it finishes, so the counter tracks
 * creations still outstanding.
 */
package com.zoho.creator.verticals.space;

import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.creator.verticals.space.context.impl.BookingsSpace;
import com.zoho.creator.verticals.space.context.impl.PayrollSpace;
import com.zoho.creator.verticals.space.context.impl.ProcurementSpace;
import com.zoho.creator.verticals.util.ServiceUtil;

public class DataSpaceFactory {

    /**
     * Only PAYROLL, PROCUREMENT and BOOKINGS have a context here; JEEVES and NON_ZOHO reach the
     * default and get null, and a null argument makes the switch itself throw
     * NullPointerException.
     */
    public static ClientSpaceContext getInstance(PlatformService platformService) {
        switch (platformService) {
            case PAYROLL:
                return PayrollSpace.getInstance();
            case PROCUREMENT:
                return ProcurementSpace.getInstance();
            case BOOKINGS:
                return BookingsSpace.getInstance();
            default:
                return null;
        }
    }

    /**
     * The pool size comes from PlatformService.getInitialSpacePoolCount, which is 3 for every
     * constant, so each call schedules three jobs without any limit check.
     */
    public static void createInitialSpacePool(DataSpaceInfo dataSpaceInfo, PlatformService platformService, ServiceCreatorUtils.ServiceType serviceType) throws Exception {
        int numberOfSpacesToCreate = platformService.getInitialSpacePoolCount(serviceType);
        initSpaceCreation(dataSpaceInfo, numberOfSpacesToCreate);
    }

    public static void addDataSpace(DataSpaceInfo dataSpaceInfo) throws Exception {
        int numberOfSpacesToCreate = 1;
        validateSpaceLimit(dataSpaceInfo, numberOfSpacesToCreate);
        initSpaceCreation(dataSpaceInfo, numberOfSpacesToCreate);
    }

    /**
     * Reserves on the calling thread and returns the new space's client scope id, or propagates
     * what reserveSpace throws.
     */
    public static long addDataSpaceWithoutSchedule(DataSpaceInfo dataSpaceInfo) throws Exception {
        int numberOfSpacesToCreate = 1;
        validateSpaceLimit(dataSpaceInfo, numberOfSpacesToCreate);
        return initSpaceCreationWithoutSchedule(dataSpaceInfo);
    }

    public static void addDataSpaces(DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate) throws Exception {
        validateSpaceLimit(dataSpaceInfo, numberOfSpacesToCreate);
        initSpaceCreation(dataSpaceInfo, numberOfSpacesToCreate);
    }

    public static void addReplacementSpace(DataSpaceInfo dataSpaceInfo) throws Exception {
        int numberOfSpacesToCreate = 1;
        initSpaceCreation(dataSpaceInfo, numberOfSpacesToCreate);
    }

    public static void addEDiscoveryDataSpace(DataSpaceInfo dataSpaceInfo) throws Exception {
        int numberOfSpacesToCreate = 1;
        validateSpaceLimit(dataSpaceInfo, numberOfSpacesToCreate);
        initSpaceCreation(dataSpaceInfo, numberOfSpacesToCreate);
    }

    /**
     * getServiceType() and getZCService() must be non-null, since both are dereferenced before any
     * job is created; a count of zero or less creates no job but still passes that count to the
     * counter update.
     */
    private static void initSpaceCreation(DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate) throws Exception {

        Long appId = dataSpaceInfo.getDevAppId();
        // Any service type other than PRODUCTION is sent as "STAGE", which ReserveClientSpaceTask
        // turns back into the enum the same way.
        String serviceType = dataSpaceInfo.getServiceType().equals(ServiceCreatorUtils.ServiceType.PRODUCTION) ? "PRODUCTION" : "STAGE";
        String devAppLinkName = dataSpaceInfo.getProdAppLinkName();
        long execTime = System.currentTimeMillis() + 5000;
        // Jobs are spaced by timeForInstall plus one second. When isZohoService is true the gap is
        // 300000 + 1000 ms, so three jobs start at now+5 s, now+306 s and now+607 s; otherwise the
        // gap is 6 s, giving now+5 s, now+11 s and now+17 s.
        long timeForInstall = dataSpaceInfo.getZCService().isZohoService() ? 60*5*1000 : 5*1000;
        for (int count = 0; count < numberOfSpacesToCreate; count++){
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            // These keys must match the ones read in ReserveClientSpaceTask.initDataSpaceInfo;
            // every value is stored as a string and parsed back there.
            String[] varName = new String[]{"DEVAPPID", "SERVICETYPE", "DEVAPPLINKNAME"};
            String[] varType = new String[]{"LONG", "STRING", "STRING"};
            Object[] varValue = new Object[]{appId, serviceType, devAppLinkName};
            for (int i = 0; i < varName.length; i++) {
                zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
            }
            zcSystemSchedule.setTxnTimeOut(30*60);
            zcSystemSchedule.create(ReserveClientSpaceTask.class.getSimpleName(), ReserveClientSpaceTask.class.getName(), execTime);
            execTime = execTime + timeForInstall + 1*1000;
        }
        // Raised by the full count only after every job has been created; each job's reserveSpace
        // later subtracts one in its finally block.
        ServiceUtil.updateFreeDataSpaceToBeCreated(dataSpaceInfo.getDevSpaceId(), dataSpaceInfo.getDevAppId(), numberOfSpacesToCreate);
    }

    private static long initSpaceCreationWithoutSchedule(DataSpaceInfo dataSpaceInfo) throws Exception {
        int numberOfSpacesToCreate = 1;
        Long appId = dataSpaceInfo.getDevAppId();
        String serviceType = dataSpaceInfo.getServiceType().equals(ServiceCreatorUtils.ServiceType.PRODUCTION) ? "PRODUCTION" : "STAGE";
        String developerAppLinkName = dataSpaceInfo.getProdAppLinkName();
        // This +1 is balanced by the -1 in reserveSpace's finally block, so the counter returns to
        // its prior value whether the reservation succeeds or fails.
        ServiceUtil.updateFreeDataSpaceToBeCreated(dataSpaceInfo.getDevSpaceId(), dataSpaceInfo.getDevAppId(), numberOfSpacesToCreate);
        ReserveClientSpace reserveClientSpace = new ReserveClientSpace(appId, developerAppLinkName, dataSpaceInfo.getServiceType());
        return reserveClientSpace.reserveSpace();
    }

    private static void validateSpaceLimit(DataSpaceInfo dataSpaceInfo, int numberOfSpacesToCreate) throws Exception {
        if (!ServiceUtil.isSpaceCreationAllowed(dataSpaceInfo, numberOfSpacesToCreate)) {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_LIMIT_EXCEEDED);
        }
    }

}
