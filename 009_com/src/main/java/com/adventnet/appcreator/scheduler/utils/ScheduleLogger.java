/*
 * Records the outcome of each scheduled run as one JSON line in a per-month file under the
 * schedulelogging store, and reads those files back for a log view. The three log methods build an
 * entry with the app ID, schedule name and type, a "true"/"false" status string, the run time in
 * epoch milliseconds and a reason. writeToFile then picks this month's file in the owner's time
 * zone, and writeStringOnFileStore rewrites that file with the new line added. getFileList and
 * getLoggingDisplayDateList list the months newest first, getFileStream parses one month back into
 * JSON objects, and the remaining helpers turn stored fields into display text.
 */
package com.adventnet.appcreator.scheduler.utils;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ScheduleLogger 
{
	public static final String SCHEDULE_FILESTORE_NAME = "schedulelogging";
	public static final String FILE_NAME_DATE_FORMAT = "MMM-yyyy";

	public static final String LOGGING_KEY_APPID = "AppID";
	public static final String LOGGING_KEY_APPNAME = "AppName";
	public static final String LOGGING_KEY_SCHEDULENAME = "ScheduleName";
	public static final String LOGGING_KEY_SCHEDULETYPE = "ScheduleType";
	public static final String LOGGING_KEY_SUCCESS = "ExecutionStatus";
	public static final String LOGGING_KEY_EXECUTEDTIME = "ExecutedTime";
	public static final String LOGGING_KEY_FAILURE_REASON = "FailureReason";
	public static final String LOGGING_KEY_STACK_TRACE = "StackReason";

	private static final Logger LOGGER = Logger.getLogger(ScheduleLogger.class.getName());
	/**
	 * Returns just the month labels of the stored files, in the newest-first order getFileList
	 * gives, and skips any entry without an underscore.
	 */
	public static List getLoggingDisplayDateList(String zuid) throws Exception
	{
		List returnList = null;
		List fileList = (ArrayList) (getFileList(zuid));
		if( fileList != null )
		{
			returnList = new ArrayList();
			for(int index=0;index<fileList.size();index++ )
			{
				String tempFileName = (String)fileList.get(index);
				int spliterIndex = tempFileName.indexOf("_");
				if( spliterIndex != -1 )
				{
					// Example: extracting "Mar-2014" from /schedulelogging/schedulelogging_Mar-2014 to show the dates in the first column
					returnList.add(tempFileName.substring(spliterIndex+1));
				}
			}
		}
		return returnList;

	}

	public static List getFileList(String zuid) throws Exception
	{
		
		List lst = new ArrayList();
		// The count bounds the single getFileNames call; with no files nothing is added and an
		// empty list is returned.
		int filesCnt = CreatorFileAPI.getInstance().getFilesCount("/"+SCHEDULE_FILESTORE_NAME);
		if( filesCnt > 0 )
		{
			List fileList = CreatorFileAPI.getInstance().getFileNames("/"+SCHEDULE_FILESTORE_NAME,0,filesCnt);
			lst.addAll(fileList);	
		}	
		List valList=new ArrayList();
		SortedSet ss =new TreeSet();
		for(int x=0;x<lst.size();x++)
		{
			String val = (String)lst.get(x);
			// The three characters after the last underscore give the month and the text after the
			// last hyphen gives the year, so "schedulelogging_Mar-2014" yields "Mar" and 2014,
			// parsed below as "01-Mar-2014" with the default locale; a name of any other shape
			// throws and the exception reaches the caller.
			String mnth=val.substring(val.lastIndexOf("_")+1,val.lastIndexOf("_")+4);
			int yr=Integer.parseInt(val.substring(val.lastIndexOf("-")+1));
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			Date date = df.parse("01-"+mnth+"-"+yr);

			// The sorted set drops duplicate months and keeps dates ascending, which the next loop
			// walks backwards.
			ss.add(date);
		}
		Object res[]=ss.toArray();
		// newest month first
		for(int y=res.length-1;y>=0;y--)
		{
			Date dt=(Date)res[y];
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy");
			// The path is rebuilt from the date, giving the
			// "/schedulelogging/schedulelogging_Mon-yyyy" form that getLoggingDisplayDateList
			// splits and that matches where writeStringOnFileStore stores entries.
			valList.add("/"+SCHEDULE_FILESTORE_NAME+"/"+SCHEDULE_FILESTORE_NAME+"_"+AppCreatorUtil.getMonthString(dt.getMonth())+"-"+sdf.format(dt));
		}

		return valList;
	}

	/**
	 * The optional details go under the FailureReason key, and appending "" stores a null argument
	 * as the text "null".
	 */
	public static void logSuccess(String zuid, Long appID, String eventName, int eventType, String optionalDetails) throws Exception
	{
		JSONObject tempJSONObject = new JSONObject();
		tempJSONObject.put(LOGGING_KEY_APPID,appID);
		tempJSONObject.put(LOGGING_KEY_SCHEDULENAME, eventName);
		tempJSONObject.put(LOGGING_KEY_SCHEDULETYPE,eventType);
		tempJSONObject.put(LOGGING_KEY_SUCCESS,"true");
		tempJSONObject.put(LOGGING_KEY_EXECUTEDTIME, System.currentTimeMillis());
		tempJSONObject.put(LOGGING_KEY_FAILURE_REASON,optionalDetails+"");
		writeToFile(zuid, tempJSONObject.toString());
	}

	public static void logFailure(String zuid, Long appID, String eventName, int eventType, String failureReason, String stackTrace) throws Exception
	{
		JSONObject tempJSONObject = new JSONObject();
		tempJSONObject.put(LOGGING_KEY_APPID,appID);
		tempJSONObject.put(LOGGING_KEY_SCHEDULENAME, eventName);
		tempJSONObject.put(LOGGING_KEY_SCHEDULETYPE,eventType);
		tempJSONObject.put(LOGGING_KEY_SUCCESS,"false");
		tempJSONObject.put(LOGGING_KEY_EXECUTEDTIME, System.currentTimeMillis());
		tempJSONObject.put(LOGGING_KEY_FAILURE_REASON,failureReason+"");
		// StackReason is present only when a stack trace was given, so readers cannot expect it on
		// every failure entry.
		if( stackTrace != null )
		{
			tempJSONObject.put(LOGGING_KEY_STACK_TRACE,stackTrace+"");
		}
		writeToFile(zuid, tempJSONObject.toString());
	}
	
	/**
	 * Writes the same shape as logFailure, with a fixed reason and no stack trace.
	 */
	public static void logUsageLimitFailure(String zuid, Long appID, String eventName, int eventType) throws Exception
	{
		String failureReason="Usage Limit Crossed";
		JSONObject tempJSONObject = new JSONObject();
		tempJSONObject.put(LOGGING_KEY_APPID,appID);
		tempJSONObject.put(LOGGING_KEY_SCHEDULENAME, eventName);
		tempJSONObject.put(LOGGING_KEY_SCHEDULETYPE,eventType);
		tempJSONObject.put(LOGGING_KEY_SUCCESS,"false");
		tempJSONObject.put(LOGGING_KEY_EXECUTEDTIME, System.currentTimeMillis());
		tempJSONObject.put(LOGGING_KEY_FAILURE_REASON,failureReason+"");
		
		writeToFile(zuid, tempJSONObject.toString());
	}

	/**
	 * Builds the month file name, e.g. "/schedulelogging_Mar-2014", after shifting the current
	 * time from the default zone into the app owner's zone, so a run near a month boundary lands
	 * in the owner's month; writeStringOnFileStore prepends the store folder again.
	 */
	public static String constructLoggingFilePath() throws Exception
	{
		// format month-year
		String filePath = "/"+SCHEDULE_FILESTORE_NAME;
		Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
		String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(adminUserZuid.toString());
		Timestamp currDate = new Timestamp(System.currentTimeMillis());
		currDate = DateTimeUtil.convertTimeZone(currDate, DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
		filePath=filePath+"_";
		SimpleDateFormat sdf = new SimpleDateFormat(FILE_NAME_DATE_FORMAT);
		String formatedDate = sdf.format(currDate);
		filePath=filePath+formatedDate;
		return filePath;
	}



	/**
	 * Appends by reading the whole file and writing the old content plus the new line through the
	 * stream from addFile. The static lock keeps two writers in this JVM from reading the same old
	 * content and dropping an entry. Exceptions are logged and not rethrown, so a failed write
	 * does not reach the schedule that logged it.
	 */
	public static synchronized void writeStringOnFileStore(String zuid ,String fileStoreName, String filePath, String jsonString) throws Exception
	{
		OutputStream fileStream = null;
		InputStream is = null;
		Writer writer = null;
		StringBuilder sb = new StringBuilder();
		InputStream istream = null;
		try
		{
			String str="";	
			// read the existing content so that the new entry is appended
			if(CreatorFileAPI.getInstance().isFileExist("/"+SCHEDULE_FILESTORE_NAME+filePath))
			{
					is = CreatorFileAPI.getInstance().getFile("/"+SCHEDULE_FILESTORE_NAME+filePath);
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line+"\n");
					}
					is.close();	
			}
			fileStream = CreatorFileAPI.getInstance().addFile("/"+SCHEDULE_FILESTORE_NAME+filePath);
			writer = new OutputStreamWriter(fileStream);		
			sb.append(jsonString);
			// Ending each entry with a line separator lets getFileStream read one JSON object per
			// line.
			sb.append(System.getProperty("line.separator"));
			str = sb.toString();
			writer.append(str);
			writer.flush();
			writer.close();
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE,"Exception:"+ex.getMessage(),ex);							
		} 
		finally 
		{
			if(istream != null ){
				istream.close();
			}
			if(is != null ) {
				is.close();
			}
			if(writer != null){
				writer.close();
			}
			AppCreatorUtil.closeResource(fileStream);
		}

	}

	public static void writeToFile(String zuid, String jsonString) throws Exception
	{
		String filePath = constructLoggingFilePath();
		writeStringOnFileStore(zuid, SCHEDULE_FILESTORE_NAME,filePath, jsonString);
	}

	/**
	 * Expects filePath relative to the store folder, as constructLoggingFilePath returns it. Any
	 * read or parse error, including one malformed line, is logged, and the entries parsed before
	 * it are returned.
	 */
	public static List getFileStream(String zuid, String fileStoreName, String filePath) throws Exception
	{
		InputStream is = null;
		List objectList = new ArrayList();
		BufferedReader bufferedReader = null;
		InputStream inpt = null;
		InputStreamReader isreader  = null;
		
		try 
		{
			String str="";
			inpt = CreatorFileAPI.getInstance().getFile("/"+SCHEDULE_FILESTORE_NAME+filePath);
			isreader = new InputStreamReader(inpt);
			bufferedReader =  new BufferedReader (isreader);
			// each line holds one JSON log entry
			while ((str = bufferedReader.readLine()) != null) 
			{
					JSONObject jsonObject = new JSONObject(str);
					objectList.add(jsonObject);				
			}
		
			
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		} 
		finally 
		{
			if(is != null )
			{
				is.close();
				is = null;
			}
			if(inpt != null){
				inpt.close();
				inpt = null;
			}
			AppCreatorUtil.closeResource(bufferedReader);
		}
		return objectList;
	}

	/**
	 * Returns null instead of throwing for null or non-numeric input.
	 */
	public static Long getLong(String inputStr)
	{
		try
		{
			return Long.parseLong(inputStr);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * When no WebApplication row matches the ID in the cached data, "-" is shown instead of a
	 * name.
	 */
	public static String getAppNameDisplay(Long appID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column( "WebApplication","APPLICATION_ID"),appID,0);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get("WebApplication",cr);
		if( dataObject.containsTable("WebApplication") )
		{
			Row webAppRow = dataObject.getRow("WebApplication");
			return (String)webAppRow.get("APPLICATION_NAME");
		}
		else
		{
			return "-";
		}
	}

	public static String getStatusDisplay(String status)
	{
		String returnValue = "Failed";
		// Appending "" turns a null status into "null", so only the exact string "true", as the
		// log methods store it, shows Success.
		if((status+"").equals("true"))
		{
			returnValue = "Success";
		}
		return returnValue;
	}

	public static String getTypeDisplay(int type)
	{
		// Type 2 is a form schedule, 3 a subscription, and any other value falls back to custom
		// schedule.
		String returnValue = "custom schedule";
		if( type == 2 )
		{
			returnValue = "form schedule";
		}
		else if( type == 3 )
		{
			returnValue = "subscription";
		}
		return returnValue;
	}

	public static String getTimeString(Long timeMillis, String timeZone)
	{
		Timestamp retValue = DateTimeUtil.convertTimeZone(new Timestamp(timeMillis), DataModelConstants.DEFAULTTIMEZONE,timeZone);
		// Prints the converted time in 12-hour form followed by two spaces and the zone name, e.g.
		// "05-Mar-2014 03:07 PM  " and then the zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
		return sdf.format(retValue)+"  "+timeZone;
	}

}
