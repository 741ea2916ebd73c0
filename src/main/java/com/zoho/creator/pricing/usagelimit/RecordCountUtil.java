/*
 * Tracks an account's record usage by counting rows in form tables and pushing the changes to
 * UsageFnBean. Each count is a COUNT query over a table's "_PK" column. Forms are found by joining
 * WebApplication through Layout, Tab_Layout, Application_Page and Page_Component to Form, shaped
 * by a FormFetchConfig. App-level changes add up every form table of an eligible app into one
 * increment. Form-level changes first pass a per-form eligibility check and then send the given
 * delta. Every public counting method routes failures through log, which always rethrows them
 * unchecked.
 */
package com.zoho.creator.pricing.usagelimit;

import com.adventnet.appcreator.limit.LimitConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Current_Usage;
import com.zoho.creator.functionbean.UsageFnBean;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.functionbean.util.usage.BucketUtil;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.account.AccountUsageMeta;
import com.zoho.creator.metaobject.account.AccountUsageMetaImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.usagetracker.UsageLimitExceededException;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordCountUtil {

    /**
     * Shared metadata manager that resolves forms and applications for the eligibility checks and
     * for decreaseCountForForm.
     */
    private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
    private static final Logger LOGGER = Logger.getLogger(RecordCountUtil.class.getName());

    static final String MAX_RECORD_COUNT_DB_KEY = "MAX_RECORD_COUNT";

    static final long DEFAULT_MAX_COUNT = 1000L;

    static final long DEFAULT_CURRENT_COUNT = 0L;

    /**
     * Options for fetchForms. The defaults drop stateless and third-party forms and select only
     * FORM_ID and TABLE_NAME. The two third-party flags are kept opposite when either is switched
     * on: setFetchThirdPartyFormsEntries(true) calls setFilterThirdPartyForms(false), and
     * setFilterThirdPartyForms(true) calls setFetchThirdPartyFormsEntries(false).
     */
    public static class FormFetchConfig {

        private Long appID;
        private boolean filterStateLessForms = Boolean.TRUE;
        private boolean filterThirdPartyForms = Boolean.TRUE;
        private boolean fetchPageComponentDetails = Boolean.FALSE;
        private boolean fetchThirdPartyFormsEntries = Boolean.FALSE;

        public FormFetchConfig(Long appID) {
            // A null application id fails here with a NullPointerException rather than later
            // inside the query.
            this.appID = Objects.requireNonNull(appID);
        }

        public Long getAppID() {
            return appID;
        }

        public void setFetchPageComponentDetails(boolean fetchPageComponentDetails) {
            this.fetchPageComponentDetails = fetchPageComponentDetails;
        }

        public boolean isFetchPageComponentDetails() {
            return fetchPageComponentDetails;
        }

        public void setFetchThirdPartyFormsEntries(boolean fetchThirdPartyFormsEntries) {
            this.fetchThirdPartyFormsEntries = fetchThirdPartyFormsEntries;
            // The nested call passes false, so it does not call back into this setter and the
            // mutual update stops after one step.
            if (fetchThirdPartyFormsEntries) {
                setFilterThirdPartyForms(Boolean.FALSE);
            }
        }

        public boolean isFetchThirdPartyFormsEntries() {
            return fetchThirdPartyFormsEntries;
        }

        public void setFilterThirdPartyForms(boolean filterThirdPartyForms) {
            this.filterThirdPartyForms = filterThirdPartyForms;
            // Same one-step mutual update as above: passing false back means the other setter does
            // not call this one again.
            if (filterThirdPartyForms) {
                setFetchThirdPartyFormsEntries(Boolean.FALSE);
            }
        }

        public boolean isFilterThirdPartyForms() {
            return filterThirdPartyForms;
        }

        public void setFilterStateLessForms(boolean filterStateLessForms) {
            this.filterStateLessForms = filterStateLessForms;
        }

        public boolean isFilterStateLessForms() {
            return filterStateLessForms;
        }
    }

    /**
     * Loads the Current_Usage row whose KEY is the RECORD_COUNT usage key. Returns null when no
     * such row exists. Any failure is wrapped in a RuntimeException, so callers see no checked
     * exception.
     */
    public static Current_Usage getCurrentUsageEntity() {
        try {
            DataObject dataObject = AppCreatorUtil.getNoTransactionPersistence().get("Current_Usage", CDACriteria.get(Column.getColumn("Current_Usage", "KEY"), Integer.valueOf(LimitConstants.UsageKey.RECORD_COUNT.getIntValue()), 0));
            Current_Usage cu = new Current_Usage();
            Iterator<Row> currentUsageIter = dataObject.getRows("Current_Usage");
            if(!currentUsageIter.hasNext()){
                return null;
            }
            cu.update(currentUsageIter.next());
            return cu;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * When feature 939 is enabled, the count comes from AccountUsageMeta through a UsageKey.
     * Otherwise it is read from the Current_Usage row via getCurrentUsageEntity.
     */
    public static Long getRecordCount() throws Exception {
        Long currentRecCount = 0L;
        if (FeatureUtil.isFeatureEnabled(939)) {

            UsageKey usageKey = null;
            // If no current app link name is set, the key falls back to the PRODUCTION_APPS
            // bucket. Otherwise BucketUtil chooses the bucket for RECORD_COUNT.
            if (FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null) {
                usageKey = new UsageKey(FnBeanEnums.UsageBucket.PRODUCTION_APPS, FnBeanEnums.LimitKey.RECORD_COUNT);
            } else {
                usageKey = BucketUtil.getUsageKey(FnBeanEnums.LimitKey.RECORD_COUNT);
            }
            AccountUsageMeta zcUsage = AccountUsageMetaImpl.getInstance();
            currentRecCount = zcUsage.getCurrentUsage(usageKey);
        } else {
            currentRecCount = getCurrentUsageEntity().getUsage();
        }

        return currentRecCount;
    }

    /**
     * Counts a table's rows by counting its primary-key column, which is named after the table.
     * For table "t1" it runs COUNT("t1_PK") aliased "t1_PK_CNT". The caller owns the connection,
     * which stays open so several tables can be counted on it. The result is 0 when the DataSet
     * has no row.
     */
    public static int getRecordCountForTable(String tableName, RelationalAPI relAPI, Connection connection) throws Exception {

        int count = 0;
        String pkColName = tableName + "_PK";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        Column c = new Column(tableName, pkColName).count();
        c.setColumnAlias(pkColName + "_CNT");
        sq.addSelectColumn(c);
        // Try-with-resources closes the DataSet even when reading the value fails.
        try (DataSet ds = relAPI.executeQuery(sq, connection)) {
            // Index 1 is the single COUNT column, and it is cast to Integer.
            count = ds.next() ? (Integer) ds.getValue(1) : count;
        }
        return count;
    }

    /**
     * Returns a DataObject whose Form rows always carry FORM_ID and TABLE_NAME. When page
     * component details are requested, the rows also carry FORM_TYPE and the page component's
     * DISPLAY_NAME and id. Only forms reached through the app's layout, tabs and pages are
     * returned.
     */
    public static DataObject fetchForms(FormFetchConfig config) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
        query.addJoin(new Join("Layout", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
        query.addJoin(new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
        query.addJoin(new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
        // Page_Component's id is joined to Form's FORM_ID, so each form row matches the page
        // component that holds it.
        query.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
        query.addSelectColumn(new Column("Form", "FORM_ID"));
        query.addSelectColumn(new Column("Form", "TABLE_NAME"));
        if (config.isFetchPageComponentDetails()) {
            query.addSelectColumn(new Column("Form", "FORM_TYPE"));
            query.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
            query.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        }

        Criteria criteria = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), config.getAppID(), 0);
        criteria = criteria.and(CDACriteria.get(new Column("Page_Component", "PAGE_ID"), Integer.valueOf(0), 1));
        if (config.isFilterStateLessForms()) {
            criteria = criteria.and(CDACriteria.get(new Column("Form", "FORM_TYPE"), Integer.valueOf(1), 0));
        }
        // The Third_Party_Form join is added only when a third-party flag needs it. With the
        // defaults (filter on, fetch off) the join is added and THIRD_PARTY_FORM_ID is compared
        // against null. It is not selected.
        if (config.isFetchThirdPartyFormsEntries() || config.isFilterThirdPartyForms()) {
            query.addJoin(new Join("Form", "Third_Party_Form", new String[]{"FORM_ID"}, new String[]{"THIRD_PARTY_FORM_ID"}, 1));

            if (config.isFilterThirdPartyForms()) {
                criteria = criteria.and(CDACriteria.get(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"), null, 0));
            }
            if (config.isFetchThirdPartyFormsEntries()) {
                query.addSelectColumn(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"));
            }
        }

        query.setCriteria(criteria);

        return AppCreatorUtil.getPersistenceLite().get(query);
    }

    /**
     * A form counts only if it is not an inline subform, not stateless, not third-party, its app
     * passes isEligibleAppToChangeCount, and it does not sit on the Blueprint_Components page.
     * Because && short-circuits, the blueprint page lookup runs only when every earlier check
     * passes.
     */
    private static boolean isEligibleToChangeCount(long formID) throws Exception {
        ZCForm zcForm = MMB.getForm(formID);

        return !zcForm.isInlineSubForm() && !zcForm.isStatelessForm() && !zcForm.isThirdpartyForm() && isEligibleAppToChangeCount(zcForm.getApplicationMeta()) && !isBlueprintHiddenForm(formID);

    }

    /**
     * Apps of type 3 or 4 are left out of record counting. fetchEligibleApps filters APP_TYPE
     * against the same two values, so both places must change together.
     */
    private static boolean isEligibleAppToChangeCount(ZCApplication zcApplication) {

        int appType = zcApplication.getAppType();
        return appType != 3
                && appType != 4;


    }

    /**
     * Never returns normally. A UsageLimitExceededException is rethrown without logging. Any other
     * exception is logged at SEVERE with the RECORDCOUNTVARIATIONDEBUGLOG prefix. Runtime
     * exceptions are rethrown as they are, and checked ones are wrapped in a RuntimeException.
     */
    private static void log(Exception e) {
        if (!(e instanceof UsageLimitExceededException)) {
            String message = "RECORDCOUNTVARIATIONDEBUGLOG ::  " + e.getMessage();
            LOGGER.log(Level.SEVERE, message, e);
        }
        RuntimeException exception;
        if (e instanceof RuntimeException) {
            exception = (RuntimeException) e;
        } else {
            exception = new RuntimeException(e);
        }
        throw exception;
    }

    /**
     * Selects application ids, starting from AppCreatorUtil's excludable-app criteria and adding
     * the APP_TYPE filter. The bucket filter applies only when a bucket is passed and feature 939
     * is enabled. A null bucket therefore covers every matching app.
     */
    private static DataObject fetchEligibleApps(Integer usageBucket) throws DataAccessException {
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));

        Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria();
        criteria = criteria.and(CDACriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[]{Integer.valueOf(3), Integer.valueOf(4)}, 9));
        if(usageBucket != null && FeatureUtil.isFeatureEnabled(939)){
            criteria = criteria.and(CDACriteria.get(new Column("WebApplication", "USAGE_BUCKET"), usageBucket, 0));
        }
        selectQuery.setCriteria(criteria);
        return AppCreatorUtil.getPersistenceLite().get(selectQuery);
    }

    /**
     * A null bucket means apps from every usage bucket are counted.
     */
    public static int getTotalRecordCount() {
        return getTotalRecordCount(null);
    }

    /**
     * Counts the records in the forms of all eligible applications,
     * limited to the given usage bucket when one is passed.
     *
     * @return total record count
     */
    public static int getTotalRecordCount(Integer usageBucket) {
        int count = 0;
        try {
            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            Iterator<Row> apps = fetchEligibleApps(usageBucket).getRows("WebApplication");
            while(apps.hasNext()) {
                // Default FormFetchConfig, so stateless and third-party forms of each app are left
                // out of the total.
                final DataObject formDO = fetchForms(new FormFetchConfig((Long) apps.next().get("APPLICATION_ID")));
                Iterator<Row> forms = formDO.getRows("Form");
                // One connection per app is shared by all of that app's table counts and closed
                // before the next app is read.
                try (Connection connection = relationalAPI.getConnection()) {
                    while (forms.hasNext()) {
                        String tableName = (String) forms.next().get("TABLE_NAME");
                        count += getRecordCountForTable(tableName, relationalAPI, connection);
                    }
                }
            }
        } catch (Exception e) {
            // log always throws, so on failure the method exits with an exception instead of
            // returning a partial count.
            log(e);
        }
        return count;
    }

    /**
     * Method to Increase record count by the records of the specified Application
     *
     * @param appID application id
     */
    public static void addCountForApp(long appID) {
        addCountForApp(appID, Boolean.FALSE);
    }

    /**
     * Method to Increase record count by the records of the specified Application
     *
     * @param appID application id
     * @param skipException whether to skip the usage limit exception
     */
    public static void addCountForApp(long appID, boolean skipException) {
        changeCountForApp(appID, Boolean.TRUE, skipException);
    }

    /**
     * Method to Reduce record count by the records of the specified Application
     *
     * @param appID application id
     */
    public static void reduceCountForApp(long appID) {
        reduceCountForApp(appID, Boolean.FALSE);
    }

    /**
     * Method to Reduce record count by the records of the specified Application
     *
     * @param appID application id
     * @param skipException whether to skip the usage limit exception
     */
    public static void reduceCountForApp(long appID, boolean skipException) {
        changeCountForApp(appID, Boolean.FALSE, skipException);
    }

    /**
     * Sums the row counts of all the app's fetched form tables, negated when add is false, and
     * sends them as a single increment. For example, two forms holding 5 and 7 records with add
     * false send -12. Only the app-type check and fetchForms' stateless and third-party filters
     * apply here. The per-form subform and blueprint checks do not run.
     */
    private static void changeCountForApp(long appID, boolean add, boolean skipException) {
        try {
            final boolean isEligibleApp = isEligibleAppToChangeCount(MMB.getApplication(Long.valueOf(appID)));
            if (isEligibleApp) {
                long count = 0;
                RelationalAPI relationalAPI = RelationalAPI.getInstance();
                DataObject formDO = fetchForms(new FormFetchConfig(appID));
                Iterator<Row> itr = formDO.getRows("Form");
                try (Connection connection = relationalAPI.getConnection()) {
                    while (itr.hasNext()) {
                        Row row = itr.next();
                        String tableName = (String) row.get("TABLE_NAME");
                        int formRecordCount = getRecordCountForTable(tableName, relationalAPI, connection);
                        count += add ? formRecordCount : -formRecordCount;
                    }
                }
                // An app with no fetched forms still sends an increment of 0. skipException is
                // passed through to UsageFnBean as given.
                UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.RECORD_COUNT, count, skipException);
            }
        } catch (Exception e) {
            log(e);
        }

    }

    /**
     * Counts the form's table as it is now and subtracts that whole count. It always passes false
     * for skipping the usage-limit exception. The form is looked up again to get its table name.
     */
    public static void decreaseCountForForm(long formID) {
        try {
            if (isEligibleToChangeCount(formID)) {
                RelationalAPI relAPI = RelationalAPI.getInstance();
                try (Connection conn = relAPI.getConnection()) {
                    long count = getRecordCountForTable(MMB.getForm(formID).getTableName(), relAPI, conn);
                    UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.RECORD_COUNT, -count, false);
                }
            }
        } catch (Exception e) {
            log(e);
        }
    }

    /**
     * The int count is widened to long and passed on with skipCountException false.
     */
    public static void increaseCountForForm(long formID, int count) {
        changeCountForForm(formID, count, Boolean.FALSE);
    }

    public static void increaseCountForForm(long formID, int count, boolean skipCountException) {
        changeCountForForm(formID, count, skipCountException);
    }

    /**
     * Negates the count, so decreaseCountForForm(id, 3) sends -3 to changeCountForForm.
     */
    public static void decreaseCountForForm(long formID, int count) {
        changeCountForForm(formID, -count, Boolean.FALSE);
    }

    public static void decreaseCountForForm(long formID, int count, boolean skipCountException) {
        changeCountForForm(formID, -count, skipCountException);
    }

    /**
     * Sends the signed delta only when the form passes isEligibleToChangeCount. Otherwise the
     * usage is left untouched.
     */
    private static void changeCountForForm(long formID, long count, boolean skipCountException) {
        try {
            if (isEligibleToChangeCount(formID)) {
                UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.RECORD_COUNT, count, skipCountException);
            }
        } catch (Exception e) {
            log(e);
        }
    }

    /**
     * Finds the Application_Page for the form's page id through its application. The result is
     * true only when that page's link name equals "Blueprint_Components", and false when no page
     * is found. On any failure it logs the form id and rethrows the original exception.
     */
    private static boolean isBlueprintHiddenForm(Long formId) throws Exception {
        boolean isBpHiddenForm = false;
        try {
            ZCForm form = MMB.getForm(formId);
            Application_Page application_page = form.getApplicationMeta().getApplicationPageEntity(form.getPageId());
            if (application_page != null) {
                isBpHiddenForm = application_page.getPageLinkName().equals("Blueprint_Components");
            }
            return isBpHiddenForm;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in checking form is Blueprint Hidden form for the form id : {0}",new Object[]{formId.toString()});
            throw ex;
        }
    }

}
