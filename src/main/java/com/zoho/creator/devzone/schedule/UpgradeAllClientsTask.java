/*
 * Scheduled system task that upgrades all clients of one target app to the version currently
 * installed on it. It reads TARGETAPPID from the task's key/value input rows. From that id it
 * resolves the service id, the development app id, the environment type and the installed version.
 * It then calls Publisher.upgradeAllClients, using a publish strategy chosen by the environment
 * type. Any failure is logged and rethrown, and the task input is deleted in every case.
 */
package com.zoho.creator.devzone.schedule;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.solution.publish.Publisher;
import com.zoho.creator.solution.publish.strategy.PublishStrategy;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpgradeAllClientsTask extends ZCSystemTask {
	private static final Logger LOGGER = Logger.getLogger(UpgradeAllClientsTask.class.getName());

	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Long targetAppId = null;
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			// If several rows carry TARGETAPPID, the last one read wins. Rows with any other KEY
			// are ignored.
			while(taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// A row without a KEY makes varName null, and equals then throws. A value that is
				// not numeric makes Long.valueOf throw a NumberFormatException.
				if(varName.equals("TARGETAPPID")) {
					targetAppId = Long.valueOf(varValue);
				}
			}
			
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			long serviceId = devSCBean.getService(targetAppId).getServiceId();
			long developmentAppId = EnvironmentUtil.getDevelopmentAppID(targetAppId);
			EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.getEnvironmentType(targetAppId);
			// The version to publish is the one already installed on the target app, so clients
			// are brought up to that version.
			String versionToPublish = PackageUtil.getInstalledVersionNo(targetAppId);
			LOGGER.log(Level.SEVERE, "INITIATE SCHEDULE FOR PRODUCTION CLIENTS UPGRADE targetAppId -- {0}, environmentType -- {1}, version -- {2}", new Object[]{targetAppId, environmentType, versionToPublish});

			Publisher publisher = new Publisher(PublishStrategy.getInstance(environmentType));
			publisher.upgradeAllClients(serviceId, developmentAppId, versionToPublish);
			LOGGER.log(Level.SEVERE, "COMPLETED SCHEDULE FOR PRODUCTION CLIENTS UPGRADE targetAppId -- {0}", new Object[]{targetAppId});
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[UpgradeAllClientsTask] - Error during UpgradeAllClientsTask execution", e);
			// Rethrown after logging so that the failure reaches the scheduler that called
			// execute.
			throw e;
		} finally {
			// The task input is removed whether the upgrade completed or threw.
			zcSystemSchedule.deleteTaskInput();
		}
	}
}
