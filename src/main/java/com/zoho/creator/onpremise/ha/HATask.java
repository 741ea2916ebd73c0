/*
 * Tracks the master node's view of high-availability health: whether the peer is up, whether
 * database replication has caught up, and whether file replication has reported errors. The state
 * lives in static fields shared by the scheduled executeTask, the on-demand getHealthStatusJSON
 * and reloadAndGetPeerHealthStatus, and the callback setFileReplicationStatus. A check first calls
 * resetStatus, which assumes the peer is down and data is out of sync.
 * setPeerHealthAndDataReplStatus then overwrites those values from PostgreSQL replication views
 * when the DB is bundled, or from the FOSNodeDetails table otherwise. executeTask then picks at
 * most one mail action from the result.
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
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.onpremise.ha.mail.HAMailer;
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

public class HATask implements Task
{
	private static final Logger LOGGER = Logger.getLogger(HATask.class.getName());

	/**
	 * peerNodeHealth uses 1 for peer down and 0 for peer up. These fields are reset and then
	 * refilled on every check.
	 */
	public static boolean isFileInSync = true;
	public static boolean isDBInSync = false;
	public static int peerNodeHealth = 1;

	public static long lastFileReplErrStatus = 0l;
	private static final boolean IS_BUNDLED_DB = !CreatorOPConfJson.getInstance().isExternalDB();
	/**
	 * repl.scheduledelay is read in minutes with a default of 2 and stored in milliseconds, so the
	 * default is 2 * 60 * 1000 = 120000.
	 */
	public static long replScheduleDelay = Long.parseLong(CreatorHAUtil.getPeerHAProperties().getProperty("repl.scheduledelay", "2")) * 60 * 1000l;

	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		// Only a node in master mode runs the check; on any other node the task does nothing.
		if (CreatorHAUtil.isHAEnabled() && DataBaseHAImpl.getCurrentMode().equals(HA.Mode.MASTER.toString()))
		{
			// This is the same class monitor that the static synchronized methods use, so
			// scheduled and on-demand checks cannot interleave their reset and refill of the
			// shared fields.
			synchronized (HATask.class)
			{
			resetStatus();
			try
			{
				setPeerHealthAndDataReplStatus();
			}
			catch (Exception exception)
			{
				throw new RuntimeException(exception);
			}

			try
			{
				// With an external DB, replication lag is not measured here, so data is treated as
				// in sync.
				if (!IS_BUNDLED_DB)
				{
					isDBInSync = true;
				}

				// When frequent notification is on, mail goes out on every run; otherwise it goes
				// out only while no mail is recorded as sent.
				boolean sendEmail = CreatorHAConfig.getInstance().isFrequentEmailNotify() ? CreatorHAConfig.getInstance().isFrequentEmailNotify() : !(CreatorHAConfig.getInstance().isMailSent());

				if (sendEmail)
				{
					if (peerNodeHealth == 1)
					{
						CreatorHAUtil.sendEmailNotification(HAMailer.HAMailType.STANDBY_DOWN);
					}
					else if (peerNodeHealth == 0 && !isDBInSync)
					{
						CreatorHAUtil.sendEmailNotification(HAMailer.HAMailType.DATA_REPL_FAILED);
					}
					else if (peerNodeHealth == 0 && isDBInSync && OPConstants.HAConstants.standbyDownLockFile.exists())
					{
						LOGGER.log(Level.INFO, "[HA]  Deleting Standby Down Lock File " + OPConstants.HAConstants.standbyDownLockFile.delete());
					}
				}
			}
			catch (Exception exception)
			{
				throw new RuntimeException(exception);
			}

			LOGGER.log(Level.INFO, "[HA] SCHEDULER => Peer Health " + peerNodeHealth);
			LOGGER.log(Level.INFO, "[HA] SCHEDULER => Data In Sync :: " + isDBInSync);
			LOGGER.log(Level.INFO, "[HA] SCHEDULER => File in Sync :: " + isFileInSync);
			}
		}
	}

	public void stopTask() throws TaskExecutionException
	{

	}

	/**
	 * Sets the admin status of HAStandbyTask in HAStandbySchedule to 3 through the Scheduler bean.
	 */
	public static void enableTask() throws Exception
	{
		LOGGER.log(Level.INFO, "Going to enable HA status check schedule");

		Scheduler s = (Scheduler) BeanUtil.lookup("Scheduler");
		s.setScheduledTaskAdminStatus("HAStandbySchedule", "HAStandbyTask", 3);
	}

	/**
	 * A file replication error clears itself once no new error has arrived for replScheduleDelay.
	 * With the default of 120000 ms, an error at t=0 persists until the first check after
	 * t=120000.
	 */
	public static void resetStatus()
	{
		isDBInSync = false;
		peerNodeHealth = 1;
		long currentMillis = System.currentTimeMillis();
		long timediff = currentMillis - lastFileReplErrStatus;
		if (!isFileInSync && (timediff > replScheduleDelay))
		{
			LOGGER.log(Level.INFO, "[HA] Reset File Repl status,not received any error status for last " + (replScheduleDelay / 1000l) + " seconds");
			isFileInSync = true;
		}
	}

	/**
	 * This path does not call resetStatus first. On the bundled DB, a peer with no replication row
	 * therefore keeps the health value left by the previous check.
	 */
	public static synchronized int reloadAndGetPeerHealthStatus() throws Exception
	{
		setPeerHealthAndDataReplStatus();
		return peerNodeHealth;
	}

	/**
	 * On Windows, an error for a directory that does not exist under SERVER_HOME is ignored and
	 * does not move lastFileReplErrStatus. Any non-error report marks files in sync at once.
	 */
	public static void setFileReplicationStatus(int exitcode, boolean isError, String dirName, String message)
	{

		if (isError)
		{
			if (OPConstants.OSType.isWindows() && !checkDirectoryExists(dirName))
			{
				LOGGER.log(Level.INFO, "[HA] Ignoring File Repl Error since Directory " + dirName + " not exists");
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
		LOGGER.log(Level.INFO, "[HA] File replication status received exitcode : {0} , Dirname : {1} , Message : {2} , isError : {3} , Last Update Time : {4}", new Object[] { exitcode, dirName, message, isError, lastFileReplErrStatus });
	}

	public static boolean checkDirectoryExists(String dirName)
	{
		String seperator = File.separator + File.separator;
		String fullPath = OPConstants.SERVER_HOME + seperator + dirName;
		File file = new File(fullPath);
		return file.exists();
	}

	public static void setPeerHealthAndDataReplStatus()
	{

		// On the bundled DB, a row in pg_stat_replication means a standby is connected, which sets
		// peer up. Data counts as in sync only when the sent-to-replayed WAL gap is at least 0 and
		// below 1048576 bytes. A null gap becomes -1, which leaves the data out of sync.
		if (IS_BUNDLED_DB)
		{
			String sqlString = "select pg_walfile_name(replay_lsn) as replayedWAL from pg_stat_replication";
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection con = null;
			Statement statement = null;
			ResultSet resultset = null;
			ResultSet resultset1 = null;
			try
			{
				con = relapi.getConnection();
				statement = con.createStatement();
				resultset = statement.executeQuery(sqlString);
				if (resultset.next())
				{
					peerNodeHealth = 0;
					sqlString = "select pg_wal_lsn_diff(pg_stat_replication.sent_lsn,pg_stat_replication.replay_lsn) from pg_stat_replication";
					// Under JDBC rules, running a second query on the same statement closes the
					// first result set, which is no longer read by this point.
					resultset1 = statement.executeQuery(sqlString);
					if (resultset1.next())
					{
						Object lagValue = resultset1.getObject("pg_wal_lsn_diff");
						long syncLagInBytes = lagValue == null ? -1L : Long.parseLong(lagValue.toString());
						LOGGER.log(Level.SEVERE, "[HA] Total Data Lag in bytes " + syncLagInBytes);
						if (syncLagInBytes >= 0 && syncLagInBytes < 1048576)
						{
							isDBInSync = true;
						}
					}
				}
			}
			catch (SQLException sqlException)
			{
				throw new RuntimeException(sqlException);
			}
			finally
			{
				try
				{
					if (con != null)
					{
						con.close();
					}
					if (statement != null)
					{
						statement.close();
					}
					if (resultset != null)
					{
						resultset.close();
					}
					if (resultset1 != null)
					{
						resultset1.close();
					}
				}
				catch (SQLException sqlException)
				{
					throw new RuntimeException(sqlException);
				}
			}

		}
		else
		{
			// Peer health comes from the STATUS of the FOSNodeDetails row whose IP equals peer.ip:
			// "down" gives 1 and anything else gives 0.
			isDBInSync = true;
			Criteria criteria = new Criteria(new Column("FOSNodeDetails", "IP"), CreatorHAUtil.getHAProperties().getProperty("peer.ip"), 0);
			try
			{
				DataObject dataObject = DataAccess.get("FOSNodeDetails", (Criteria) null);
				if (dataObject.getRow("FOSNodeDetails", criteria).get("STATUS").equals("down"))
				{
					peerNodeHealth = 1;
				}
				else
				{
					peerNodeHealth = 0;
				}
			}
			catch (DataAccessException dataAccessException)
			{
				throw new RuntimeException(dataAccessException);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static synchronized JSONObject getHealthStatusJSON()
	{
		JSONObject json = new JSONObject();
		try
		{
			resetStatus();
			HATask.setPeerHealthAndDataReplStatus();
		}
		catch (Exception exception)
		{
			LOGGER.log(Level.SEVERE, "[HA] Problem while fetching HA health status  ", exception);
			json.put("status", "error");
		}

		json.put("filereplstatus", isFileInSync);
		json.put("datareplstatus", isDBInSync);
		json.put("peerstatus", peerNodeHealth);
		json.put("lastupdatetime", getLastUpdatedTime());
		return json;
	}

	/**
	 * Returns the current local time in this pattern, which is not necessarily the time the status
	 * was actually gathered.
	 */
	public static String getLastUpdatedTime()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a z");
		Calendar calendar = Calendar.getInstance();
		return sdf.format(calendar.getTime());
	}

}
