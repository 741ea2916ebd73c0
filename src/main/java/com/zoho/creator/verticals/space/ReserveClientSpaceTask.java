package com.zoho.creator.verticals.space;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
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

/**
 * A scheduled job that reserves one client data space from the inputs written by DataSpaceFactory.
 * First execute runs initDataSpaceInfo, which reads the DEVAPPID, SERVICETYPE and DEVAPPLINKNAME
 * inputs into fields and looks up the service. execute then builds a DataSpaceInfo, checks the
 * space limit again for one space and hands the context to DataSpaceProcessor.reserveSpace. On
 * failure, a space that already has a client scope id is marked as deleted and the exception is
 * rethrown. In every case the pending-space count drops by one and the schedule's input rows are
 * deleted.
 */
public class ReserveClientSpaceTask extends ZCSystemTask {
	private static final Logger LOGGER = Logger.getLogger(ReserveClientSpaceTask.class.getName());
	/**
	 * These defaults stay in place when a matching input row is absent: app id 0 and an empty link
	 * name.
	 */
	long devAppId = 0;
	ZCService zcService;
	String prodAppLinkName = "";	
	ServiceCreatorUtils.ServiceType serviceType;
	/**
	 * Kept as a field so the catch block can read any client scope id it holds at the point of
	 * failure.
	 */
	DataSpaceInfo dsi;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		
		try {
			PlatformService platformService = initDataSpaceInfo(zcSystemSchedule);
			ClientSpaceContext spaceContext = DataSpaceFactory.getInstance(platformService);
			LOGGER.log(Level.SEVERE, "[ZCP][SPACE] add dataspace info: serviceId:{0}, devAppId:{1}, devAppLinkName:{2}" , new Object[]{zcService.getServiceId(), devAppId, prodAppLinkName});
			
			dsi = new DataSpaceInfo();
			dsi.setZCService(zcService);
			dsi.setDevAppId(devAppId);
			dsi.setProdAppLinkName(prodAppLinkName);// Product App link name
			dsi.setServiceType(serviceType);
			dsi.setActionType(WorkspaceContext.Action.CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE);

			// The limit is checked again when the job runs, because the limit info is built at run
			// time instead of at scheduling time.
			dsi.setSpaceLimitInfo(ServiceUtil.fillSpaceLimitInfo(zcService, AppCreatorUtil.getZohoSpaceId(), devAppId));
			
			if(!ServiceUtil.isSpaceCreationAllowed(dsi, 1)) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_LIMIT_EXCEEDED);
			}
			spaceContext.setSpaceInfo(dsi);
			DataSpaceProcessor dsp = new DataSpaceProcessor(spaceContext);
			dsp.reserveSpace();
			
			LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Add Dataspace successful");
		}  catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ZCP][SPACE] Error in add dataspace", exception);
			// A client scope id of zero means no space was recorded yet, so there is nothing to
			// mark.
			if(dsi != null && dsi.getClientScopeId() != 0) {
				markSpaceAsDeleted(dsi.getClientScopeId());
			}
			// Rethrown after cleanup so the scheduler sees the failure.
			throw exception;
		} finally {
			// Offsets the per-space increment made in DataSpaceFactory, passing a null space id
			// with the dev app id.
			ServiceUtil.updateFreeDataSpaceToBeCreated (null, devAppId, -1);
			deleteScheduleEntry(zcSystemSchedule.getScheduleId());
		}
		
	}
	
	/**
	 * Reads the task input as KEY/VALUE rows and ignores unknown keys. It then loads the service
	 * for devAppId and stores the link name in FunctionBeanConfig.CURRENT_APP_LINK_NAME before
	 * returning the service's platform.
	 */
	private PlatformService initDataSpaceInfo (SystemScheduler zcSystemSchedule) throws Exception {
		Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
		while (taskInputIt.hasNext()) {
			Map<String, String> inputRow = taskInputIt.next();
			String varName = inputRow.get("KEY");
			String varValue = inputRow.get("VALUE");
			if(varName.equals("DEVAPPID"))
			{
				devAppId =  Long.parseLong(varValue);
			}
			if(varName.equals("SERVICETYPE"))
			{
				// Mirrors the mapping in DataSpaceFactory: only the exact string PRODUCTION gives
				// PRODUCTION, and anything else gives STAGE.
				serviceType  =  varValue.equals("PRODUCTION") ? ServiceCreatorUtils.ServiceType.PRODUCTION : ServiceCreatorUtils.ServiceType.STAGE;
			}
			if(varName.equals("DEVAPPLINKNAME"))
			{
				prodAppLinkName =  varValue;
			}
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		zcService = mmb.getService(devAppId);
		
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(prodAppLinkName);

		PlatformService platformService = zcService.getPlatformService();

		return platformService;
	}
	
	/**
	 * Deletes this schedule's rows from Scheduler_Task_Input. Errors are logged and swallowed, so
	 * this cleanup in the finally block cannot replace the exception being thrown.
	 */
	public void deleteScheduleEntry(Long scheduleID)
	{
		try
		{
			Criteria cri = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
			AppCreatorUtil.getNoTransactionPersistence().delete(cri);
			LOGGER.log(Level.INFO, "[ZCP][INFO] schedule entry deleted for scheduleId - {0}" , scheduleID);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP] DELETE SCHEDULE ENTRY - ERROR :: Problem while deleting the schedule entry", e);
		}
	}

	/**
	 * Resolves the creator user id for the client scope id, then updates its Spaceids row: it sets
	 * IS_MARKED_FOR_DELETED, sets ACCESS_STATUS to 5 and stamps the modified time with the current
	 * time.
	 */
	public void markSpaceAsDeleted(long clientSpaceId) throws Exception {
		PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
		Long spaceIdCreatorUserId = publicMeta.getCreatorUserIdByZid(clientSpaceId);
		UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
		Criteria cr = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
		updQuery.setCriteria(cr);
		updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", true);
		updQuery.setUpdateColumn("ACCESS_STATUS", 5);
		updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
		PublicUserMetaManagerBeanImpl.getPublicDBNoTransactionWritePersistence().update(updQuery);
	}
}
