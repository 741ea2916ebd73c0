/*
 * Reads and builds record cursors, which are encrypted strings carrying four underscore-separated
 * parts: the query's elapsed time, a random int, the minutes elapsed for the cursor, and a batch
 * number. The one-argument constructor decrypts an incoming token and splits it into those fields.
 * The two-argument constructor starts from a query identifier and a batch number, computes the
 * elapsed minutes now, and assembles the plain cursor in the same layout. getEncryptedRecordCursor
 * encrypts that plain string so it can be parsed again later. All fields are final and are set
 * once by whichever constructor runs.
 */
package com.zoho.creator.cpaimpl.cursor;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordCursorTokenizer
{
	private static final Logger LOGGER = Logger.getLogger(RecordCursorTokenizer.class.getName());
	
	private final String recordCursor;
	
	
	private final String queryIdentifier;
	
	private final long queryIdentifierElapsedTime;
	
	private final int queryIdentifierRandomInt;
	
	private final long recordCursorElapsedTimeInMins;
	
	private final int batchNo;
	
	public RecordCursorTokenizer(String recordCursorEnc) throws Exception
	{
		
		try
		{
			// A decryption failure is logged and rethrown as a CursorException with
			// ENCRYPT_AGENT_EXCEPTION, so callers never see the raw agent error.
			this.recordCursor = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CURSOR,recordCursorEnc,1);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception on RecordCursor EAR , Exception : {0} , {1}", new Object[]
				{
					ex, CPAUtil.getStackTraces(ex.getStackTrace())
				});
			throw new CursorException(CursorException.InternalErrorCode.ENCRYPT_AGENT_EXCEPTION, ex,new Object[] {"Record Cursor" });
		}
		try
		{
			// Example: "1200_7_30_2" gives elapsed time 1200, random int 7, identifier "1200_7",
			// 30 minutes and batch 2. Fewer than four parts or a non-numeric part fails here and
			// becomes INVALID_RECORD_CURSOR. Any parts after the fourth are ignored.
			String[] recordCursorComponents = recordCursor.split("_");
			this.queryIdentifierElapsedTime = Long.parseLong(recordCursorComponents[0]);
			this.queryIdentifierRandomInt = Integer.parseInt(recordCursorComponents[1]);
			// The identifier is rebuilt from the first two parts, so it matches what the
			// two-argument constructor receives.
			this.queryIdentifier = CPAUtil.concatenate(new String[]{recordCursorComponents[0]
				 ,"_", recordCursorComponents[1]});
			this.recordCursorElapsedTimeInMins = Long.parseLong(recordCursorComponents[2]);
			this.batchNo = Integer.parseInt(recordCursorComponents[3]);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception on RecordCursor Processing , RecordCursor : {0}, Exception : {1} , {2}", new Object[]
				{
					this.recordCursor, ex, CPAUtil.getStackTraces(ex.getStackTrace())
				});
			throw new CursorException(CursorException.InternalErrorCode.INVALID_RECORD_CURSOR, ex);
		}
	}
	
	public RecordCursorTokenizer(String queryIdentifier,int batchNo)
	{
		this.queryIdentifier = queryIdentifier;
		// There is no try block here, so a malformed identifier escapes as a NumberFormatException
		// or ArrayIndexOutOfBoundsException rather than a CursorException.
		String[] queryIdentifierComponents = this.queryIdentifier.split("_");
		this.queryIdentifierElapsedTime = Long.parseLong(queryIdentifierComponents[0]);
		this.queryIdentifierRandomInt = Integer.parseInt(queryIdentifierComponents[1]);
		// Subtracts a fixed millisecond offset and the query's elapsed time from the current time.
		// Integer division then truncates to whole minutes, so 125000 ms becomes 2.
		long recordCursorElapsedTime = System.currentTimeMillis() - 1577817000000L - this.queryIdentifierElapsedTime;
		this.recordCursorElapsedTimeInMins = recordCursorElapsedTime / 60000L;
		this.batchNo = batchNo;
		// Builds identifier_minutes_batch, the exact layout the decrypting constructor splits
		// apart.
		this.recordCursor = CPAUtil.concatenate(new String[]{
				queryIdentifier,"_",String.valueOf(this.recordCursorElapsedTimeInMins),"_",String.valueOf( this.batchNo)});
	}
	
	public String getEncryptedRecordCursor() throws Exception
	{
		try
		{
			return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CURSOR,this.recordCursor,1);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception on RecordCursor EAR , recordCursor : {0}, Exception : {1} , {2}", new Object[]
				{
					this.recordCursor, ex, CPAUtil.getStackTraces(ex.getStackTrace())
				});
			throw new CursorException(CursorException.InternalErrorCode.ENCRYPT_AGENT_EXCEPTION, ex,new Object[] {"Record Cursor" });
		}
	}
	
	public String getRecordCursor()
	{
		return this.recordCursor;
	}
	
	public String getQueryIdentifier()
	{
		return this.queryIdentifier;
	}
	
	public long getQueryIdentifierElapsedTime()
	{
		return this.queryIdentifierElapsedTime;
	}
	
	public int getQueryIdentifierRandomInt()
	{
		return this.queryIdentifierRandomInt;
	}
	
	public long getRecordCursorElapsedTimeInMins()
	{
		return this.recordCursorElapsedTimeInMins;
	}
	
	public int getBatchNo()
	{
		return this.batchNo;
	}
	
}
