/*
 * Implements CoreUtils as a set of independent server helpers: SQL type lookup, the proxy decision
 * for outbound URLs, primary-key changes on an alter query, trusted-domain registration, hiding
 * the credentials text on the sign-in page, periodic scheduler setup, banner delegation, reading
 * app gallery files and a URL reachability check. The only state the methods share is the class
 * logger. createSchedule calls scheduleTaskExists first, so a task name is inserted at most once
 * per existing row. Several methods catch exceptions, log them and return a fallback instead of
 * throwing, so callers get false, null or no effect on failure.
 */
package com.zoho.creator.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.DataTypeManager;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.onpremise.banner.OpNotificationBanner;
import com.zoho.creator.onpremise.demosetup.util.InitDemoSetup;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.iam2.rest.RestProtoUtil;
import com.zoho.mickey.api.DataTypeUtil;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class CoreUtilsImpl implements CoreUtils {

    private static final Logger LOGGER = Logger.getLogger(CoreUtilsImpl.class.getName());

    /**
     * User-defined types are resolved through the adapter for the database type currently in use,
     * since their SQL type can differ per database; built-in types come straight from the metadata
     * utility.
     */
    public int getJavaSQLType(String datatype) {
        if (DataTypeUtil.isUDT(datatype)) {
            String dbType = RelationalAPI.getInstance().getDBAdapter().getDBType();
            return (DataTypeManager.getDataTypeDefinition(datatype).getDTAdapter(dbType).getJavaSQLType());
        }
        else {
            return MetaDataUtil.getJavaSQLType(datatype);
        }
    }

    public boolean isProxyEnabledFor(String url) {
        try {
            URI uri = new URI(url);
            String domain = uri.getHost();
            List noProxyList = Arrays.asList(ServerSettings.getProperty("proxyDisabledFor").split(","));
            if (noProxyList.contains(domain)) {
                return false;
            }
            if (domain.startsWith("www.")) {
                domain = domain.substring(4);
                if (noProxyList.contains(domain)) {
                    return false;
                }
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Checking proxy error");
        }

        return Boolean.parseBoolean(ServerSettings.getProperty("setProxyValue"));
    }

    /**
     * Only records the change on the given query and does not execute it. The key is named
     * "<table>_PK" with columns in array order; e.g. table "Orders" with {"A","B"} gives key
     * "Orders_PK" on (A, B).
     */
    public void modifyPrimaryKey(AlterTableQuery alterRelTable, String tableName, String[] colNames) throws Exception
    {
        PrimaryKeyDefinition pkDefinition = new PrimaryKeyDefinition();
        pkDefinition.setName(tableName + "_PK");
        for (String colName : colNames) {
            pkDefinition.addColumnName(colName);
        }
        alterRelTable.modifyPrimaryKey(tableName + "_PK", pkDefinition);
    }

    /**
     * Posts the domain as verified and non-primary. An IAMException with error code Z102 is only
     * logged, so the call returns normally; any other IAMException is rethrown to the caller.
     */
    public void addTrustedDomain(String clientZAID, String domainName) throws Exception {
        try {
            AccountsProto.Account.Domain d = AccountsProto.Account.Domain.newBuilder()
                .setDomain(domainName)
                .setIsVerified(true)
                .setIsPrimary(0)
                .setIsRegisteredByZoho(0)
                .build();
            RestProtoUtil.POST(Accounts.getDomainURI(clientZAID, domainName), d);
        }
        catch(IAMException exception) {
            if (exception.getErrorCodeObj() == IAMException.IAMErrorCode.Z102) {
                LOGGER.log(Level.SEVERE,"Exception while adding trusted domain",exception);
            }
            else {
                throw exception;
            }
        }
    } 

    /**
     * Appends the CSS rule to the existing signin.css rather than overwriting it, so each call
     * adds the rule again. Because APPEND is used without CREATE, a missing file raises an
     * exception, which is only logged.
     */
    public void hideCredentialsBanner() {
        try {
            String hideCss = ".credentials_text{display: none;}";
            String filePath = PropertiesUtil.getContextHome() + File.separator +"webapps"+File.separator+"iam"+File.separator+"v2"+File.separator+"components"+File.separator+"css"+File.separator+"signin.css";
            Files.write(Paths.get(filePath), hideCss.getBytes(), StandardOpenOption.APPEND);
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE,"Exception occured while hiding default credential details",e);
        }
    }

    public String getTransMailAccessToken() throws Exception {
        return "";
    }

    /**
     * Returns true when at least one Scheduler_Task_Input row matches the task name, judged by
     * whether the fetched data object holds a row for that table.
     */
    public static boolean scheduleTaskExists(String taskName) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        Criteria c = ZCCriteria.get(new Column("Scheduler_Task_Input","TASK_NAME"), taskName, 0);
        selectQuery.setCriteria(c);
        Persistence persistence = AppCreatorUtil.getPersistence();
        DataObject scheduleDO = persistence.get(selectQuery);
        Row scheduleRow = scheduleDO.getRow("Scheduler_Task_Input");
        return scheduleRow != null;
    }

    /**
     * Start time is today at 00:01 in the JVM's default zone; seconds and milliseconds keep their
     * current values because only hour and minute are set.
     */
    public static void createSchedule(String taskName, String className) {
        try {
            if(!scheduleTaskExists(taskName)) {
                Calendar startDate = Calendar.getInstance();
                startDate.set(Calendar.HOUR_OF_DAY, 0);
                startDate.set(Calendar.MINUTE, 1);

                DataObject dataObject = DataAccess.constructDataObject();
                Row newSchedulerRow = new Row("Scheduler_Task_Input");
                newSchedulerRow.set("TASK_NAME", taskName);
                newSchedulerRow.set("SCHEDULE_TYPE", "Periodic");
                newSchedulerRow.set("ADMIN_STATUS", Integer.valueOf(3));
                newSchedulerRow.set("SCHEDULE_TIME", new Timestamp(startDate.getTime().getTime()));
                dataObject.addRow(newSchedulerRow);

                // The row must be persisted before SCHEDULE_ID is read back from it, because the
                // scheduler job below is created under that id.
                AppCreatorUtil.getPersistence().update(dataObject);
                Long scheduleId = (Long) newSchedulerRow.get("SCHEDULE_ID");

                // The job runs from the start calendar with repeat 1 and enabled status, in the
                // zone named by the default time-zone constant. Any failure in the lookup, insert
                // or job creation is logged and the method returns without rethrowing.
                String timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
                ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
                zcScheduler.getJobConfig().setExecutionCal(startDate);
                zcScheduler.getJobConfig().setRepeat(1);
                zcScheduler.getJobConfig().setStatus(true);
                zcScheduler.getJobConfig().setTimeZone(timeZone);
                zcScheduler.create(scheduleId,className);
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in initializing op scheduler", e);
        }
    }

    public boolean showOPNotificationBanner() {
        return OpNotificationBanner.showOPNotificationBanner();
    }
    
    public boolean needToCloseBanner(final boolean isSuperAdmin, final boolean isAdmin) {
    	return OpNotificationBanner.needToCloseBanner(isSuperAdmin, isAdmin);
    }
    
    public String getOpNotificationBannerContent() {
       return OpNotificationBanner.getOpNotificationBannerContent();
    }

    /**
     * Reads "<conf dir>/appdeck/<fileName>.ds"; e.g. "crm" maps to appdeck/crm.ds. Returns null
     * when the file does not exist or cannot be read. The single-argument readFileToString decodes
     * with the platform default charset.
     */
    @Override
    public String getAppGalleryFile(String fileName) {
        String dsPath = ConfigUtil.getCreatorConfDir() + File.separator + "appdeck" + File.separator;
        File dsFile = new File(dsPath + fileName + ".ds");
        if (!dsFile.exists()) {
            LOGGER.log(Level.SEVERE, "Invalid file name {0} : ", new Object[]{fileName});
            return null;
        }
        try {
            String dsFileText = FileUtils.readFileToString(dsFile.getAbsoluteFile());
            return dsFileText;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error While reading ds file {0} : {1}", new Object[]{fileName, e});
        }
        return null;
    }

    /**
     * Returns true only when the GET executes without an exception and yields a non-null response
     * body; any exception gives false.
     */
    @Override
    public boolean getConnectionFromUrl(String url) {
        try {
    	    HttpClientFactory httpClient = HttpClientFactory.getInstance(url,HttpClientFactory.HttpMethod.GET);
    	    HttpClientResponse httpResp = httpClient.execute();
            String res = httpResp.getResponse();
            if (res != null) {
                return true;
            }
        } catch(Exception e) {
            return false;
        }
        return false;
    }

    public static void configureOpDemoSetup() {
        InitDemoSetup.configureDemoSetup();
    }
}
