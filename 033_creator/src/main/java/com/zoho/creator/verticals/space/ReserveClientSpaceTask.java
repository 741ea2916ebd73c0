/*
 * Scheduler task that reserves one client data space from the inputs DataSpaceFactory queued.
 * execute first calls initDataSpaceInfo, which fills the instance fields from the task input and
 * returns the platform service. It then builds a DataSpaceInfo, rechecks the space limit for one
 * space and hands the request to DataSpaceProcessor. Whether the reservation succeeds or fails,
 * the finally block lowers the pending-space count by one and deletes this schedule's input rows.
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

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReserveClientSpaceTask extends ZCSystemTask{

	private static final Logger LOGGER = Logger.getLogger(ReserveClientSpaceTask.class.getName());
	/**
	 * Set only by initDataSpaceInfo. If an input key is missing, the field keeps its default value
	 * here.
	 */
	long devAppId = 0;
	ZCService zcService;
	String prodAppLinkName = "";
	ServiceCreatorUtils.ServiceType serviceType;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		try {
			PlatformService platformService = initDataSpaceInfo(zcSystemSchedule);
			ClientSpaceContext spaceContext = DataSpaceFactory.getInstance(platformService);
			// Logged at SEVERE even though this records normal progress.
			LOGGER.log(Level.SEVERE, "[ZCP][SPACE] add dataspace info: serviceId:{0}, devAppId:{1}, devAppLinkName:{2}", new Object[] {zcService.getServiceId(), devAppId, prodAppLinkName});
			DataSpaceInfo dsi = new DataSpaceInfo();
			dsi.setZCService(zcService);
			dsi.setDevAppId(devAppId);
			dsi.setProdAppLinkName(prodAppLinkName);
			dsi.setServiceType(serviceType);
			dsi.setActionType(WorkspaceContext.Action.CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE);
			// Limit info is computed when the task runs, not when it was scheduled, so spaces
			// reserved in between are counted.
			dsi.setSpaceLimitInfo(ServiceUtil.fillSpaceLimitInfo(zcService, AppCreatorUtil.getZohoSpaceId(),devAppId));
			
			// The limit is checked again at run time because the check in DataSpaceFactory ran
			// earlier, and replacement or initial-pool tasks were never checked at all.
			if (!ServiceUtil.isSpaceCreationAllowed(dsi, 1)) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_LIMIT_EXCEEDED);
			} 
			
			// The info is attached to the context before DataSpaceProcessor is built around it, so
			// reserveSpace works on this request.
			spaceContext.setSpaceInfo(dsi);
			DataSpaceProcessor dsp = new DataSpaceProcessor(spaceContext);
			dsp.reserveSpace();
			LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Add Dataspace successful");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Error in add dataspace", exception);
			// Rethrown after logging so the scheduler sees the failure. The finally block still
			// runs.
			throw exception;
		} finally {
			// The -1 cancels one unit of the count added by DataSpaceFactory.initSpaceCreation.
			// Because it runs on failure too, a failed task no longer counts as pending.
			ServiceUtil.updateFreeDataSpaceToBeCreated(null, devAppId, -1); 
			deleteScheduleEntry(zcSystemSchedule.getScheduleId());
		}
	}

	/**
	 * Each input row is a map with KEY and VALUE. Keys other than the three written by
	 * DataSpaceFactory are ignored. A non-numeric DEVAPPID makes Long.parseLong throw
	 * NumberFormatException.
	 */
	private PlatformService initDataSpaceInfo(SystemScheduler zcSystemSchedule) throws Exception {

		Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();

		while (taskInputIt.hasNext()) {

			Map<String, String> inputRow = taskInputIt.next();
			String varName = inputRow.get("KEY");
			String varValue = inputRow.get("VALUE");

			if (varName.equals("DEVAPPID")) {

				devAppId = Long.parseLong(varValue);

			}

			if (varName.equals("SERVICETYPE")) {
				// Any value other than "PRODUCTION" becomes STAGE.
				serviceType = varValue.equals("PRODUCTION") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
			}

			if (varName.equals("DEVAPPLINKNAME")) {

				prodAppLinkName = varValue;

			}

		}
		
		// The service lookup runs after the loop, so it works whatever order the input rows arrive
		// in.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		zcService = mmb.getService(devAppId);
		// Sets the current app link name through FunctionBeanConfig for code that runs later in
		// this task.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(prodAppLinkName);
		return zcService.getPlatformService();
	}

	/**
	 * Deletes the Scheduler_Task_Input rows for the given schedule id. Errors are logged and
	 * swallowed, so a failed delete in execute's finally block does not replace an exception
	 * already being thrown.
	 */
	public void deleteScheduleEntry(Long scheduleID){

		try {
			  Criteria cri = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID , (int)0);
			  AppCreatorUtil.getNoTransactionPersistence().delete(cri);
		 	  LOGGER.log(Level.INFO,"[ZCP][INFO] schedule entry deleted for scheduleId - {0}",scheduleID);
		}catch(Exception e){
		  LOGGER.log(Level.SEVERE,"[ZCP] DELETE SCHEDULE ENTRY - ERROR :: Problem while deleting the schedule entry",e);
					
		}
				
	}
}
