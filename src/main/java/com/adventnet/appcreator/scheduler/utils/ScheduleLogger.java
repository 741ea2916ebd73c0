/*
 * Records the outcome of schedule runs as one JSON object per line in a monthly file in the
 * schedulelogging file store, and reads those files back for display. logSuccess, logFailure and
 * logUsageLimitFailure each build a record and pass it to writeToFile, which gets the current
 * month's path from constructLoggingFilePath and hands the text to writeStringOnFileStore. That
 * method rewrites the whole file with the new line appended, under a class-wide lock. getFileList
 * and getLoggingDisplayDateList list the monthly files newest first, getFileStream parses one file
 * into JSONObjects, and the remaining helpers turn record fields into display text.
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
import java.io.Closeable;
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

/**
 * This class contains handy methods for schedule objects.
 * Also contains the schedule logging functionality
 */

public class ScheduleLogger {

    public static final String SCHEDULE_FILESTORE_NAME = "schedulelogging";
    /**
     * Three-letter month, hyphen, four-digit year; getFileList relies on this layout when it
     * parses file names back into dates.
     */
    public static final String FILE_NAME_DATE_FORMAT = "MMM-yyyy";
    
    public static final String LOGGING_KEY_APPID = "AppID";
    public static final String LOGGING_KEY_APPNAME = "AppName";
    public static final String LOGGING_KEY_SCHEDULENAME = "ScheduleName";
    public static final String LOGGING_KEY_SCHEDULETYPE = "ScheduleType";
    /**
     * Holds the string "true" or "false", not a boolean; getStatusDisplay compares against the
     * text "true".
     */
    public static final String LOGGING_KEY_SUCCESS = "ExecutionStatus";
    public static final String LOGGING_KEY_EXECUTEDTIME = "ExecutedTime";
    public static final String LOGGING_KEY_FAILURE_REASON = "FailureReason";
    /**
     * Only logFailure writes this key, and only when a stack trace is given.
     */
    public static final String LOGGING_KEY_STACK_TRACE = "StackReason";

    private static final java.util.logging.Logger LOGGER = Logger.getLogger(ScheduleLogger.class.getName());

    /**
     * Takes each path from getFileList and drops everything up to and including its first
     * underscore. For "/schedulelogging/schedulelogging_Mmm-yyyy" this leaves "Mmm-yyyy", because
     * the store name itself has no underscore. Paths without an underscore are skipped, and the
     * newest-first order of getFileList is kept.
     */
    public static List getLoggingDisplayDateList(String zuid) throws Exception
    {
        List returnList = null;
        List fileList = (ArrayList)getFileList(zuid);
        if(fileList != null)
        {
            returnList = new ArrayList();
       
            for(int index = 0; index < fileList.size(); index++)
            {
                String tempFileName = (String)fileList.get(index);
                int spliterIndex = tempFileName.indexOf("_");

                if(spliterIndex != -1)
                {
                    returnList.add(tempFileName.substring(spliterIndex+1));
                }
            }
        }
        return returnList;
    }

    public static List getFileList(String zuid) throws Exception
    {
        List lst = new ArrayList();
        // The file count is read first and then used as the range for getFileNames; when the store
        // is empty the list stays empty.
        int filesCnt = CreatorFileAPI.getInstance().getFilesCount("/"+ScheduleLogger.SCHEDULE_FILESTORE_NAME);
        if(filesCnt > 0)
        {
            List fileList = CreatorFileAPI.getInstance().getFileNames("/"+ScheduleLogger.SCHEDULE_FILESTORE_NAME,0,filesCnt);
            lst.addAll(fileList);
        }
        List valList = new ArrayList();
        //Sort the file list

        SortedSet ss = new TreeSet();
        // Each name must end in "_Mmm-yyyy". The month is the three characters after the last
        // underscore and the year is everything after the last hyphen. Names that don't fit make
        // parsing throw out of this method. Turning each name into the first day of its month lets
        // the TreeSet sort the months in time order and merge duplicates.
        for(int x=0;x < lst.size();x++)
        {
            String val = (String)lst.get(x);
            String mnth = val.substring(val.lastIndexOf("_")+1,val.lastIndexOf("_")+4);
            int yr = Integer.parseInt(val.substring(val.lastIndexOf("-")+1));
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            Date date= df.parse("01-"+mnth+"-"+yr);
            ss.add(date);
        }
        Object[] resList = ss.toArray();
        // Walking the sorted array backwards yields the newest month first. Each path is rebuilt
        // from the date in the same "/store/store_Mmm-yyyy" form instead of reusing the listed
        // name.
        for(int y=(resList.length-1);y >= 0;y--)
        {
            Date dt = (Date)resList[y];
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            valList.add("/"+ScheduleLogger.SCHEDULE_FILESTORE_NAME+"/"+ScheduleLogger.SCHEDULE_FILESTORE_NAME+"_"+AppCreatorUtil.getMonthString(dt.getMonth())+"-"+sdf.format(dt));
        }
        return valList;
    }

    /**
     * optionalDetails is stored under the FailureReason key; concatenating with "" stores a null
     * as the text "null".
     */
    public static void logSuccess(String zuid, Long appID, String eventName, int eventType, String optionalDetails) throws Exception
    {
        JSONObject tempJSONObject = new JSONObject();
        tempJSONObject.put(LOGGING_KEY_APPID,appID);
        tempJSONObject.put(LOGGING_KEY_SCHEDULENAME,eventName);
        tempJSONObject.put(LOGGING_KEY_SCHEDULETYPE,eventType);
        tempJSONObject.put(LOGGING_KEY_SUCCESS,"true");
        tempJSONObject.put(LOGGING_KEY_EXECUTEDTIME,System.currentTimeMillis());
        tempJSONObject.put(LOGGING_KEY_FAILURE_REASON,""+optionalDetails);
        writeToFile(zuid, tempJSONObject.toString());
    }

    /**
     * Writes the same fields as logSuccess with status "false", plus the stack trace when it is
     * not null.
     */
    public static void logFailure(String zuid, Long appID, String eventName, int eventType, String failureReason, String stackTrace) throws Exception
    {
        JSONObject tempJSONObject = new JSONObject();
        tempJSONObject.put(LOGGING_KEY_APPID,appID);
        tempJSONObject.put(LOGGING_KEY_SCHEDULENAME,eventName);
        tempJSONObject.put(LOGGING_KEY_SCHEDULETYPE,eventType);
        tempJSONObject.put(LOGGING_KEY_SUCCESS,"false");
        tempJSONObject.put(LOGGING_KEY_EXECUTEDTIME,System.currentTimeMillis());
        tempJSONObject.put(LOGGING_KEY_FAILURE_REASON,""+failureReason);
        if(stackTrace != null)
        {
            tempJSONObject.put(LOGGING_KEY_STACK_TRACE,""+stackTrace);
        }
        writeToFile(zuid, tempJSONObject.toString());
    }

    /**
     * The reason text is fixed and no stack trace is stored.
     */
    public static void logUsageLimitFailure(String zuid, Long appID, String eventName, int eventType) throws Exception
    {
        String failureReason = "Usage Limit Crossed";
        JSONObject tempJSONObject = new JSONObject();
        tempJSONObject.put(LOGGING_KEY_APPID,appID);
        tempJSONObject.put(LOGGING_KEY_SCHEDULENAME,eventName);
        tempJSONObject.put(LOGGING_KEY_SCHEDULETYPE,eventType);
        tempJSONObject.put(LOGGING_KEY_SUCCESS,"false");
        tempJSONObject.put(LOGGING_KEY_EXECUTEDTIME,System.currentTimeMillis());
        tempJSONObject.put(LOGGING_KEY_FAILURE_REASON,""+failureReason);
        writeToFile(zuid, tempJSONObject.toString());
    }

    /**
     * Returns "/schedulelogging_Mmm-yyyy" for the current month. The store directory is added
     * later by writeStringOnFileStore, giving the same "/schedulelogging/schedulelogging_Mmm-yyyy"
     * form that getFileList produces.
     */
    public static String constructLoggingFilePath() throws Exception
    {
        String filePath = "/"+ScheduleLogger.SCHEDULE_FILESTORE_NAME;
        Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
        String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(adminUserZuid.toString());
        Timestamp currDate = new Timestamp(System.currentTimeMillis());
        // Shifting the current time from the default zone into the owner's IAM time zone makes a
        // new file start when the owner's local month changes, not the server's.
        currDate = DateTimeUtil.convertTimeZone(currDate,DataModelConstants.DEFAULTTIMEZONE,userTimeZone);
        filePath +="_";
        SimpleDateFormat sdf = new SimpleDateFormat(ScheduleLogger.FILE_NAME_DATE_FORMAT);
        String formatedDate = sdf.format(currDate);
        filePath +=formatedDate;
        return filePath;
    }

    /**
     * Static synchronized locks on the class, so two concurrent appends in one JVM cannot both
     * read the old content and then overwrite each other's line. The whole file is read and
     * written back, so each append costs time in proportion to the size of the month's log.
     */
    public static synchronized void writeStringOnFileStore(String zuid, String fileStoreName, String filePath, String jsonString) throws Exception{
        OutputStream fileStream = null;
        InputStream is = null;
        Writer writer = null;
        StringBuilder sb = new StringBuilder();
        InputStream istream = null;
        try{
            String str = "";
            // Existing lines are joined with "\n" as they are read, while the new record ends with
            // the platform line separator. Each record must stay on a single line, because
            // getFileStream parses line by line.
            if(CreatorFileAPI.getInstance().isFileExist("/"+SCHEDULE_FILESTORE_NAME + filePath)){
                is = CreatorFileAPI.getInstance().getFile("/"+SCHEDULE_FILESTORE_NAME + filePath);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                is.close();
            }
            fileStream = CreatorFileAPI.getInstance().addFile("/"+SCHEDULE_FILESTORE_NAME + filePath);
            writer = new OutputStreamWriter(fileStream);
            sb.append(jsonString);
            sb.append(System.getProperty("line.separator"));
            str = sb.toString();
            writer.append(str);
            writer.flush();
            writer.close();
        }
        catch (Exception ex){
            // The error is logged and swallowed, so a failed write loses that record without
            // reaching the scheduler code that called a log method.
            LOGGER.log(Level.SEVERE,"Exception:"+ex.getMessage(), ex);
        }
        finally{
            if(istream != null)
            {
                istream.close();
            }
            if(is != null)
            {
                is.close();
            }
            if (writer != null)
            {
                writer.close();
            }
            AppCreatorUtil.closeResource( new Closeable[] { fileStream });
        }
    }

    /**
     * zuid is passed through but the path depends only on the owner's time zone and the current
     * month.
     */
    public static void writeToFile(String zuid, String jsonString) throws Exception {
        String filePath = constructLoggingFilePath();
        writeStringOnFileStore(zuid, SCHEDULE_FILESTORE_NAME, filePath, jsonString);
    }

    /**
     * Resolves filePath under "/schedulelogging" in the same way writeStringOnFileStore does, so
     * it expects the form returned by constructLoggingFilePath. Each line becomes one JSONObject.
     * On a missing file or an unparsable line the error is logged and the records parsed so far
     * are returned, which may be an empty list.
     */
    public static List getFileStream(String zuid, String fileStoreName,String filePath) throws Exception
    {
        InputStream is = null;
        List objectList = new ArrayList();
        BufferedReader bufferedReader = null;
        InputStream inpt = null;
        InputStreamReader isreader = null;
        String str = "";
        try
        {
            inpt = CreatorFileAPI.getInstance().getFile("/"+SCHEDULE_FILESTORE_NAME + filePath);
            isreader = new InputStreamReader(inpt);
            bufferedReader = new BufferedReader(isreader);
            while ((str = bufferedReader.readLine()) != null)
            {
                JSONObject jsonObject = new JSONObject(str);
                objectList.add(jsonObject);
            }
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        finally
        {
            if(is != null)
            {
                is.close();
            }
            if(inpt != null)
            {
                inpt.close();
            }
            AppCreatorUtil.closeResource( new Closeable[] { bufferedReader });
        }
        return objectList;
    }

    /**
     * Returns null instead of throwing for null or non-numeric input, and for values outside the
     * long range.
     */
    public static Long getLong(String inputStr) {
        try {
            return Long.parseLong(inputStr);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Looks up the application row through the cached persistence layer and returns "-" when no
     * matching row exists.
     */
    public static String getAppNameDisplay(Long appID) throws DataAccessException
    {
        Criteria cr = new Criteria(new Column("WebApplication","APPLICATION_ID"), appID,0);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get("WebApplication",cr);
        if(dataObject.containsTable("WebApplication"))
        {
            Row webAppRow = dataObject.getRow("WebApplication");
            return (String)webAppRow.get("APPLICATION_NAME");
        }
        return "-";
    }

    public static String getStatusDisplay(String status)
    {
        // Concatenating with "" lets a null status compare as "null", so it shows as Failed.
        if((""+status).equals("true"))
        {
            return "Success";
        }
        else
        {
            return "Failed";
        }
    }

    /**
     * Any value other than 2 or 3 is shown as a custom schedule.
     */
    public static String getTypeDisplay(int type)
    {
        if(type == 2)
        {
            return "form schedule";
        }
        else if(type == 3)
        {
            return "subscription";
        }
        else
        {
            return "custom schedule";
        }
    }

    /**
     * Shifts the instant from the default zone into timeZone, formats it with a 12-hour clock and
     * AM/PM, and appends the zone id after two spaces.
     */
    public static String getTimeString(Long timeMillis, String timeZone)
    {
        Timestamp retValue = DateTimeUtil.convertTimeZone(new Timestamp(timeMillis),DataModelConstants.DEFAULTTIMEZONE,timeZone);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        return sdf.format(retValue)+"  "+timeZone;
    }

}
