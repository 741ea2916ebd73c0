/*
 * Keeps the account's record-count usage in step with the rows stored in form tables. fetchForms
 * finds an application's forms by joining its layout, tab, page and page-component chain.
 * getRecordCountForTable then counts each form table with COUNT over its primary-key column.
 * Per-app changes count every fetched form table and send one signed total to UsageFnBean.
 * Per-form changes send a caller-given delta, or the table's full count, and only after the form
 * and its app pass the eligibility checks. Any failure goes through log, which rethrows it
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.metaobject.account.AccountUsageMeta;
import com.zoho.creator.metaobject.account.AccountUsageMetaImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.usagetracker.UsageLimitExceededException;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordCountUtil {
	
	private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	private static final Logger LOGGER = Logger.getLogger(RecordCountUtil.class.getName());
	
	static final String  MAX_RECORD_COUNT_DB_KEY = "MAX_RECORD_COUNT";
	static final long DEFAULT_MAX_COUNT = 1000l;
	static final long DEFAULT_CURRENT_COUNT = 0l;

	/**
	 * Options for fetchForms. By default stateless and third-party forms are filtered out and no
	 * extra columns are selected. The two third-party flags are kept mutually exclusive by their
	 * setters.
	 */
	public static class FormFetchConfig {
		
		private Long appID;
		private boolean filterStateLessForms = Boolean.TRUE;
		private boolean filterThirdPartyForms = Boolean.TRUE;
		private boolean fetchPageComponentDetails = Boolean.FALSE;
		private boolean fetchThirdPartyFormsEntries = Boolean.FALSE;
		
		public FormFetchConfig(Long appID) {
			// A null app ID fails here with NullPointerException rather than later inside the
			// query criteria.
			this.appID = Objects.requireNonNull(appID);
		}
		
		public Long getAppID() { return appID; }
		
		public void setFetchPageComponentDetails(boolean fetchPageComponentDetails) {
			this.fetchPageComponentDetails = fetchPageComponentDetails;
		}
		public boolean isFetchPageComponentDetails() { return fetchPageComponentDetails; }
		
		public void setFetchThirdPartyFormsEntries(boolean fetchThirdPartyFormsEntries) {
			this.fetchThirdPartyFormsEntries = fetchThirdPartyFormsEntries;
			// Fetching third-party IDs while also filtering third-party forms out would leave that
			// column empty, so enabling fetch turns the filter off. The call back into
			// setFilterThirdPartyForms passes false, so it does not recurse again.
			if(fetchThirdPartyFormsEntries) {
				setFilterThirdPartyForms(Boolean.FALSE);
			}
		}
		public boolean isFetchThirdPartyFormsEntries() { return fetchThirdPartyFormsEntries; }
		
		/**
		 * @param filterThirdPartyForms if set to true, then forms having an entry in Third_Party_Form will be excluded from the select query
		 */
		public void setFilterThirdPartyForms(boolean filterThirdPartyForms) {
			this.filterThirdPartyForms = filterThirdPartyForms;
			// Mirror of setFetchThirdPartyFormsEntries: enabling the filter disables fetching.
			// Passing false stops the mutual calls after one step.
			if(filterThirdPartyForms) {
				setFetchThirdPartyFormsEntries(Boolean.FALSE);
			}
		}
		public boolean isFilterThirdPartyForms() { return filterThirdPartyForms; }
		
		public void setFilterStateLessForms(boolean filterStateLessForms) {
			this.filterStateLessForms = filterStateLessForms;
		}
		public boolean isFilterStateLessForms() { return filterStateLessForms; }
	}
	
	public static Current_Usage getCurrentUsageEntity() {
		try {
			// Looks up Current_Usage rows whose KEY is the RECORD_COUNT usage key, read outside a
			// transaction.
			DataObject dataObject = AppCreatorUtil.getNoTransactionPersistence().get("Current_Usage", ZCCriteria.get(Column.getColumn("Current_Usage", "KEY"), LimitConstants.UsageKey.RECORD_COUNT.getIntValue(), 0));
			Current_Usage currentUsageEntity = new Current_Usage();
			Iterator<Row> currentUsageIter = dataObject.getRows("Current_Usage");
			// Only the first matching row is used. Null is returned when none exists, and any
			// lookup failure is rethrown as RuntimeException.
			if (currentUsageIter.hasNext()) {
				currentUsageEntity.update(currentUsageIter.next());
			}
			else {
				return null;
			}
			return currentUsageEntity;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public static Long getRecordCount() throws Exception{
		
		UsageKey usageKey = null;
		// Without a current app link name the production-apps bucket is used directly; otherwise
		// BucketUtil chooses the bucket for RECORD_COUNT.
		if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null){
			usageKey = new UsageKey(FnBeanEnums.UsageBucket.PRODUCTION_APPS, FnBeanEnums.LimitKey.RECORD_COUNT);	
		}else{
			usageKey = BucketUtil.getUsageKey(FnBeanEnums.LimitKey.RECORD_COUNT);		
		}
		
		AccountUsageMeta zcUsage = AccountUsageMetaImpl.getInstance();
		return zcUsage.getCurrentUsage(usageKey);
	}

	/**
	 * Assumes the table has a primary-key column named after it, for example "T1" gives "T1_PK"
	 * with alias "T1_PK_CNT". The connection belongs to the caller and is not closed here. The
	 * result is 0 if the query returns no row, and the value must come back as an Integer or the
	 * cast fails.
	 */
	public static int getRecordCountForTable(String tableName, RelationalAPI relAPI, Connection connection) throws Exception {
		int count = 0;
		String pkColName = tableName + "_PK";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		Column c = new Column(tableName, pkColName).count();
		c.setColumnAlias(pkColName+"_CNT");
		sq.addSelectColumn(c);
		try(DataSet ds = relAPI.executeQuery(sq, connection)) {
			if (ds.next()) {
				count = (Integer) ds.getValue(1);
			}
		}
		return count;
	}

	public static DataObject fetchForms(FormFetchConfig config) throws DataAccessException {
	    SelectQuery subQuery = new SelectQueryImpl(new Table("WebApplication"));
	    // The joins walk from the application to its layout, tabs, pages, page components and then
	    // forms; a form's FORM_ID matches its PAGE_COMPONENT_ID.
	    subQuery.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
	    subQuery.addJoin(new Join("Layout", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
	    subQuery.addJoin(new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
	    subQuery.addJoin(new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
	    subQuery.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
	    subQuery.addSelectColumn(new Column("Form", "FORM_ID"));
	    subQuery.addSelectColumn(new Column("Form", "TABLE_NAME"));
	    // Form type, display name and component ID are added only on request; callers in this
	    // class read just TABLE_NAME.
	    if(config.isFetchPageComponentDetails()) {
		    subQuery.addSelectColumn(new Column("Form", "FORM_TYPE"));
		    subQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		    subQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
	    }
	    Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), config.getAppID(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), 0, 1));
		if(config.isFilterStateLessForms()) {
			criteria = criteria.and(ZCCriteria.get(new Column("Form", "FORM_TYPE"), 1, 0));
		}
		// The Third_Party_Form join is added only when one of the third-party options needs it, so
		// the default query touches that table only for the filter.
		if(config.isFetchThirdPartyFormsEntries() || config.isFilterThirdPartyForms()) {
			subQuery.addJoin(new Join("Form", "Third_Party_Form", new String[] {"FORM_ID"}, new String[] {"THIRD_PARTY_FORM_ID"}, 1));
			if(config.isFilterThirdPartyForms()) {
				// Keeps only forms with no matching Third_Party_Form row, as the setter's javadoc
				// describes.
				criteria = criteria.and(ZCCriteria.get(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"), null, 0));
			}
			if(config.isFetchThirdPartyFormsEntries()) {
				subQuery.addSelectColumn(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"));
			}
		}
		subQuery.setCriteria(criteria);
		return AppCreatorUtil.getPersistenceLite().get(subQuery);
	}
	
	/**
	 * The checks short-circuit in order, so the page lookup in isBlueprintHiddenForm runs only for
	 * forms that pass every other check.
	 */
	private static boolean isEligibleToChangeCount(long formID) throws Exception {
		ZCForm zcForm = (ZCForm) MMB.getForm(formID);
		return !zcForm.isInlineSubForm() && !zcForm.isStatelessForm() && !zcForm.isThirdpartyForm() && isEligibleAppToChangeCount(zcForm.getApplicationMeta()) && !isBlueprintHiddenForm(formID);
	}
	private static boolean isEligibleAppToChangeCount(ZCApplication zcApplication) {
		int appType = zcApplication.getAppType();
		// The same two app types appear in fetchEligibleApps' criteria, so the per-app, per-form
		// and total counts all treat these apps alike.
		return !(appType == 3 || appType == 4);
	}
	
	/**
	 * Never returns normally. Usage-limit exceptions are rethrown without logging; others are
	 * logged at SEVERE with a searchable prefix. Checked exceptions are wrapped in
	 * RuntimeException.
	 */
	private static void log(Exception e) {
		if(!(e instanceof UsageLimitExceededException)) {
			String message = "RECORDCOUNTVARIATIONDEBUGLOG ::  "+e.getMessage();
			LOGGER.log(Level.SEVERE, message, e);	
		}
		throw e instanceof RuntimeException? (RuntimeException)e : new RuntimeException(e);
	}
	
	private static DataObject fetchEligibleApps(Integer usageBucket) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		
		Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria();
		criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[] {3, 4} , 9));
		
		// A null bucket adds no USAGE_BUCKET condition, so eligible apps in every bucket are
		// counted.
		if(usageBucket != null) {
			criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "USAGE_BUCKET"), usageBucket, 0));
		}
		
		selectQuery.setCriteria(criteria);
		
		return AppCreatorUtil.getPersistenceLite().get(selectQuery);
	}
	
	public static int getTotalRecordCount() {
		return getTotalRecordCount(null);
	}
	
	/**
	 * Sums the default-fetched form tables across all eligible apps, opening and closing one
	 * connection per app. Any failure propagates through log instead of returning a partial count.
	 */
	public static int getTotalRecordCount(Integer usageBucket) {
		int count = 0;
		try {
			RelationalAPI relationalAPI = RelationalAPI.getInstance();
			DataObject eligibleApps = fetchEligibleApps(usageBucket);
			Iterator<Row> apps = eligibleApps.getRows("WebApplication");
			while(apps.hasNext()) {
				DataObject formDO = fetchForms(new FormFetchConfig((Long) apps.next().get("APPLICATION_ID")));
				Iterator<Row> forms = formDO.getRows("Form");
				try(Connection connection= relationalAPI.getConnection()){
					while(forms.hasNext()) {
						count += getRecordCountForTable((String) forms.next().get("TABLE_NAME"), relationalAPI, connection);
					}
				}
			}
		} catch (Exception ex) {
			log(ex);
		}
		return count;
	}
	
	public static void addCountForApp(long appID) {
		addCountForApp(appID, Boolean.FALSE);
	}
	/**
	 * skipException is passed through to UsageFnBean.incrementCurrentCount unchanged.
	 */
	public static void addCountForApp(long appID, boolean skipException) {
		changeCountForApp(appID, Boolean.TRUE, skipException);
	}
	
	public static void reduceCountForApp(long appID) {
		reduceCountForApp(appID, Boolean.FALSE);
	}
	public static void reduceCountForApp(long appID, boolean skipException) {
		changeCountForApp(appID, Boolean.FALSE, skipException);
	}
	
	/**
	 * Counts the records of every form table of the app, so avoid calling it inside loops.
	 * @param appID
	 * @param add
	 * @param skipException
	 */
	private static void changeCountForApp(long appID, boolean add, boolean skipException) {
		try {
			// Only the app type is checked here. Per-form flags such as inline subform or
			// blueprint hidden are not, beyond the stateless and third-party filtering that
			// fetchForms does by default.
			if(isEligibleAppToChangeCount(MMB.getApplication(appID))) {
				long count = 0;
				RelationalAPI relationalAPI = RelationalAPI.getInstance();
				DataObject formDO = fetchForms(new FormFetchConfig(appID));
				Iterator<Row> itr = formDO.getRows("Form");
				try(Connection connection= relationalAPI.getConnection()){
					while(itr.hasNext()) {
						int formRecordCount = getRecordCountForTable((String) itr.next().get("TABLE_NAME"), relationalAPI, connection);
						// Example: two forms holding 10 and 5 records give +15 when adding or -15
						// when reducing. The counter is changed once, only after every table has
						// been counted, so a failure partway leaves it untouched.
						count += add ? formRecordCount : -formRecordCount;
					}
				}
				UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.RECORD_COUNT, count, skipException);
			}
		} catch (Exception ex) {
			log(ex);
		}
	}
	
	/**
	 * Subtracts the form table's full current row count, and never skips the usage exception.
	 */
	public static void decreaseCountForForm(long formID) {
		try {
			if(isEligibleToChangeCount(formID)) {
				RelationalAPI relAPI = RelationalAPI.getInstance();
				try(Connection conn= relAPI.getConnection()){
					long count = getRecordCountForTable(MMB.getForm(formID).getTableName(), relAPI, conn);
					UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.RECORD_COUNT, -count, false);
				}	
			}
		} catch (Exception ex) {
			log(ex);
		}
	}
	
	public static void increaseCountForForm(long formID, int count) {
		changeCountForForm(formID, count, Boolean.FALSE);
	}
	
	public static void increaseCountForForm(long formID, int count,boolean skipCountException) {
		changeCountForForm(formID, count, skipCountException);
	}
	
	/**
	 * The count is negated here, so decreaseCountForForm(id, 3) sends -3; the int is widened to
	 * long on the way to changeCountForForm.
	 */
	public static void decreaseCountForForm(long formID, int count) {
		changeCountForForm(formID, -count, Boolean.FALSE);
	}
	
	public static void decreaseCountForForm(long formID, int count,boolean skipCountException) {
		changeCountForForm(formID, -count, skipCountException);
	}
	
	/**
	 * An ineligible form changes nothing and raises nothing. For eligible forms the signed delta
	 * goes straight to the usage counter.
	 */
	private static void changeCountForForm(long formID, long count,boolean skipCountException) {
		try {
			if(isEligibleToChangeCount(formID)) {
				UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.RECORD_COUNT, count,skipCountException);
			}
		} catch (Exception ex) {
			log(ex);
		}
	}
	
    /**
     * A form counts as blueprint hidden only when its application page exists and its link name is
     * "Blueprint_Components"; a missing page gives false. Any failure, including a null link name,
     * is logged with the form ID and rethrown.
     */
    private static boolean isBlueprintHiddenForm(Long formId) throws Exception {
    	boolean isBpHiddenForm = false;
		try {
			ZCForm form = (ZCForm)MMB.getForm(formId);
    		Application_Page application_page = form.getApplicationMeta().getApplicationPageEntity(form.getPageId());
    		if (application_page != null) {
    			isBpHiddenForm = application_page.getPageLinkName().equals("Blueprint_Components");
    		}
    		return isBpHiddenForm;
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in checking form is Blueprint Hidden form for the form id : {0}", new Object[] { formId.toString() });
			throw ex;
		}
    }
}
