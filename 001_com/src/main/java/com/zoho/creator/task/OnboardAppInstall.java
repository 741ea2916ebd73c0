/*
 * Installs an onboarding app for a user by restoring it from a zip downloaded at runtime. Task
 * input rows supply the scope id, new app name, app id to install, optional theme/color metadata
 * and the login zuid. After the name check, the download URL comes from ZohoCreatorBean, the zip
 * is copied into a temporary file under the creator conf directory, and BackupRestoreBean restores
 * it as a new app. If theme or color metadata is present, the new app's layout and colour are
 * updated. Exceptions are logged and not rethrown; the finally block deletes the temporary file
 * and task input and closes the streams.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class OnboardAppInstall extends ZCSystemTask {
	private static Logger logger = Logger
			.getLogger(OnboardAppInstall.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		InputStream in = null;
		FileOutputStream fileOutputStream = null;
		InputStream appInputfileStream = null;
		String scopeId = null;
		// Empty-string defaults let the isEmpty check below detect a missing NEWAPPNAME or
		// INSTALLAPP_ID row.
		String newAppName = "";
		String installAppId = "";
		JSONObject appMeta  = new JSONObject();
		// Stays 0 when no LOGINZUID row is given, and that 0 is then passed to
		// ApplicationThemeUtil.
		Long zuid = 0l;
		boolean isRestoreSuccessful = false;
		String path ;
		String scheduleId = zcSystemSchedule.getScheduleId().toString();
		// Stays 0 when the restore is not reached, which is what the closing log line then shows.
		Long newAppId = 0l;
		File tempFile = null;
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule
					.getTaskInput();
			long startTime = System.currentTimeMillis();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Separate if statements test every row against every key; a repeated key keeps
				// the last value.
				if (varName.equals("SHAREDBY")) {
					scopeId = varValue.toString();
				}
				if (varName.equals("NEWAPPNAME")) {
					newAppName = varValue.toString();
				}
				if (varName.equals("INSTALLAPP_ID")) {
					installAppId = varValue.toString();
				}
				if(varName.equals("APPMETA")){
					appMeta = new JSONObject(varValue.toString());
				}
				if(varName.equals("LOGINZUID")){
					zuid = Long.parseLong(varValue.toString());
				}
			}
			// Returning from inside the try still runs the finally cleanup, but skips the summary
			// log after it.
			if (scopeId == null || newAppName.isEmpty() || installAppId.isEmpty()) {
				logger.log(Level.SEVERE, "ONBOARDING Failue - {0} {1} {2}", new Object[]{scopeId, newAppName,installAppId});
				return;
			} else {
				if(BusinessUtil.isValidOnboardAppName(installAppId)) {
					logger.log(Level.SEVERE, "ONBOARDING Restore App Started!! {0} {1} {2}", new Object[]{installAppId.toString(), newAppName, scopeId});	
					String appType = "Public";
					// The remote file name is the install app id plus ".zip".
					String fileName = installAppId+".zip";
					ZohoCreatorBean zcBean = (ZohoCreatorBean) AppCreatorUtil
							.getZohoCreatorBean(appType);
					String result = zcBean.getOnboardAppURL(fileName);
					if (StringUtils.isEmpty(result)) {
						logger.log(Level.SEVERE, "ONBOARDING Warning File Path Empty!",new Object[]{installAppId.toString(), newAppName, scopeId});
						return;
					} else {
						// The schedule id in the name keeps runs for the same app apart, e.g.
						// schedule 42 and app "crm" give <conf dir>/OnboardAppDs/42_crm.zip.
						path = (ConfigUtil.getCreatorConfDir())
						+ File.separator + "OnboardAppDs" + File.separator + scheduleId+"_"+installAppId+".zip";
						tempFile = new File(path);
						// The parent directory is created when missing; if the file already
						// exists, the FileOutputStream below with append false truncates it.
						if(tempFile.getParentFile().exists()) {
							tempFile.createNewFile();
						}else{
							tempFile.getParentFile().mkdirs();
							tempFile.createNewFile();
						}
						logger.log(Level.INFO, "ONBOARDING Result : {0} {1}" , new Object[]{result , path });
						in = new BufferedInputStream(new URL(result).openStream());
						fileOutputStream = new FileOutputStream(path, false);

						byte dataBuffer[] = new byte[1024];
						int bytesRead;
						// Only bytesRead bytes are written each pass, so the last partial
						// 1024-byte chunk is not padded with stale buffer data.
						while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
							fileOutputStream.write(dataBuffer, 0, bytesRead);
						}
						
						// Closed before the file is reopened for the restore so every downloaded
						// byte is on disk; the second close in finally has no effect on a closed
						// stream.
						fileOutputStream.close();
						File appZip = new File(path);
						if (!(appZip.exists())) {
							logger.log(Level.SEVERE, "ONBOARDING Warning Restore App Error Occurred!!! : {0} {1} {2}", new Object[]{installAppId.toString(), newAppName, scopeId});	
							return;
} else {
							appInputfileStream = new FileInputStream(appZip);
							RestoreAppOutput restoreAppOutput = null;


								AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
								appRestoreSingleTaskJob
										.setNewAppDispName(newAppName);

								appRestoreSingleTaskJob
										.setAppInputStream(appInputfileStream);

								// The bean is looked up under the "NoTransaction" name with the
								// scope id as the space.
								BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil
										.lookup("BackupRestoreBean-NoTransaction",
												scopeId
												);
								restoreAppOutput = brBean
										.restoreApp(appRestoreSingleTaskJob);
								// Set before the theme step, so a theme failure is still logged as
								// a successful restore.
								isRestoreSuccessful = true;
								newAppId = restoreAppOutput.getNewAppId();
								if(appMeta.has("theme") || appMeta.has("color")){
									// Theme code 2 maps to 4, 3 to 7 and anything else, including
									// absence, to 1; e.g. {"theme":3} gives theme 7 with colour 1.
									int themeCode = appMeta.has("theme") ? appMeta.getInt("theme") : 1;
									int theme = 1;
									Integer color = appMeta.has("color") ? appMeta.getInt("color") : 1;
									switch(themeCode){
										case 2: theme = 4;
										break;
										case 3 : theme = 7;
										break;
										default : theme = 1;
										break;
									}
									ZCApplication app = MetaManagerBeanImpl.getInstance()
									.getApplication(newAppId);
									  ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(Long.parseLong(scopeId),zuid, app.getApplicationId());
									  Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),
											1);
									  logger.log(Level.INFO, "Onboarding Restore App deviceConfigId : {0} {1} {2}" , new Object[]{deviceConfigId, theme, color});
									  // Layout is updated before colour type, both on the device
									  // config fetched with argument 1 for the new app.
									  applicationThemeUtil.updateLayoutAndColor(deviceConfigId, theme, false);
									  applicationThemeUtil.updateColorType(deviceConfigId, color.toString(), false);
								}
								logger.log(Level.SEVERE, "Onboarding Restore App completed: App Name : {0}  Time Taken Seconds : {1}" , new Object[]{  newAppId.toString(), TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime)});	
						}
					}
				} else {					
					logger.log(Level.SEVERE, "ONBOARDING Failure -  Invalid App Name : {0} {1} {2}", new Object[]{installAppId.toString(),newAppName, scopeId});	
					return;
				}
			}
		} catch (Exception e) {
			// The exception is swallowed, so the scheduler sees a normal return and the summary
			// log below still runs.
			logger.log(Level.SEVERE,"Exception occured during Onboard App Install", e);

		}
		
		finally {
			// Each stream close has its own catch, so one failing close does not stop the others.
			try {
				if(tempFile != null){
					tempFile.delete();
					logger.log(Level.INFO, "Onboarding tempFile deleted!");
				}
				zcSystemSchedule.deleteTaskInput();
				if (appInputfileStream != null) {
					try {
						appInputfileStream.close();
					} catch (IOException ex) {
						logger.log(Level.SEVERE,"Onboarding Exception!");
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						logger.log(Level.SEVERE,"Onboarding Exception!");
					}
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException ex) {
						logger.log(Level.SEVERE,"Onboarding Exception!");
					}
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
		// Reached only when no early return happened, after either success or a caught exception.
		logger.log(Level.SEVERE, "Onboarding Restore App : {0} {1}",
				new Object[] {  newAppId.toString(), isRestoreSuccessful });

	}
}
