/*
 * Runs as a scheduled system task that reserves one client data space for an app. DataSpaceFactory
 * schedules one instance per requested space, with DEVAPPID, SERVICETYPE and DEVAPPLINKNAME as
 * task input. execute first calls initDataSpaceInfo to read that input into the fields and look up
 * the service, then picks the space context, builds a DataSpaceInfo, checks the space limit and
 * reserves through DataSpaceProcessor. Success or failure, it then lowers the pending-space count
 * by one and deletes the task input rows.
 */
package com.zoho.creator.verticals.space;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.task.ZCSystemTask;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.creator.verticals.space.core.DataSpaceProcessor;
import com.zoho.creator.verticals.util.ServiceUtil;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReserveClientSpaceTask extends ZCSystemTask {

    private final static Logger LOGGER = Logger.getLogger(ReserveClientSpaceTask.class.getName());
    /**
     * Filled only by initDataSpaceInfo; if a key is absent from the task input the default 0 or
     * empty string remains.
     */
    long devAppId = 0L;
    ZCService zcService;
    String prodAppLinkName = "";
    ServiceCreatorUtils.ServiceType serviceType;

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        try {
            // Must run first, since every later step reads the fields it sets; the factory returns
            // a context only for PROCUREMENT and PAYROLL, null otherwise.
            PlatformService platformService = initDataSpaceInfo(zcSystemSchedule);
            ClientSpaceContext spaceContext = DataSpaceFactory.getInstance(platformService);
            LOGGER.log(Level.SEVERE, "[ZCP][SPACE] add dataspace info: serviceId:{0}, devAppId:{1}, devAppLinkName:{2}",
                    new Object[]{zcService.getServiceId(), devAppId, prodAppLinkName});
            DataSpaceInfo dsi = new DataSpaceInfo();
            dsi.setZCService(zcService);
            dsi.setDevAppId(devAppId);
            dsi.setProdAppLinkName(prodAppLinkName);
            dsi.setServiceType(serviceType);
            dsi.setActionType(WorkspaceContext.Action.CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE);
            dsi.setSpaceLimitInfo(new EnumMap<ServiceUtil.SPACE_LIMIT_INFO,Integer>(ServiceUtil.SPACE_LIMIT_INFO.class));
            // Checks room for exactly one space, because each scheduled task reserves one; the
            // exception is logged and rethrown, and the finally block still runs.
            if (!ServiceUtil.isBelowSpaceLimit(dsi, 1)) {
                throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_LIMIT_EXCEEDED);
            }
            spaceContext.setSpaceInfo(dsi);
            DataSpaceProcessor dsp = new DataSpaceProcessor(spaceContext);
            dsp.reserveSpace();
            LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Add Dataspace successful");
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Error in add dataspace",exception);
            throw exception;
        }
        finally {
            // Balances the count added at scheduling time: scheduling 3 spaces adds 3, and each of
            // the 3 tasks subtracts 1, reaching 0 whether each succeeded or failed.
            ServiceUtil.updateFreeDataSpaceToBeCreated(null, devAppId,-1);
            // Failures here are logged and swallowed, so they never replace an exception already
            // leaving execute.
            deleteScheduleEntry(zcSystemSchedule.getScheduleId());
        }
    }

    private PlatformService initDataSpaceInfo(SystemScheduler zcSystemSchedule)
            throws Exception{
        Iterator<Map<String, String>> taskInput = zcSystemSchedule.getTaskInput();
        while (taskInput.hasNext()) {
            // Unknown keys are ignored, and a repeated key overwrites the earlier value.
            Map<String, String> inputRow = taskInput.next();
            String varName = inputRow.get("KEY");
            String varValue = inputRow.get("VALUE");
            if (varName.equals("DEVAPPID")) {
                // A non-numeric value throws NumberFormatException, which reaches execute's catch
                // block.
                this.devAppId = Long.parseLong(varValue);
            }
            if (varName.equals("SERVICETYPE")) {
                // Any value other than PRODUCTION becomes STAGE, matching the two strings the
                // factory writes.
                this.serviceType = varValue.equals("PRODUCTION") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
            }
            if (varName.equals("DEVAPPLINKNAME")) {
                this.prodAppLinkName = varValue;
            }
        }
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // The lookup happens after the loop, so DEVAPPID must be present in the input or the
        // lookup uses 0.
        zcService = mmb.getService(devAppId);
        // Sets a thread-local link name for the rest of this task's work; it is not cleared here.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(prodAppLinkName);
        return zcService.getPlatformService();
    }

    public void deleteScheduleEntry(Long scheduleID) {
        try {
            Criteria cri = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
            AppCreatorUtil.getNoTransactionPersistence().delete(cri);
            LOGGER.log(Level.INFO, "[ZCP][INFO] schedule entry deleted for scheduleId - {0}", scheduleID);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] DELETE SCHEDULE ENTRY - ERROR :: Problem while deleting the schedule entry", e);
        }
    }
}
