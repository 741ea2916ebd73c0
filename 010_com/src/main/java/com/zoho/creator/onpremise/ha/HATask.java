/*
 * Tracks the health of an HA pair from the master node: whether the peer is up, whether database
 * replication is within its lag limit, and whether file replication is reporting errors. The state
 * lives in public static fields. They are shared by the scheduled executeTask, the on-demand
 * getHealthStatusJSON and reloadAndGetPeerHealthStatus, and setFileReplicationStatus, which
 * records results pushed from file replication. Each check first calls resetStatus to assume the
 * worst, then setPeerHealthAndDataReplStatus to overwrite the flags from the database. executeTask
 * then picks an email notification or clears the standby lock file, based on the combination of
 * flags.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.taskengine.Scheduler;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.zoho.creator.configuration.OPConstants;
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

import org.json.JSONObject;

public class HATask implements Task {
		
	private static final Logger LOGGER = Logger.getLogger(HATask.class.getName());
	
	/**
	 * Cleared by setFileReplicationStatus on an accepted error report, and set back either by a
	 * success report or by resetStatus once replScheduleDelay passes without a new error.
	 */
	public static boolean isFileInSync = true;

	public static boolean isDBInSync = false;
	
	/**
	 * 0 means the peer is up (a replication row exists, or its node status is not "down"); 1 means
	 * it is down, which is also the value resetStatus restores before each check.
	 */
	public static int peerNodeHealth = 1;
	
	/**
	 * Time in millis of the last accepted file replication error; it stays 0 until one is
	 * recorded.
	 */
	public static long lastFileReplErrStatus = 0;
	
	private static boolean isBundledDB = RelationalAPI.getInstance().getDBAdapter().isBundledDB();

	/**
	 * The repl.scheduledelay property is in minutes and defaults to 2, so the default window is
	 * 2*60*1000 = 120000 ms.
	 */
	public static long replScheduleDelay = Long.parseLong(CreatorHAUtil.getPeerHAProperties().getProperty("repl.scheduledelay","2"))*60*1000;
	

	@Override
	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		// Runs only when HA is enabled and this node is currently in master mode; on any other
		// node the task does nothing.
		if(CreatorHAUtil.isHAEnabled() && DataBaseHAImpl.getCurrentMode().equals(HA.Mode.MASTER.toString()))
		{
			// Locks on the class, the same monitor the static synchronized getHealthStatusJSON
			// uses, so the reset-then-refresh sequences of the two never interleave.
			synchronized(HATask.class)
			{
			resetStatus();

			try
			{
				setPeerHealthAndDataReplStatus();
			}
			catch(Exception excp)
			{
				throw new RuntimeException(excp);
			}

			try
			{
				if(isBundledDB)
				{
					isDBInSync = true;
				}

				// With frequent notification on, this is always true; otherwise it is true only
				// while no mail has been sent yet.
				boolean sendEmail = CreatorHAConfig.getInstance().isFrequentEmailNotify() ? CreatorHAConfig.getInstance().isFrequentEmailNotify() : !CreatorHAConfig.getInstance().isMailSent();
				
				if(peerNodeHealth == 1 &&  !isDBInSync && sendEmail)
				{
					CreatorHAUtil.sendEmailNotification("standbyDown");
				}
				
				else if(peerNodeHealth == 0 && !isDBInSync && sendEmail)
				{
					// Peer up, but the replication lag is too large or unknown.
					CreatorHAUtil.sendEmailNotification("DataReplicationFailed");
				}

				else if(peerNodeHealth == 0 && isDBInSync)
				{
					// Peer up and data in sync: the standby down lock file is removed and the
					// result of the delete is logged.
					if(OPConstants.HAConstants.standbyDownLockFile.exists())
					{
						LOGGER.log(Level.INFO, "[HA]  Deleting Standby Down Lock File " + OPConstants.HAConstants.standbyDownLockFile.delete());
					}
				}
			}

			catch(Exception excp)
			{
				throw new RuntimeException(excp);
			}

			LOGGER.log(Level.INFO, "[HA] SCHEDULER => Peer Health " + peerNodeHealth);
			LOGGER.log(Level.INFO, "[HA] SCHEDULER => Data In Sync :: " + isDBInSync);
			LOGGER.log(Level.INFO, "[HA] SCHEDULER => File in Sync :: " + isFileInSync);
			}

		}
	}

	@Override
	public void stopTask() throws TaskExecutionException
	{

	}
	
	/**
	 * Changes the admin status of HAStandbyTask under HAStandbySchedule through the Scheduler
	 * bean.
	 */
	public static void enableTask() throws Exception
	{
		LOGGER.log(Level.INFO,"Going to enable HA status check schedule");
        Scheduler scheduler = (Scheduler) BeanUtil.lookup("Scheduler");
        scheduler.setScheduledTaskAdminStatus("HAStandbySchedule", "HAStandbyTask", 3);
	}
	
	public static void resetStatus()
	{
		// Pessimistic defaults: if the refresh that follows fails partway, callers see the data as
		// out of sync and the peer as down.
		isDBInSync = false;
		peerNodeHealth = 1;
		long currentMillis = System.currentTimeMillis();		
		long timediff = currentMillis - lastFileReplErrStatus;
		// Example: an error recorded at time T and a check at T+150000 ms give a timediff of
		// 150000, which is above 120000 with the default delay, so the flag returns to true.
		if(isFileInSync == false && timediff > replScheduleDelay)
		{
			LOGGER.log(Level.INFO, "[HA] Reset File Repl status,not received any error status for last "+(replScheduleDelay/1000)+" seconds");
			isFileInSync = true;
		}
	}
	
	/**
	 * Refreshes without resetStatus and without the class lock, so any value left from the
	 * previous check stays when no replication row is found.
	 */
	public static int reloadAndGetPeerHealthStatus() throws Exception
	{
		setPeerHealthAndDataReplStatus();
		return peerNodeHealth;
	}
	
	public static void setFileReplicationStatus(int exitcode, boolean isError, String dirName, String message)
	{
		if(isError)
		{
			// On Windows, an error for a directory that is absent under SERVER_HOME is logged and
			// dropped without touching the flag or the timestamp.
			if(OPConstants.OSType.isWindows() && !checkDirectoryExists(dirName))
			{
				LOGGER.log(Level.INFO, "[HA] Ignoring File Repl Error since Directory "+dirName+" not exists");
			}
			else
			{
				lastFileReplErrStatus = System.currentTimeMillis();
				isFileInSync = false;
			}
		}
		else
		{
			isFileInSync = true;
		}
		LOGGER.log(Level.INFO,"[HA] File replication status received exitcode : {0} , Dirname : {1} , Message : {2} , isError : {3} , Last Update Time : {4}",new Object[]{exitcode,dirName,message,isError,lastFileReplErrStatus});
	}
	
	public static boolean checkDirectoryExists(String dirName)
	{
		// Two separators are placed between SERVER_HOME and dirName.
		final String seperator = File.separator+File.separator;
		String fullPath = OPConstants.SERVER_HOME+seperator+dirName;
		
		File file = new File(fullPath);
		
		return file.exists();
	}


	/**
	 * Bundled database: a row in pg_stat_replication means a standby is connected, so the peer is
	 * marked up. Data counts as in sync only when the sent-minus-replayed WAL difference is known
	 * and under 1048576 bytes (1 MiB). Otherwise the flags keep their values, and SQL errors are
	 * rethrown unchecked.
	 */
	public static void setPeerHealthAndDataReplStatus()
	{
		if(isBundledDB)
		{
			String sqlString = "select pg_walfile_name(replay_lsn) as replayedWAL from pg_stat_replication";
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection con = null;
			Statement statement = null;
			ResultSet resultset = null,resultset1 = null;
			try
			{
				con=relapi.getConnection();
				statement=con.createStatement();
				resultset=statement.executeQuery(sqlString);
				if(resultset.next())
				{
					peerNodeHealth=0;
					sqlString = "select pg_wal_lsn_diff(pg_stat_replication.sent_lsn,pg_stat_replication.replay_lsn) from pg_stat_replication";
					resultset1=statement.executeQuery(sqlString);
					if(resultset1.next())
					{
						Object lagObj = resultset1.getObject("pg_wal_lsn_diff");
						// A null difference is logged as -1 and keeps isDBInSync false; a lag of
						// 2000000 bytes likewise keeps it false.
						long syncLagInBytes = (lagObj == null) ? -1 : Long.parseLong(lagObj.toString());
						LOGGER.log(Level.SEVERE, "[HA] Total Data Lag in bytes "+ syncLagInBytes);
						if(lagObj != null && syncLagInBytes < 1048576)
						{
							isDBInSync = true;
						}
					}
				}
			}
			catch(SQLException sqlExcep)
			{
				throw new RuntimeException(sqlExcep);
			}
			finally
			{
				try
				{
					if(con != null)
					{
						con.close();
					}
					if(statement != null)
					{
						statement.close();
					}
					if(resultset != null)
					{
						resultset.close();
					}
					if(resultset1 != null)
					{
						resultset1.close();
					}
				}
				catch(SQLException sqlE)
				{
					throw new RuntimeException(sqlE);
				}
			}
		}
		else
		{
			isDBInSync = true;
			// Other databases: data sync is not measured and is taken as true. Peer health comes
			// from the STATUS column of the FOSNodeDetails row whose IP matches the peer.ip HA
			// property.
			Criteria cr = new Criteria(new Column("FOSNodeDetails", "IP"), CreatorHAUtil.getHAProperties().getProperty("peer.ip"), 0);
			try
			{
				// Fetches the whole table and then picks the matching row in memory with the
				// criteria.
				DataObject dataobj = DataAccess.get("FOSNodeDetails",(Criteria)null);
				if(dataobj.getRow("FOSNodeDetails", cr).get("STATUS").equals("down"))
				{
					peerNodeHealth = 1;
				}
				else
				{
					peerNodeHealth = 0;
				}
			}
			catch (DataAccessException excp)
			{
				throw new RuntimeException(excp);
			}
		}
	}	

	/**
	 * On failure the JSON gains status "error" but still carries the flags, which then hold
	 * whatever resetStatus and the partial refresh left.
	 */
	public static synchronized JSONObject getHealthStatusJSON() 
    {
        JSONObject json = new JSONObject();
        try 
        {
			resetStatus();
    		setPeerHealthAndDataReplStatus();
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "[HA] Problem while fetching HA health status  " + e);
            json.put("status", "error");
        }
        json.put("filereplstatus", isFileInSync);
        json.put("datareplstatus", isDBInSync);
        json.put("peerstatus", peerNodeHealth);
        json.put("lastupdatetime", getLastUpdatedTime());
		
		return json;	
    }
	

	/**
	 * Formats the current time, not the time of the last check, in the default time zone with the
	 * pattern dd MMM yyyy, hh:mm a z.
	 */
	public static String getLastUpdatedTime() 
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a z");
		Calendar calendar = Calendar.getInstance();
		return sdf.format(calendar.getTime());
	}


		
	
}
