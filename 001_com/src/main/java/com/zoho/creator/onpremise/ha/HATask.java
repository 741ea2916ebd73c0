/*
 * A scheduled check that runs only on the master when HA is enabled. It queries PostgreSQL
 * replication views to set static flags for standby reachability and database sync. It combines
 * these with a file-sync flag supplied through setFileReplicationStatus, then sends an email or
 * clears a standby-down lock file. The flags are shared static state: resetStatus restores
 * pessimistic defaults before each probe. executeTask and the static synchronized
 * getHealthStatusJSON hold the same class lock, so their reset-then-probe sequences never
 * interleave. The ha.conf email flags are reread on every run.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.taskengine.Scheduler;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.zoho.mickey.ha.HA;
import com.zoho.mickey.ha.db.DataBaseHAImpl;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.SystemUtils;
import org.json.JSONObject;

public class HATask implements Task{
	private static final Logger LOGGER = Logger.getLogger(HATask.class.getName());
	public static final String SERVER_HOME = (System.getenv("SERVER_HOME") != null) ? System.getenv("SERVER_HOME"):System.getProperty("server.home");
	public static boolean  isFileInSync = true,isDBInSync = false;
	public static int peerNodeHealth = 1;//peer health status, 1: Not Reachable,0:Reachable
	public static long lastFileReplErrStatus = 0L;
	/**
	 * Read once at class load from repl.scheduledelay in minutes; the default of 2 gives 2*60*1000
	 * = 120000 ms.
	 */
	public static long replScheduleDelay = Long.parseLong(AppCreatorHAUtil.getPeerHAProperties().getProperty("repl.scheduledelay","2"))*60*1000; //minutes to keep a file replication error before resetting it
	public void executeTask(TaskContext paramTaskContext) throws TaskExecutionException {
		if(!AppCreatorHAUtil.isHAEnabled() || (! DataBaseHAImpl.getCurrentMode().equals(HA.Mode.MASTER.toString())))
			return;

		// This is the class monitor that getHealthStatusJSON also uses, so the reset and probe
		// below never interleave with it.
		synchronized (HATask.class) {
		resetStatus();

		try {
			setPeerHealthAndDataReplStatus();
		} catch (Exception e){
			throw new RuntimeException(e);
		}
		try{
			boolean sendEmail = false;
			// getInstance(true) rereads ha.conf. With frequent notify on, sendEmail is true on
			// every run; otherwise it is true only while isMailSent is false.
			if(CreatorHAConfig.getInstance(true).isFrequentEmailNotify()) {
				sendEmail = CreatorHAConfig.getInstance().isFrequentEmailNotify();
			} else {
				sendEmail = CreatorHAConfig.getInstance().isMailSent() == false ? true:false;
			}

			// peerNodeHealth == 1 always implies !isDBInSync, because the probe sets sync only
			// after it finds a replication row and marks the peer reachable. The lock file is
			// deleted only when the peer is reachable and in sync.
			if(peerNodeHealth == 1 && !isDBInSync && sendEmail){
				//No health check response received from standby
				AppCreatorHAUtil.sendEmailNotification("standbyDown");
			} else if(peerNodeHealth == 0 && !isDBInSync && sendEmail) {
				//Standby is online but data replication is not in sync
				AppCreatorHAUtil.sendEmailNotification("DataReplicationFailed");
			} else if(peerNodeHealth == 0 && isDBInSync && standbyDownLockFile.exists()) {
				//Deleting the standby down status lock file when standby is up and running 
				LOGGER.log(Level.INFO, "[HA]  Deleting Standby Down Lock File {0}", standbyDownLockFile.delete());
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		LOGGER.log(Level.INFO,"[HA] SCHEDULER => Peer Health :: {0} , Data In Sync :: {1} , File in Sync :: {2}", new Object[]{peerNodeHealth,isDBInSync,isFileInSync});
		}
	}
	@Override
	public void stopTask() throws TaskExecutionException {

	}
	public static void enableTask() throws Exception
	{
		LOGGER.log(Level.INFO, "Going to enable HA status check schedule");
		Scheduler s = (Scheduler) BeanUtil.lookup("Scheduler");
		s.setScheduledTaskAdminStatus("HAStandbySchedule", "HAStandbyTask", 3);
	}
	public static void resetStatus(){
		isDBInSync = false;
		peerNodeHealth = 1;
		long currentMillis = System.currentTimeMillis(); 
		long timediff = currentMillis - lastFileReplErrStatus;
		// With the default delay, an error logged at time t is cleared by a run at t+150000 ms but
		// not by one at t+60000 ms; each new error resets lastFileReplErrStatus.
		if(!isFileInSync && timediff > replScheduleDelay){
			LOGGER.log(Level.INFO, "[HA] Reset File Repl status,not received any error status for last {0} seconds", replScheduleDelay/1000);
			isFileInSync = true;
		}
	}
	public static int reloadAndGetPeerHealthStatus() throws Exception {
		setPeerHealthAndDataReplStatus();
		return peerNodeHealth;
	}
	public static void setFileReplicationStatus(int exitcode,boolean isError,String dirname,String message){
		if(isError){
			// On Windows, errors for snapshots or importeddata paths are ignored when that
			// directory under the server home does not exist, and neither the flag nor the
			// timestamp changes. A non-error report marks files in sync right away.
			if(SystemUtils.IS_OS_WINDOWS && (dirname.contains("snapshots") || dirname.contains("importeddata")) && !checkDirectoryExists(dirname)){
				LOGGER.log(Level.INFO,"[HA] Ignoring File Repl Error since Directory {0} not exists",dirname);
			}else{
				lastFileReplErrStatus = System.currentTimeMillis();
				isFileInSync = false;
			}
		}
		else{
			isFileInSync = true;
		}
		LOGGER.log(Level.INFO,"[HA] File replication status received exitcode : {0} , Dirname : {1} , Message : {2} , isError : {3} , Last Update Time : {4}",new Object[]{exitcode,dirname,message,isError,lastFileReplErrStatus});
	}
	public static boolean checkDirectoryExists(String dirname){
		boolean isDirExists = false;
		
		String seperator = File.separator + File.separator;
		String fullPath = SERVER_HOME + seperator + dirname;
	    File file = new File(fullPath);
	    isDirExists=  file.exists();
	    
		return isDirExists;
	}
	public static void setPeerHealthAndDataReplStatus() {
		ResultSet resultset = null;
		ResultSet resultset1 = null;
		RelationalAPI relapi;
		Connection con = null;
		Statement statement = null;
		String sqlString = "select pg_walfile_name(replay_lsn) as replayedWAL from pg_stat_replication";
		relapi = RelationalAPI.getInstance();
		try {
			con = relapi.getConnection();
			statement = con.createStatement();
			resultset= statement.executeQuery(sqlString);
			// Any row in pg_stat_replication means a standby is connected. Only the first row's
			// lag between sent_lsn and replay_lsn is checked.
			if(resultset.next()) {
				peerNodeHealth = 0;
				sqlString = "select pg_wal_lsn_diff(pg_stat_replication.sent_lsn,pg_stat_replication.replay_lsn) from pg_stat_replication";
				resultset1 = statement.executeQuery(sqlString);
				if(resultset1.next()) {
					Object lagValue = resultset1.getObject("pg_wal_lsn_diff");
					// A null lag becomes -1 and leaves the database out of sync. For example, a
					// lag of 524288 bytes counts as in sync, while a lag of 1048576 does not.
					long syncLagInBytes = lagValue == null ? -1L : Long.parseLong(lagValue.toString());
					LOGGER.log(Level.SEVERE, "[HA] Total Data Lag in bytes {0} ", syncLagInBytes);
					if(syncLagInBytes >= 0 && syncLagInBytes < 1048576) { //if lag is less than 1MB,data replication considered as successful
						isDBInSync = true;
					}
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		finally {
			try {
				if(con != null) {
					con.close();
				}
				if(statement != null) {
					statement.close();
				}
				if(resultset != null) {
					resultset.close();
				}
				if(resultset1 != null) {
					resultset1.close();
				}
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}
	/**
	 * If the probe fails, the JSON gets "status":"error" but still reports the values resetStatus
	 * just set: peer 1 and data not in sync.
	 */
	public static synchronized JSONObject getHealthStatusJSON(){
		JSONObject json = new JSONObject();
		try {
			resetStatus();
			setPeerHealthAndDataReplStatus();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[HA] Problem while fetching HA health status {0} ",e.getMessage());
			json.put("status", "error");
		}
		json.put("filereplstatus", isFileInSync);
		json.put("datareplstatus", isDBInSync);
		json.put("peerstatus", peerNodeHealth);
		// This is the time of the call, not the time any status last changed.
		json.put("lastupdatetime", getLastUpdatedTime());
		return json;
	}
	public static String getLastUpdatedTime(){
		// Formats the current time in the default zone as day, short month name, year, 12-hour
		// clock with AM/PM, and zone name.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a z");    
		Calendar calendar = Calendar.getInstance();
		return sdf.format(calendar.getTime()).toString();
	}
	/**
	 * Only executeTask here deletes this file, and only once the standby is reachable and in sync
	 * again.
	 */
	public static File standbyDownLockFile = new File(SERVER_HOME + File.separator + "conf" + File.separator + "hastandbydown.lock");
}
