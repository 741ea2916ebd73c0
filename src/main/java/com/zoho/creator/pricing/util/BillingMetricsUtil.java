/*
 * Serves the billing-metrics screens: it reads and edits usage-alert settings, pages through
 * record counts of production apps, and builds usage and overflow statistics for one limit over a
 * chosen date range. Alert settings live in three linked tables, ZCUsage_Limit, Usage_Alert and
 * Usage_Alert_Users, and a Records alert also gets a Usage_Alert_Notified_Time row. Every JSON
 * response uses the string constants below as keys, and long ids are sent as decimal strings.
 * Usage statistics come from the nested DateRange helper, which fixes a current window and an
 * equal-kind earlier window. Daily or monthly task-usage rows are then split between those two
 * windows and compared as percentage growth. No state is shared between calls except the fixed
 * limit-label map.
 */
package com.zoho.creator.pricing.util;

import com.adventnet.appcreator.taskusage.DailyDateCriteria;
import com.adventnet.appcreator.taskusage.DailyTaskUsageApi;
import com.adventnet.appcreator.taskusage.MonthlyDateCriteria;
import com.adventnet.appcreator.taskusage.MonthlyTaskUsageApi;
import com.adventnet.appcreator.taskusage.TaskUsageEnums;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.appcreator.admintools.dao.AppDao;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.AccountUsageMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.sql.Connection;
import java.sql.Timestamp;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingMetricsUtil {

    private static final Logger LOGGER = Logger.getLogger(BillingMetricsUtil.class.getName());

    // JSON Field Constants
    private static final String USERS = "users";
    private static final String USER_ID = "user_id";
    private static final String USER_EMAIL = "user_email";
    private static final String IS_ADMIN = "is_admin";
    private static final String CONFIGURATIONS = "configurations";
    private static final String MODULE_NAME = "module_name";
    private static final String MODULE_ID = "module_id";
    private static final String MODULE_DETAILS = "module_details";
    private static final String PERCENTAGE = "percentage";
    private static final String PERCENTAGES = "percentages";
    private static final String IS_ENABLED = "is_enabled";
    private static final String ACTIVE_USERS = "active_users";
    private static final String HAS_CONFIGURATIONS = "has_configurations";
    private static final String SORTED_ALERT_IDS = "sorted_alert_ids";
    private static final String CREATED_BY = "created_by";

    // Usage metrics response fields
    private static final String TEXT = "text";
    private static final String NUMBER = "number";
    private static final String MAX_LIMIT = "max_limit";
    private static final String CURRENT_COUNT = "current_count";
    private static final String USAGE_COUNT = "usage_count";
    private static final String OVERFLOW_COUNT = "overflow_count";
    private static final String MAX_LIMIT_STATS = "max_limit_stats";
    private static final String USAGE_COUNT_STATS = "usage_count_stats";
    private static final String OVERFLOW_COUNT_STATS = "overflow_count_stats";
    private static final String ADHOC_MAX_LIMIT = "adhoc_max_limit";
    private static final String USAGE_DETAILS = "usage_details";
    private static final String TOTAL_DAILY_USAGE = "total_daily_usage";
    private static final String AVERAGE_DAILY_USAGE = "average_daily_usage";
    private static final String AVERAGE_OVERFLOW_HITS = "average_overflow_hits";
    private static final String OVERFLOW_DAYS = "overflow_days";
    private static final String USAGE_GROWTH = "usage_growth";
    private static final String OVERFLOW_GROWTH = "overflow_growth";
    private static final String OVERFLOW_HITS_GROWTH = "overflow_hits_growth";
    private static final String MAX_OVERFLOW_HITS = "max_overflow_hits";
    private static final String MAX_OVERFLOW_HITS_GROWTH = "max_overflow_hits_growth";
    private static final String COMPARE_WITH = "compare_with";
    private static final String PREVIOUS_DATE_RANGE = "previous_date_range";
    private static final String APP_USAGE_STATS = "app_usage_stats";
    private static final String API_COUNT_BY_APPS = "api_count_by_apps";
    private static final String API_COUNT_BY_ACTIONS = "api_count_by_actions";
    private static final String SKIP_PREVIOUS_COMPARISON = "skip_previous_comparison";
    private static final String DATE = "date";
    private static final String DATE_NUMBER = "date_number";

    // Date range constants
    private static final String TODAY = "TODAY";
    private static final String YESTERDAY = "YESTERDAY";
    private static final String THIS_WEEK = "THIS_WEEK";
    private static final String LAST_WEEK = "LAST_WEEK";
    private static final String THIS_MONTH = "THIS_MONTH";
    private static final String LAST_MONTH = "LAST_MONTH";
    private static final String LAST_30_DAYS = "LAST_30_DAYS";
    private static final String LAST_90_DAYS = "LAST_90_DAYS";
    private static final String LAST_THREE_MONTHS = "LAST_THREE_MONTHS";

    private static final String DAY = "zc.c6.billing.metrics.day";
    private static final String WEEK = "zc.c6.billing.metrics.week";
    private static final String MONTH = "zc.c6.billing.metrics.month";
    private static final String THIRTY_DAYS = "zc.c6.billing.metrics.thirtydays";
    private static final String NINETY_DAYS = "zc.c6.billing.metrics.ninetydays";
    private static final String THREE_MONTHS = "zc.c6.billing.metrics.threemonths";

    // Apps Records Details Response
    private static final String PER_PAGE_COUNT = "per_page_count";

    /**
     * Page size for getAppRecordCountDetails: it sets the row offset sent to AppDao, and the same
     * value is reported to the client as per_page_count.
     */
    private static final int PER_PAGE_COUNT_INT = 15;

    private static final String DISPLAY_NAME = "display_name";
    private static final String LINK_NAME = "link_name";
    private static final String TOTAL_APPS = "total_apps";
    private static final String TOTAL_FORMS = "total_forms";
    private static final String TOTAL_RECORDS = "total_records";
    private static final String FORM_DETAILS = "form_details";
    private static final String ALL_APP_RECORDS = "all_app_records";
    private static final String MAX_RECORDS_COUNT = "max_records_count";
    private static final String CURRENT_RECORDS_COUNT = "current_records_count";
    private static final String RECORDS_USAGE_ID = "records_usage_id";

    /**
     * Maps a limit id to the i18n label key shown as module_name; limits not listed here get a
     * null label from getI18LimitKey.
     */
    private static Map<Integer, String> limitI18Keys;
    static {
            limitI18Keys = new HashMap<Integer, String>();
            
            limitI18Keys.put(Limit.RECORDS.getLimitId(), "zc.c6.billing.records");
            limitI18Keys.put(Limit.DEVELOPER_API.getLimitId(), "zc.c6.billing.developerapi");
            limitI18Keys.put(Limit.WEBHOOKS.getLimitId(), "zc.c6.billing.externalcalls");
            limitI18Keys.put(Limit.EMAILS.getLimitId(), "zc.c6.billing.emailnotify");
            limitI18Keys.put(Limit.BATCH_BLOCKS.getLimitId(), "zc.c6.billing.batchblocks");
            limitI18Keys.put(Limit.ZCLOUD_FUNCTION.getLimitId(), "zc.c6.billing.cloudfunctions");
            limitI18Keys.put(Limit.CUSTOM_API.getLimitId(), "zc.c6.billing.customapi");
            limitI18Keys.put(Limit.SCHEDULES.getLimitId(), "zc.c6.billing.schedules");
            limitI18Keys.put(Limit.AI_MODELER_EXECUTION.getLimitId(), "zc.c6.billing.aicalls");

            // Nine entries are put in above, and the map is then wrapped read-only so no later
            // call can change the labels.
            limitI18Keys = Collections.unmodifiableMap(limitI18Keys);
    }

    /**
     * Builds one entry per alertable ZCUsage_Limit row: its label, whether alerts are on, and its
     * thresholds keyed by alert id. Users, percentage choices and a has_configurations flag are
     * added at the end.
     */
    public static JSONObject getAlertConfigurationModules() throws DataAccessException
    {
        List<Integer> usageAlertLimitKeys = new ArrayList<>();

        // On-premise installs offer alerts for Records only. Elsewhere the alert-enabled Creator
        // limits are used, and CUSTOM_API is dropped for C6 DevZone accounts; it is removed by
        // value, so the call is a no-op when the list lacks it.
        if (!ZohoCreatorUtil.IS_ONPREMISE) {
            for (Limit limit : Limit.getUsageAlertEnabledLimitsByService(PricingConstants.Service.CREATOR)) {
                usageAlertLimitKeys.add(limit.getLimitId());
            }

            if (DevZoneWorkspaceUtil.isC6DevZoneAccount()) {
                usageAlertLimitKeys.remove(Integer.valueOf(Limit.CUSTOM_API.getLimitId()));
            }
        } else {
            usageAlertLimitKeys.add(Limit.RECORDS.getLimitId());
        }

        JSONObject response = new JSONObject();
        JSONObject alertConfigurations = new JSONObject();

        // A single query pulls limits, their alert rows and the alert users together, so the loop
        // below can filter the fetched rows in memory instead of running one query per limit.
        SelectQuery usageAlertsQuery = new SelectQueryImpl(Table.getTable("ZCUsage_Limit"));

        usageAlertsQuery.addSelectColumn(Column.getColumn("ZCUsage_Limit", "ZC_ACCOUNT_ID"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("ZCUsage_Limit", "USAGE_ID"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("ZCUsage_Limit", "LIMIT_KEY"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("ZCUsage_Limit", "ALERT_STATUS"));

        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert", "USAGE_ALERT_ID"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert", "USAGE_MODULE_ID"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert", "PERCENTAGE"));

        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert_Users", "USAGE_ALERT_ID"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert_Users", "USER_ID"));

        // Restricts the fetch to one usage bucket and to the limit keys gathered above; the
        // comparator codes are passed through to ZCCriteria as they stand.
        Criteria criteria = ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "USAGE_BUCKET"), 2, 1);

        criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "LIMIT_KEY"), usageAlertLimitKeys.toArray(), 8));

        usageAlertsQuery.setCriteria(criteria);
        usageAlertsQuery.addJoin(new Join("ZCUsage_Limit", "Usage_Alert", new String[]{"USAGE_ID"}, new String[]{"USAGE_MODULE_ID"}, 1));
        usageAlertsQuery.addJoin(new Join("Usage_Alert", "Usage_Alert_Users", new String[]{"USAGE_ALERT_ID"}, new String[]{"USAGE_ALERT_ID"}, 1));

        DataObject dObj = ZohoCreatorUtil.getPersistence().get(usageAlertsQuery);
        Iterator<Row> limits = dObj.getRows("ZCUsage_Limit");

        // Each ZCUsage_Limit row becomes one alert module, even when it has no Usage_Alert rows;
        // such a module carries an empty configurations object.
        while (limits.hasNext()) {
            Row limit = limits.next();
            Limit limitObject = Limit.getLimit(limit.getInt("LIMIT_KEY"));

            JSONObject alertConfiguration = new JSONObject();

            // Picks out, from the rows already fetched, only the alerts whose USAGE_MODULE_ID
            // equals this limit's USAGE_ID.
            Iterator<Row> configRows = dObj.getRows("Usage_Alert", ZCCriteria.get(Column.getColumn("Usage_Alert", "USAGE_MODULE_ID"), limit.getLong("USAGE_ID"), 0));
            JSONObject configurations = new JSONObject();

            while (configRows.hasNext()) {
                JSONObject configuration = new JSONObject();
                Row configRow = configRows.next();

                configuration.put(PERCENTAGE, configRow.getInt("PERCENTAGE"));

                // JSON keys must be strings, so the alert id is turned into its decimal text; the
                // module key below is built the same way.
                configurations.put(""+configRow.getLong("USAGE_ALERT_ID"), configuration);
            }

            alertConfiguration.put(MODULE_NAME, getI18LimitKey(limitObject));
            alertConfiguration.put(IS_ENABLED, limit.getBoolean("ALERT_STATUS"));
            alertConfiguration.put(CONFIGURATIONS, configurations);

            alertConfigurations.put(""+limit.getLong("USAGE_ID"), alertConfiguration);
        }

        response.put(CONFIGURATIONS, alertConfigurations);
        response.put(ACTIVE_USERS, getActiveUsers());
        response.put(PERCENTAGES, Percentage.getPercentages());
        // True as soon as any limit has at least one alert row, counted over the whole fetched
        // DataObject rather than per module.
        response.put(HAS_CONFIGURATIONS, dObj.size("Usage_Alert") > 0);

        return response;
    }

    /**
     * Lists the alerts of one usage module together with their notified users. An id list gives
     * their display order, because org.json objects do not keep insertion order.
     */
    public static JSONObject getAlertConfigurations(long usageId) throws Exception
    {
        AccountUsageMeta accountUsage = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage();
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        // Resolves the usage id to its UsageKey once; the key is needed below to look up which
        // users each threshold notifies.
        UsageKey usageKey = accountUsage.getUsageKey(usageId);

        SelectQuery usageAlertsQuery = new SelectQueryImpl(Table.getTable("Usage_Alert"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert", "USAGE_ALERT_ID"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert", "USAGE_MODULE_ID"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert", "PERCENTAGE"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert", "CREATED_BY"));

        usageAlertsQuery.setCriteria(ZCCriteria.get(Column.getColumn("Usage_Alert", "USAGE_MODULE_ID"), usageId, 0));

        DataObject dObj = ZohoCreatorUtil.getPersistence().get(usageAlertsQuery);
        // The alert rows are sorted on PERCENTAGE with the ascending flag set to false, and
        // sortedAlertIds keeps that order for the client.
        dObj.sortRows("Usage_Alert", new SortColumn[]{new SortColumn("Usage_Alert", "PERCENTAGE", false)});

        Iterator<Row> usageAlerts = dObj.getRows("Usage_Alert");
        List<String> sortedAlertIds = new ArrayList<String>();

        JSONObject responseJSON = new JSONObject();
        JSONObject alertConfigurations = new JSONObject();

        while (usageAlerts.hasNext()) {
            Row alertRow = usageAlerts.next();

            JSONObject alertConfiguration = new JSONObject();
            JSONArray notificationUsers = new JSONArray();
            // Alerts without a CREATED_BY value report an empty string rather than null, so the
            // key is always present.
            String createdBy = alertRow.get("CREATED_BY") != null ? accountUsers.getEmailId(alertRow.getLong("CREATED_BY")) : "";

            // Recipients come from the account-usage metadata for this key and percentage, not
            // from the query above. Users whose status is DELETED are skipped, so an alert may end
            // up with an empty users array.
            for (Long userId : accountUsage.getUserIdsForAlert(usageKey, FnBeanEnums.AlertPercentage.fromIntValue(alertRow.getInt("PERCENTAGE")))) {
                if(!accountUsers.getStatus(userId).equals(User.ActivityStatus.DELETED.getValue())) {
                    JSONObject notificationUser = new JSONObject();

                    notificationUser.put(USER_ID, "" + userId);
                    notificationUser.put(USER_EMAIL, accountUsers.getEmailId(userId));
                    notificationUser.put(IS_ADMIN, accountUsers.isAllPermissionsEnabled(userId));

                    notificationUsers.put(notificationUser);
                }
            }

            alertConfiguration.put(PERCENTAGE, alertRow.getInt("PERCENTAGE"));
            alertConfiguration.put(USERS, notificationUsers);
            alertConfiguration.put(CREATED_BY, createdBy);

            alertConfigurations.put(""+alertRow.getLong("USAGE_ALERT_ID"), alertConfiguration);
            sortedAlertIds.add(""+alertRow.getLong("USAGE_ALERT_ID"));
        }

        responseJSON.put(CONFIGURATIONS, alertConfigurations);
        responseJSON.put(SORTED_ALERT_IDS, sortedAlertIds);
        responseJSON.put(PERCENTAGES, Percentage.getPercentages());
        responseJSON.put(ACTIVE_USERS, getActiveUsers());

        return responseJSON;
    }

    /**
     * Creates one alert per percentage for the usage module and links every eligible user to each
     * of them. All rows go into one DataObject that is saved by a single update at the end; an
     * empty percentages list writes nothing.
     */
    public static void addAlertConfigurations(long usageId, List<Object> percentages, List<Object> userIds) throws DataAccessException
    {
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        DataObject dObj = DataAccess.constructDataObject();

        // Only users who are not the super admin, have accepted their invitation and are active
        // get linked. Each element must be a Long, because filterActiveUsers casts it.
        List<Long> activeUserIds = filterActiveUsers(userIds);
        boolean isRecordsLimit = isRecordsUsageId(usageId);

        for(Object percentage : percentages) {
            Row percentageRow = new Row("Usage_Alert");

            percentageRow.set("USAGE_MODULE_ID", usageId);
            percentageRow.set("PERCENTAGE", percentage);
            percentageRow.set("CREATED_DATETIME", System.currentTimeMillis());
            // The creator is the current IAM user, or the super admin when there is no current
            // user.
            percentageRow.set("CREATED_BY", getCurrentUserId());

            dObj.addRow(percentageRow);

            for(Long userId : activeUserIds) {
                Row userRow = new Row("Usage_Alert_Users");

                // The user row takes its alert id from the still-unsaved alert row, so both rows
                // have to be saved together in the same DataObject.
                userRow.set("USAGE_ALERT_ID", percentageRow.get("USAGE_ALERT_ID"));
                userRow.set("USER_ID", userId);

                dObj.addRow(userRow);
            }

            // Records modules, in either the production or the pre-production bucket, also need a
            // notified-time row, which starts at 0 for each new alert.
            if (isRecordsLimit) {
                Row lastNotifiedTimeRow = new Row("Usage_Alert_Notified_Time");

                lastNotifiedTimeRow.set("USAGE_ALERT_ID", percentageRow.get("USAGE_ALERT_ID"));
                lastNotifiedTimeRow.set("LAST_NOTIFIED_TIME", 0);

                dObj.addRow(lastNotifiedTimeRow);
            }
        }

        if (!dObj.isEmpty()) {
            AccountUsageMeta accountUsage = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage();
            UsageKey usageKey = accountUsage.getUsageKey(usageId);

            // The existing count is read before this batch is saved, so a value of 0 means these
            // are the module's first alerts.
            int existingAlertsCount = accountUsage.getConfiguredAlertPercentages(usageKey).size();

            // Adding the first alert to a module whose alerting is off turns it on. The status
            // update runs before the rows are saved, as its own query.
            if (existingAlertsCount == 0 && !accountUsage.getZCUsageLimitEntity(usageKey).getAlertStatus()) {
                BillingMetricsUtil.updateStatus(usageId, true);
            }

            persistence.update(dObj);
        }
    }

    /**
     * Sets ALERT_STATUS on the ZCUsage_Limit row whose USAGE_ID matches; if no row matches,
     * nothing changes.
     */
    public static void updateStatus(Long moduleId, boolean status) throws DataAccessException
    {
        UpdateQuery updateQuery = new UpdateQueryImpl("ZCUsage_Limit");

        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "USAGE_ID"), moduleId, 0));
        updateQuery.setUpdateColumn("ALERT_STATUS", status);

        ZohoCreatorUtil.getPersistence().update(updateQuery);
    }

    /**
     * Makes the stored user list of one alert match updatedUsersIds: stored users missing from the
     * list are deleted and list entries not yet stored are added. The caller's list is changed in
     * place and afterwards holds only the added ids.
     */
    public static void updateAlertUsers(Long alertId, List<Object> updatedUsersIds) throws DataAccessException
    {
        Persistence persistence = ZohoCreatorUtil.getPersistence();

        SelectQuery usageAlertsQuery = new SelectQueryImpl(Table.getTable("Usage_Alert_Users"));

        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert_Users", "USAGE_ALERT_ID"));
        usageAlertsQuery.addSelectColumn(Column.getColumn("Usage_Alert_Users", "USER_ID"));

        usageAlertsQuery.setCriteria(ZCCriteria.get(Column.getColumn("Usage_Alert_Users", "USAGE_ALERT_ID"), alertId, 0));

        DataObject dObj = persistence.get(usageAlertsQuery);

        Iterator<Row> alertUserRows = dObj.getRows("Usage_Alert_Users");
        List<Row> deletableUserIds = new ArrayList<Row>();

        while (alertUserRows.hasNext()) {
            Row alertUserRow = alertUserRows.next();
            Object userId = alertUserRow.get("USER_ID");

            // Matching uses equals against the stored USER_ID object, so the list must hold ids of
            // the same boxed type, such as Long; an Integer 5 would not match a Long 5.
            if (!updatedUsersIds.contains(userId)) {
                deletableUserIds.add(alertUserRow);
            } else {
                // Removes only the first equal entry. A duplicate id in the list therefore
                // survives and is added below as one more row for the same user.
                updatedUsersIds.remove(userId);
            }
        }

        for (Row alertUserRow : deletableUserIds) {
            dObj.deleteRow(alertUserRow);
        }

        for (Object updatedUsersId : updatedUsersIds) {
            Row userRow = new Row("Usage_Alert_Users");

            userRow.set("USAGE_ALERT_ID", alertId);
            userRow.set("USER_ID", updatedUsersId);

            dObj.addRow(userRow);
        }

        // Deletes and inserts are both applied by this single update of the fetched DataObject.
        persistence.update(dObj);
    }

    /**
     * When isModuleDelete is true, configId is a usage module id and all alerts of that module are
     * deleted; otherwise it is one alert id and only that alert is deleted.
     */
    public static void deleteModuleAlerts(Long configId, boolean isModuleDelete) throws DataAccessException
    {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Usage_Alert");
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Usage_Alert", isModuleDelete ? "USAGE_MODULE_ID" : "USAGE_ALERT_ID"), configId, 0));

        ZohoCreatorUtil.getPersistence().delete(deleteQuery);
        LOGGER.log(Level.SEVERE, "isModuleDelete ::: {0} configId ::: {1}", new Object[]{isModuleDelete, configId});
    }

    /**
     * Returns one page of production apps with per-form record counts and app totals, plus the
     * account's Records maximum, current count and usage id. Any failure is rethrown wrapped in a
     * RuntimeException.
     */
    public static JSONObject getAppRecordCountDetails(int currentPage){
        JSONObject recordsMetrics = new JSONObject();
        JSONArray appRecordsDetails = new JSONArray();
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            // The start is 1-based: page 1 starts at row 1 and page 3 at (3 - 1) * 15 + 1 = 31.
            // The last argument is true only for the first page.
            JSONObject appsRecordsDetails = AppDao.fetchRecordCountForProductionApps((currentPage - 1)*PER_PAGE_COUNT_INT + 1, PER_PAGE_COUNT_INT, currentPage == 1);
            // ApplicationRecordDetails maps each app link name to an object that maps form link
            // names to record counts held as strings.
            if(appsRecordsDetails.has("ApplicationRecordDetails")){
                JSONObject apps = appsRecordsDetails.getJSONObject("ApplicationRecordDetails");
                Iterator<String> appLinkNames = apps.keys();
                while(appLinkNames.hasNext()){
                    String appLinkName = appLinkNames.next();
                    ZCApplication zcApp = mmb.getApplication(appLinkName);
                    JSONObject appRecordsDetail = new JSONObject();
                    JSONObject forms = apps.getJSONObject(appLinkName);
                    Iterator<String> formLinkNames = forms.keys();
                    JSONArray formRecordsDetails = new JSONArray();
                    Long appRecordsCount = 0l;
                    int formsCount = 0;
                    while(formLinkNames.hasNext()){
                        String formLinkName = formLinkNames.next();
                        JSONObject formRecordsDetail = new JSONObject();
                        // A form that cannot be resolved is still listed, with its link name as
                        // the display name, so its records still count toward the app total.
                        try{
                            formRecordsDetail.put(DISPLAY_NAME, zcApp.getForm(formLinkName).getDisplayName());
                        } catch(Exception ex){
                            LOGGER.log(Level.SEVERE, "Error while getting ZCForm: {0} from ZCApp: {1} App Details: {2} Exception: {3} ", new Object[]{formLinkName, appLinkName, forms, ex});
                            formRecordsDetail.put(DISPLAY_NAME, formLinkName);
                        }
                        // The count arrives as text and is parsed here; a value that is not
                        // numeric throws, and the outer catch turns that into a RuntimeException.
                        Long formRecordsCount = Long.parseLong(forms.getString(formLinkName));
                        formRecordsDetail.put(TOTAL_RECORDS, formRecordsCount);
                        formRecordsDetails.put(formRecordsDetail);
                        appRecordsCount += formRecordsCount;
                        formsCount += 1;
                    }
                    appRecordsDetail.put(LINK_NAME, appLinkName);
                    appRecordsDetail.put(DISPLAY_NAME, zcApp.getApplicationDisplayName());
                    appRecordsDetail.put(TOTAL_FORMS, formsCount);
                    appRecordsDetail.put(TOTAL_RECORDS, appRecordsCount);
                    appRecordsDetail.put(FORM_DETAILS, formRecordsDetails);
                    appRecordsDetails.put(appRecordsDetail);
                }
            }
            // total_apps is set only when the DAO response carries TotalAppCount, so clients must
            // allow for the key being absent.
            if(appsRecordsDetails.has("TotalAppCount")){
                recordsMetrics.put(TOTAL_APPS, appsRecordsDetails.getInt("TotalAppCount"));
            }
            recordsMetrics.put(PER_PAGE_COUNT, PER_PAGE_COUNT_INT);
            recordsMetrics.put(ALL_APP_RECORDS, appRecordsDetails);
            recordsMetrics.put(MAX_RECORDS_COUNT, ZCPlanMeta.getInstance().getMaxLimit(Limit.RECORDS));
            recordsMetrics.put(CURRENT_RECORDS_COUNT, UsageLimit.getCurrentCount(Limit.RECORDS));
            recordsMetrics.put(RECORDS_USAGE_ID, ""+MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(new UsageKey(FnBeanEnums.UsageBucket.PRODUCTION_APPS, FnBeanEnums.LimitKey.RECORD_COUNT)));
        } catch (Exception e) {
            // Checked exceptions from metadata and DAO calls are wrapped so the method can stay
            // free of a throws clause.
            throw new RuntimeException(e);
        }
        return recordsMetrics;
    }

    /**
     * Turns a range name into two windows: the current one [startDate, endDate] and the earlier
     * one [previousStartDate, previousEndDate] it is compared against. Day and month counts are
     * precomputed for averaging and for sizing the task-usage read.
     */
    private static class DateRange {
        /**
         * Today's date in the super admin's IAM time zone, captured once when the object is built;
         * every window below is measured from it.
         */
        LocalDate today;
        private LocalDate startDate;
        private LocalDate endDate;
        private LocalDate previousStartDate;
        private LocalDate previousEndDate;
        private String compareWith;
        /**
         * The counts are inclusive. totalNoOfDays and totalNoOfMonths run from previousStartDate
         * to today, so one task-usage read covers both windows.
         */
        private final int currentDays, currentMonths, previousDays, previousMonths, totalNoOfDays, totalNoOfMonths;

        /**
         * dateRange must be one of the nine range constants; the count calculations at the end
         * need all four dates to have been set by the switch.
         */
        public DateRange(String dateRange) throws Exception {
            ZoneId zoneId = (TimeZone.getTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(MetaManagerBeanImpl.getInstance().getSuperAdminZuid())))).toZoneId();
            today = LocalDate.now(zoneId);

            switch (dateRange) {
                case TODAY:
                    startDate = today;
                    endDate = startDate;
                    previousStartDate = today.minusDays(1);
                    previousEndDate = previousStartDate;
                    compareWith = DAY;
                    break;
                case YESTERDAY:
                    startDate = today.minusDays(1);
                    endDate = startDate;
                    previousStartDate = today.minusDays(2);
                    previousEndDate = previousStartDate;
                    compareWith = DAY;
                    break;
                // On a Wednesday the current window is Monday to Wednesday (3 days). The previous
                // one is the Monday a week earlier up to the Sunday after it (7 days), and
                // totalNoOfDays is 10.
                case THIS_WEEK:
                    startDate = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                    endDate = today;
                    previousStartDate = startDate.minusWeeks(1);
                    previousEndDate = previousStartDate.with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
                    compareWith = WEEK;
                    break;
                // The current window is last week's Monday to Sunday. minusWeeks(1) on a Monday
                // already gives a Monday, so the previous window is simply the week before that.
                case LAST_WEEK:
                    startDate = today.minusWeeks(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                    endDate = startDate.with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
                    previousStartDate = startDate.minusWeeks(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                    previousEndDate = previousStartDate.with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
                    compareWith = WEEK;
                    break;
                // The current window runs from the 1st of this month to today. The previous one is
                // the whole of last month, so the two windows can differ in length.
                case THIS_MONTH:
                    startDate = today.withDayOfMonth(1);
                    endDate = today;
                    previousStartDate = startDate.minusMonths(1);
                    previousEndDate = previousStartDate.with(TemporalAdjusters.lastDayOfMonth());
                    compareWith = MONTH;
                    break;
                case LAST_MONTH:
                    startDate = today.minusMonths(1).withDayOfMonth(1);
                    endDate = startDate.with(TemporalAdjusters.lastDayOfMonth());
                    previousStartDate = startDate.minusMonths(1);
                    previousEndDate = previousStartDate.with(TemporalAdjusters.lastDayOfMonth());
                    compareWith = MONTH;
                    break;
                // The current window is today-30 to today-1 (30 days) and excludes today. The
                // previous window is the 30 days before it, and totalNoOfDays = 60 + 1 = 61.
                case LAST_30_DAYS:
                    startDate = today.minusDays(30);
                    endDate = today.minusDays(1);
                    previousStartDate = startDate.minusDays(30);
                    previousEndDate = startDate.minusDays(1);
                    compareWith = THIRTY_DAYS;
                    break;
                case LAST_90_DAYS:
                    startDate = today.minusDays(90);
                    endDate = today.minusDays(1);
                    previousStartDate = startDate.minusDays(90);
                    previousEndDate = startDate.minusDays(1);
                    compareWith = NINETY_DAYS;
                    break;
                // The three whole months before the current month are compared with the three
                // whole months before those.
                case LAST_THREE_MONTHS:
                    startDate = today.minusMonths(3).withDayOfMonth(1);
                    endDate = today.minusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
                    previousStartDate = startDate.minusMonths(3);
                    previousEndDate = startDate.minusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
                    compareWith = THREE_MONTHS;
                    break;
            }
            
            // ChronoUnit counts whole units between the dates, so adding 1 makes each count
            // inclusive: a single-day range gives 1 day and 1 month.
            currentDays = (int)ChronoUnit.DAYS.between(startDate, endDate) + 1;
            currentMonths = (int)ChronoUnit.MONTHS.between(startDate, endDate) + 1;
            previousDays = (int)ChronoUnit.DAYS.between(previousStartDate, previousEndDate) + 1;
            previousMonths = (int)ChronoUnit.MONTHS.between(previousStartDate, previousEndDate) + 1;
            totalNoOfDays = (int)ChronoUnit.DAYS.between(previousStartDate, today) + 1;
            totalNoOfMonths = (int)ChronoUnit.MONTHS.between(previousStartDate, today) + 1;
        }

        public LocalDate getStartDate() { return startDate; }
        public LocalDate getEndDate() { return endDate; }
        public LocalDate getPreviousStartDate() { return previousStartDate; }
        public LocalDate getPreviousEndDate() { return previousEndDate; }
        public String getCompareWith() { return compareWith; }
        public int getCurrentDays() { return currentDays; }
        public int getCurrentMonths() { return currentMonths; }
        public int getPreviousDays() { return previousDays; }
        public int getPreviousMonths() { return previousMonths; }
        public int getTotalNoOfDays() { return totalNoOfDays; }
        public int getTotalNoOfMonths() { return totalNoOfMonths; }
        private String getCurrentDateRangeText() {
            return getDateRangeText(startDate, endDate);
        }
        private String getPreviousDateRangeText() {
            return getDateRangeText(previousStartDate, previousEndDate);
        }
    }

    /**
     * Builds the statistics for one limit: per-date usage rows, chart series and growth against
     * the previous window. DEVELOPER_API also gets top apps and top actions.
     */
    public static JSONObject getDailyLimitUsageDetails(Limit limit, String dateRange) throws Exception {
        ZoneId zoneId = (TimeZone.getTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(MetaManagerBeanImpl.getInstance().getSuperAdminZuid())))).toZoneId();

        boolean isMonthlyLimit = false;
        TaskUsageEnums.DailyTaskType dailyTaskType = null;
        TaskUsageEnums.MonthlyTaskType monthlyTaskType = null;
        // A limit with no daily task type is treated as monthly; the IllegalArgumentException from
        // the daily lookup is what selects the monthly path.
        try {
                dailyTaskType = TaskUsageEnums.DailyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limit.getLimitId()));
        } catch(IllegalArgumentException ex) {
                monthlyTaskType = TaskUsageEnums.MonthlyTaskType.fromLimitKey(FnBeanEnums.LimitKey.fromKey(limit.getLimitId()));
                isMonthlyLimit = true;
        }

        DateRange dateRangeObj = new DateRange(dateRange);
        LocalDate startDate = dateRangeObj.getStartDate();
        LocalDate endDate = dateRangeObj.getEndDate();
        LocalDate previousStartDate = dateRangeObj.getPreviousStartDate();

        // A nonzero bucket type maps to the production-apps bucket and zero to the account bucket.
        // The module id sent back comes from that usage entity.
        UsageKey usagekey = new UsageKey(limit.getBucketType() != 0 ? FnBeanEnums.UsageBucket.PRODUCTION_APPS : FnBeanEnums.UsageBucket.ACCOUNT, FnBeanEnums.LimitKey.fromKey(limit.getLimitId()));
        long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getZCUsageLimitEntity(usagekey).getUsageId();

        JSONObject moduleDetails = new JSONObject();
        moduleDetails.put(MODULE_ID, "" + usageId);
        moduleDetails.put(MODULE_NAME, getI18LimitKey(limit));

        JSONObject usageDetails = new JSONObject();
        List<JSONObject> usageDataList;
        String dateKey;

        if (!isMonthlyLimit) {
                Set<TaskUsageEnums.DailyTaskType> dailyTaskSet = new LinkedHashSet<>();
                dailyTaskSet.add(dailyTaskType);

                // Reads back as many days as DateRange counts from previousStartDate to today, so
                // rows for both windows arrive in one call.
                DailyDateCriteria dailyDateCriteria = new DailyDateCriteria(DailyDateCriteria.Operator.LAST_N_DAYS, dateRangeObj.getTotalNoOfDays());
                DailyTaskUsageApi dailyTaskUsage = DailyTaskUsageApi.getInstance();
                usageDataList = dailyTaskUsage.readTaskUsage(limit.getBucketType() != 0 ? FnBeanEnums.UsageBucket.PRODUCTION_APPS : FnBeanEnums.UsageBucket.ACCOUNT, dailyTaskSet, dailyDateCriteria);
                dateKey = "yyyy_mm_dd";
        } else {
                Set<TaskUsageEnums.MonthlyTaskType> monthlyTaskSet = new LinkedHashSet<>();
                monthlyTaskSet.add(monthlyTaskType);

                MonthlyDateCriteria monthlyDateCriteria = new MonthlyDateCriteria(MonthlyDateCriteria.Operator.LAST_N_MONTHS, dateRangeObj.getTotalNoOfMonths());
                MonthlyTaskUsageApi monthlyTaskUsage = MonthlyTaskUsageApi.getInstance();
                // Monthly usage is always read from the production-apps bucket, whatever the
                // limit's own bucket type.
                usageDataList = monthlyTaskUsage.readTaskUsage(FnBeanEnums.UsageBucket.PRODUCTION_APPS, monthlyTaskSet, monthlyDateCriteria);
                dateKey = "yyyy_mm";
        }

        // Daily keys are parsed as yyyyMMdd directly. Monthly keys get "01" appended first, so
        // each month parses to its first day.
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        LocalDate firstAvailableDate = null;
        for (JSONObject usageData : usageDataList) {
                LocalDate date = LocalDate.parse(usageData.get(dateKey).toString() + (isMonthlyLimit ? "01" : ""), dateFormatter);
                // After the loop this holds the last in-range row in list order. It only needs to
                // show that the current window has data and to give a starting max limit.
                if (date.equals(endDate) || date.equals(startDate) || ((date.isAfter(startDate)) && date.isBefore(endDate))) {
                        firstAvailableDate = date;
                }
                // Rows are indexed by their raw date key so the date walk below can find them with
                // a formatted date.
                usageDetails.put(usageData.get(dateKey).toString(), usageData);
        }

        JSONObject allLimitDetails = new JSONObject();
        allLimitDetails.put(MODULE_DETAILS, moduleDetails);

        JSONArray currentData = new JSONArray();
        JSONArray chartDataMaxArray = new JSONArray();
        JSONArray chartDataUsedArray = new JSONArray();
        JSONArray chartDataOverflowArray = new JSONArray();

        long currentTotalUsage = 0, previousTotalUsage = 0, currentOverflowDays = 0, previousOverflowDays = 0,
             currentOverflowCount = 0, previousOverflowCount = 0, currentMaxOverflowCount = 0, previousMaxOverflowCount = 0;

        // When no row falls in the current window, every total stays 0 and the chart arrays stay
        // empty.
        if (firstAvailableDate != null) {
            if (isMonthlyLimit) {
                // From here on, monthly lookups format dates as yyyyMM to match the raw monthly
                // keys.
                dateFormatter = DateTimeFormatter.ofPattern("yyyyMM");
            }

            JSONObject firstUsageDetail = usageDetails.getJSONObject(firstAvailableDate.format(dateFormatter));
            // The effective limit of a date is the larger of the plan maximum and the ad hoc
            // maximum. This first value is used for walked dates until a row with its own limit
            // appears.
            long lastMaxLimit = Math.max(firstUsageDetail.getLong("max_limit"), firstUsageDetail.getLong("adhoc_max_limit"));

            // The walk starts at the later of previousStartDate and the first pricing transaction,
            // so dates before the account's first transaction are never filled in.
            // getFirstPricingTransactionTime requires at least one transaction row.
            LocalDate eligibleStartDate = getFirstPricingTransactionTime().toLocalDate();
            eligibleStartDate = previousStartDate.isAfter(eligibleStartDate) ? previousStartDate : eligibleStartDate;

            // Daily walks include endDate. Monthly walks step one month at a time and stop before
            // endDate, and they fall back to the single start month when the start is not before
            // endDate.
            List<LocalDate> dates = !isMonthlyLimit ? eligibleStartDate.datesUntil(endDate.plusDays(1)).collect(Collectors.toList())
                : eligibleStartDate.isBefore(endDate) ? eligibleStartDate.datesUntil(endDate, Period.ofMonths(1)).collect(Collectors.toList()) : List.of(eligibleStartDate);

            DateTimeFormatter readableFormatter = DateTimeFormatter.ofPattern(!isMonthlyLimit ? "dd-MMM-yyyy" : "MMM-yyyy");

            for (LocalDate date : dates) {

                String formattedDate = date.format(dateFormatter);
                JSONObject limitData = usageDetails.optJSONObject(formattedDate);

                long maxLimit, usageCount = 0, overflowCount = 0;
                if (limitData != null) {
                    maxLimit = Math.max(limitData.getLong("max_limit"), limitData.getLong("adhoc_max_limit"));
                    usageCount = limitData.getLong("usage_count");
                    overflowCount = limitData.getLong("overflow_count");
                    lastMaxLimit = maxLimit;
                } else {
                    // Dates without a row count as zero usage and zero overflow, and they carry
                    // the last known limit forward so the max-limit series has no gaps.
                    maxLimit = lastMaxLimit;
                }

                // Dates from startDate onward belong to the current window and are charted.
                // Earlier dates only feed the previous-window totals used for growth.
                if (date.equals(startDate) || date.isAfter(startDate)) {

                    JSONObject usageData = new JSONObject();

                    usageData.put(DATE, date.format(readableFormatter));
                    usageData.put(DATE_NUMBER, Integer.parseInt(date.format(dateFormatter)));
                    usageData.put(MAX_LIMIT, maxLimit);
                    usageData.put(USAGE_COUNT, usageCount);
                    usageData.put(OVERFLOW_COUNT, overflowCount);

                    currentData.put(usageData);

                    currentTotalUsage += usageCount;

                    if (overflowCount > 0) {
                            currentOverflowCount += overflowCount;
                            currentOverflowDays += 1;
                            if(currentMaxOverflowCount < overflowCount) {
                                    currentMaxOverflowCount = overflowCount;
                            }
                    }

                    // Chart points are [epoch millis, value] pairs, with millis taken at the start
                    // of the date in the super admin's zone.
                    Long dateInMillis = date.atStartOfDay(zoneId).toInstant().toEpochMilli();

                    List<Long> chartDataMax = new ArrayList<>();
                    chartDataMax.add(dateInMillis);
                    chartDataMax.add(maxLimit);

                    List<Long> chartDataUsed = new ArrayList<>();
                    chartDataUsed.add(dateInMillis);
                    chartDataUsed.add(usageCount);

                    // The overflow series holds points only for dates with overflow, so it can be
                    // shorter than the other two series.
                    JSONArray chartDataOverflow = null;
                    if (overflowCount > 0) {
                            chartDataOverflow = new JSONArray();
                            chartDataOverflow.put(dateInMillis);
                            chartDataOverflow.put(overflowCount);
                    }

                    chartDataMaxArray.put(chartDataMax);
                    chartDataUsedArray.put(chartDataUsed);
                    if (chartDataOverflow != null) {
                            chartDataOverflowArray.put(chartDataOverflow);
                    }
                } else {
                    previousTotalUsage += usageCount;

                    if (overflowCount > 0) {
                            previousOverflowCount += overflowCount;
                            previousOverflowDays += 1;
                            if(previousMaxOverflowCount < overflowCount) {
                                    previousMaxOverflowCount = overflowCount;
                            }
                    }
                }
            }
        }

        int overflowDaysGrowth = getPeriodicGrowth(currentOverflowDays, previousOverflowDays);
        int overflowHitsGrowth = getPeriodicGrowth(currentOverflowCount, previousOverflowCount);
        int maxOverflowHitsGrowth = getPeriodicGrowth(currentMaxOverflowCount, previousMaxOverflowCount);

        // Averages use integer division over the full window length, counting dates without data:
        // 95 units over a 7-day week give 13.
        long averageUsage = currentTotalUsage > 0 ? currentTotalUsage / (!isMonthlyLimit ? dateRangeObj.getCurrentDays() : dateRangeObj.getCurrentMonths()) : 0;
        long previousAverageUsage = previousTotalUsage > 0 ? previousTotalUsage / (!isMonthlyLimit ? dateRangeObj.getPreviousDays() : dateRangeObj.getPreviousMonths()) : 0;
        int usageGrowth = getPeriodicGrowth(averageUsage, previousAverageUsage);

        // Average overflow hits are spread over all dates in the current window, not just the
        // overflow days.
        long averageOverflowHits = currentOverflowCount > 0 ? currentOverflowCount / (!isMonthlyLimit ? dateRangeObj.getCurrentDays() : dateRangeObj.getCurrentMonths()) : 0;

        allLimitDetails.put(MAX_LIMIT, ZCPlanMeta.getInstance().getMaxLimit(limit));
        allLimitDetails.put(CURRENT_COUNT, UsageLimit.getCurrentCount(limit));
        allLimitDetails.put(USAGE_DETAILS, currentData);
        allLimitDetails.put(MAX_LIMIT_STATS, chartDataMaxArray);
        allLimitDetails.put(USAGE_COUNT_STATS, chartDataUsedArray);
        allLimitDetails.put(OVERFLOW_COUNT_STATS, chartDataOverflowArray);
        allLimitDetails.put(OVERFLOW_DAYS, currentOverflowDays);
        allLimitDetails.put(USAGE_GROWTH, usageGrowth);
        allLimitDetails.put(OVERFLOW_GROWTH, overflowDaysGrowth);
        allLimitDetails.put(OVERFLOW_HITS_GROWTH, overflowHitsGrowth);
        allLimitDetails.put(MAX_OVERFLOW_HITS, currentMaxOverflowCount);
        allLimitDetails.put(MAX_OVERFLOW_HITS_GROWTH, maxOverflowHitsGrowth);
        allLimitDetails.put(AVERAGE_OVERFLOW_HITS, averageOverflowHits);
        allLimitDetails.put(AVERAGE_DAILY_USAGE, averageUsage);
        allLimitDetails.put(TOTAL_DAILY_USAGE, currentTotalUsage);
        allLimitDetails.put(COMPARE_WITH, dateRangeObj.getCompareWith());
        allLimitDetails.put(PREVIOUS_DATE_RANGE, dateRangeObj.getPreviousDateRangeText());

        // For DEVELOPER_API, API counts are read for the full days of the current window in the
        // production bucket. Up to 20 apps are fetched and narrowed to at most 5 production apps,
        // along with up to 5 actions.
        boolean isAppUsageStatsNeeded = false;
        if(limit == Limit.DEVELOPER_API) {
            isAppUsageStatsNeeded = true;
            LocalDateTime startTime = startDate.atTime(0, 0, 0);
            LocalDateTime endTime = endDate.atTime(23, 59, 59);
            Optional<JSONArray> apiCountByApps = ApiUtil.API_LOGGING_UTIL.getDevApiCountByApp(startTime, endTime, false, 20, DataModelConstants.UsageBucket.PRODUCTION);

            JSONArray apiHitCountDetails = apiCountByApps.isPresent() ? getActiveAppByHitCount(apiCountByApps.get()) : new JSONArray();

            Optional<JSONArray> apiCountByActions = ApiUtil.API_LOGGING_UTIL.getDevApiCountByAction(startTime, endTime, false, 5, DataModelConstants.UsageBucket.PRODUCTION);
            allLimitDetails.put(API_COUNT_BY_APPS, apiHitCountDetails);
            allLimitDetails.put(API_COUNT_BY_ACTIONS, apiCountByActions.orElseGet(JSONArray::new));
        }
        allLimitDetails.put(APP_USAGE_STATS, isAppUsageStatsNeeded);
        // True only for a monthly limit with the LAST_THREE_MONTHS range; every other case keeps
        // the comparison.
        allLimitDetails.put(SKIP_PREVIOUS_COMPARISON, isMonthlyLimit && LAST_THREE_MONTHS.equals(dateRange));
        
        return allLimitDetails;
    }

    /**
     * Returns the time of the earliest ZCTransactionDetails row, by sorting TRANSACTION_TIME
     * ascending and fetching one row.
     */
    public static LocalDateTime getFirstPricingTransactionTime() throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
        selectQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "ZCTRANS_ID"));
        selectQuery.addSelectColumn(Column.getColumn("ZCTransactionDetails", "TRANSACTION_TIME"));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("ZCTransactionDetails", "TRANSACTION_TIME"), true));
        selectQuery.setRange(new Range(0, 1));

        return ((Timestamp)DataAccess.get(selectQuery).getRow("ZCTransactionDetails").get("TRANSACTION_TIME")).toLocalDateTime();
    }

    /**
     * Lists each range name with the readable text of its current window. Each entry builds its
     * own DateRange, which looks up the time zone again.
     */
    public static JSONArray getDataAvailableFilters() throws Exception {
        JSONArray availableFilters = new JSONArray();

        availableFilters.put(new JSONObject().put(TODAY, new DateRange(TODAY).getCurrentDateRangeText()));
        availableFilters.put(new JSONObject().put(YESTERDAY, new DateRange(YESTERDAY).getCurrentDateRangeText()));
        availableFilters.put(new JSONObject().put(THIS_WEEK, new DateRange(THIS_WEEK).getCurrentDateRangeText()));
        availableFilters.put(new JSONObject().put(LAST_WEEK, new DateRange(LAST_WEEK).getCurrentDateRangeText()));
        availableFilters.put(new JSONObject().put(THIS_MONTH, new DateRange(THIS_MONTH).getCurrentDateRangeText()));
        availableFilters.put(new JSONObject().put(LAST_MONTH, new DateRange(LAST_MONTH).getCurrentDateRangeText()));
        availableFilters.put(new JSONObject().put(LAST_30_DAYS, new DateRange(LAST_30_DAYS).getCurrentDateRangeText()));
        availableFilters.put(new JSONObject().put(LAST_90_DAYS, new DateRange(LAST_90_DAYS).getCurrentDateRangeText()));
        availableFilters.put(new JSONObject().put(LAST_THREE_MONTHS, new DateRange(LAST_THREE_MONTHS).getCurrentDateRangeText()));

        return availableFilters;
    }

    /**
     * Equal dates give one "dd MMM yyyy" value. Within one year the year is shown only after the
     * end date; across years both dates show it in full.
     */
    private static String getDateRangeText(LocalDate startDate, LocalDate endDate) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd MMM yyyy");

        if (!startDate.equals(endDate)) {
            if (startDate.getYear() == endDate.getYear()) {
                return startDate.format(DateTimeFormatter.ofPattern("dd MMM")) + " - " + endDate.format(formatter);
            } else {
                return startDate.format(formatter) + " - " + endDate.format(formatter);
            }
        } else {
            return startDate.format(formatter);
        }
    }

    /**
     * Converts raw app hit counts into at most 5 display entries. Development apps are skipped and
     * do not count toward the 5; apps whose lookup fails are shown as deleted apps.
     */
    public static JSONArray getActiveAppByHitCount(JSONArray appHits) throws Exception{
        JSONArray arr = new JSONArray();
        JSONObject appHitJson;
        int deletedAppCount = 0;
        for(Object appHitObj : appHits){
            appHitJson = (JSONObject) appHitObj;
            JSONObject obj = new JSONObject();
            ZCApplication app = null;
            boolean isDeletedApp = false;
            Long appId = appHitJson.getLong("app_id");
            try {
                // The continue skips the rest of the body, so a development app adds no entry and
                // leaves deletedAppCount unchanged.
                app = MetaManagerBeanImpl.getInstance().getApplication(appId);
                if(!EnvironmentUtil.isProductionApp(app)) continue; //Skipping Development Apps
            } catch (Exception e) {
                // Any lookup failure marks the app as deleted and gives it the next number, 1, 2
                // and so on, in the order it is met.
                isDeletedApp = true;
                deletedAppCount++;
            }
            if (isDeletedApp) {
                fillDeletedAppDetails(obj, ""+deletedAppCount, appId);
            } else {
                obj.put("app_name", app.getApplicationName());
                populateAppIconDetails(obj,app);
            }
            // Counts are shown in short form, such as 12345 as "12k", while the raw app id goes
            // out as a string.
            obj.put("hit_count", formatNumberMoreThan10k(appHitJson.getLong("count")));
            obj.put("app_id", String.valueOf(appId));
            arr.put(obj);
            if(arr.length() >= 5)break;
        }
        return arr;
    }

    /**
     * Integer division truncates: 9999 stays "9999", 10000 to 999999 become whole thousands (such
     * as 999999 as "999k"), and 2500000 becomes "2m".
     */
    private static String formatNumberMoreThan10k(long number) {
        if (number >= 10000 && number <= 999999) {
            return number / 1000 + "k";
        } else if (number > 999999) {
            return number / 1000000 + "m";
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * Expects getAppIconDetails to return at least four entries, in the order type, value, theme,
     * foreground theme.
     */
    public static void populateAppIconDetails(JSONObject appObj, ZCApplication app) throws Exception {
        List<String> appIconDetails = ZohoCreatorUtil.getAppIconDetails(app);
        appObj.put("app_icon_type", appIconDetails.get(0));
        appObj.put("app_icon_value", appIconDetails.get(1));
        appObj.put("app_icon_theme", appIconDetails.get(2));
        appObj.put("app_icon_foreground_theme", appIconDetails.get(3));
    }

    /**
     *
     * @param obj : It is the object passed to fill details and send to front end
     * @param count : This is the number we use to differentiate between different deleted apps
     * @param appId : This is the actual app ID of the deleted app
     * @throws Exception
     */
    public static void fillDeletedAppDetails(JSONObject obj,String count,long appId) throws Exception{
        // Sets a numbered placeholder name first, so the entry still has a name if the lookup
        // below finds no row or fails.
        DataObject dobj = null;
        RelationalAPI relationalAPI = RelationalAPI.getInstance();
        obj.put("deleted", true); //Explicitly marking the app as deleted
        obj.put("app_name","Deleted Application " + count);
        try (Connection connection = relationalAPI.getConnection()) {
            SelectQuery selQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
            selQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_NAME"));
            // Matches the given application id only while its WebApplication row has DELETED
            // status.
            Criteria cri = ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"),
                    DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 0).
                    and(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0));

            selQuery.setCriteria(cri);
            dobj = AppCreatorUtil.getReadPersistence().get(selQuery);
            // When the row is found, the placeholder is replaced by the stored APPLICATION_NAME,
            // and deleted_flag is added next to the always-set deleted key.
            if ((dobj != null) && (!dobj.isEmpty())) {
                obj.put("app_name", dobj.getFirstRow("APPLICATION_NAME"));
                obj.put("deleted_flag", true);
            }
        } catch (Exception ex) {
            // Failures are only logged, so the caller still gets the placeholder entry.
            LOGGER.log(Level.SEVERE, "Error while fetching app details marked for deletion", ex);
        }
    }

    /**
     * With no current IAM user, as can happen outside a user request, the super admin's user id is
     * returned instead.
     */
    private static Long getCurrentUserId() throws DataAccessException {
        CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
        if(creatorUser != null) {
            return ZCAccountUsers.getInstance().getUserIdFromZuid(creatorUser.getZuid());
        }
        return ZCAccountUsers.getInstance().getSuperAdminEntity().getUserId();
    }

    /**
     * Keeps the input order and drops the super admin, users who have not accepted and users whose
     * email is not active. Each element is cast to Long, so any other type throws
     * ClassCastException.
     */
    private static List<Long> filterActiveUsers(List<Object> usersIds) throws DataAccessException {
        List<Long> activeUsers = new ArrayList<Long>();
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();

        for(Object userIdObj : usersIds) {
            Long userId = (Long) userIdObj;

            if(!accountUsers.isSuperAdmin(userId) && accountUsers.isAccepted(userId) && accountUsers.isUserActive(accountUsers.getEmailId(userId))) {
                activeUsers.add(userId);
            }
        }

        return activeUsers;
    }

    /**
     * Lists accepted non-super-admin users of the current Zoho space for the alert user pickers.
     * Failures are logged and return whatever was gathered up to that point, possibly an empty
     * array.
     */
    private static JSONArray getActiveUsers() {
        JSONArray users = new JSONArray();

        try {
            Long adminUserId = ZCAccountUsers.getInstance().getSuperAdminEntity().getUserId();

            DataObject usersObj = BusinessUtil.getActiveUsers(""+AppCreatorUtil.getZohoSpaceId(), true);
            Iterator<Row> userRows = usersObj.getRows("MyUsers");

            while(userRows.hasNext()) {
                Row userRow = userRows.next();
                Long userId = userRow.getLong("USER_ID");
                String confirmationStatus = userRow.getString("CONFIRMATION_STATUS");

                // Objects.equals compares the boxed ids by value and allows a null USER_ID.
                if (!Objects.equals(userId, adminUserId) && User.InvitationStatus.ACCEPTED.getValue().equals(confirmationStatus)) {
                    JSONObject user = new JSONObject();

                    user.put(USER_ID, "" + userId);
                    user.put(USER_EMAIL, userRow.getString("EMAIL_ID"));
                    user.put(IS_ADMIN, ZCAccountUsers.getInstance().isAllPermissionsEnabled(userId));

                    users.put(user);
                }
            }

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception during getting active users", ex);
        }

        return users;
    }

    /**
     * Returns null for any limit with no entry in limitI18Keys.
     */
    private static String getI18LimitKey(Limit limit) {
            return limitI18Keys.get(limit.getLimitId());
    }

    /**
     * Returns the percentage change rounded to an int: 150 against 100 gives 50, and 50 against
     * 100 gives -50. Either count at 0, or equal counts, give 0, which also prevents division by
     * zero.
     */
    private static int getPeriodicGrowth(double currentCount, double previousCount) {
        int growth = 0;

        if(currentCount > 0 && previousCount > 0 && currentCount != previousCount) {
            growth = (int) Math.round(((currentCount - previousCount) / previousCount)*100);
        }

        return growth;
    }

    /**
     * A usage id counts as a Records id when it matches the records limit in either the production
     * or the pre-production bucket.
     */
    private static boolean isRecordsUsageId(long usageId) {
        AccountUsageMeta accountUsage = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage();

        long recordProductionUsageId = accountUsage.getUsageId(new UsageKey(FnBeanEnums.UsageBucket.PRODUCTION_APPS, FnBeanEnums.LimitKey.RECORD_COUNT));
        long recordPreProductionUsageId = accountUsage.getUsageId(new UsageKey(FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS, FnBeanEnums.LimitKey.RECORD_COUNT));

        return usageId == recordProductionUsageId || usageId == recordPreProductionUsageId;
    }

    /**
     * The alert thresholds offered to clients: eleven steps of 5 from 50% to 100%, listed in
     * declaration order.
     */
    private enum Percentage {
        FIFTY("50%", 50),
        FIFTY_FIVE("55%", 55),
        SIXTY("60%", 60),
        SIXTY_FIVE("65%", 65),
        SEVENTY("70%", 70),
        SEVENTY_FIVE("75%", 75),
        EIGHTY("80%", 80),
        EIGHTY_FIVE("85%", 85),
        NINETY("90%", 90),
        NINETY_FIVE("95%", 95),
        HUNDRED("100%", 100);

        private final String text;
        private final int number;

        Percentage(String text, int number) {
            this.text = text;
            this.number = number;
        }

        private String getText() { return text; }
        private int getNumber() { return number; }

        /**
         * Builds a fresh array of {text, number} pairs on every call, such as {"50%", 50}, in
         * declaration order.
         */
        public static JSONArray getPercentages() {
            JSONArray percentages = new JSONArray();

            for(Percentage percentage : Percentage.values()) {
                JSONObject percentageJson = new JSONObject();

                percentageJson.put(TEXT, percentage.getText());
                percentageJson.put(NUMBER, percentage.getNumber());

                percentages.put(percentageJson);
            }

            return percentages;
        }
    }
}
