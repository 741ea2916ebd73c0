/*
 * Keeps the account's record-count usage in step with the rows held in form tables. fetchForms
 * picks an application's forms under a FormFetchConfig, and getRecordCountForTable counts one
 * table's rows over a connection the caller owns. The app-level and form-level methods turn those
 * counts, or a delta the caller supplies, into signed calls to UsageFnBean.incrementCurrentCount.
 * Every failure goes through log, which rethrows it unchecked, so none of the public count methods
 * fail quietly.
 */
package com.zoho.creator.pricing.usagelimit;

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
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.functionbean.UsageFnBean;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.functionbean.util.usage.BucketUtil;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.AccountUsageMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.usagetracker.UsageLimitExceededException;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordCountUtil {

	private static final Logger LOGGER = Logger.getLogger(RecordCountUtil.class.getName());
	
	static final String MAX_RECORD_COUNT_DB_KEY = "MAX_RECORD_COUNT";
	static final long DEFAULT_MAX_COUNT = 1000;
	static final long DEFAULT_CURRENT_COUNT = 0L;
	
	/**
	 * Options for fetchForms. By default stateless forms and third-party forms are filtered out,
	 * and neither page-component columns nor third-party ids are selected.
	 */
	public static class FormFetchConfig {
		private Long appID;
		
		private boolean filterStateLessForms = Boolean.TRUE;
		private boolean filterThirdPartyForms = Boolean.TRUE;
		private boolean fetchPageComponentDetails = Boolean.FALSE;
		private boolean fetchThirdPartyFormsEntries = Boolean.FALSE;
		
		public FormFetchConfig(Long appID) {
			super();
			// A null appID fails here with NullPointerException rather than later inside the query
			// criteria.
			this.appID = Objects.requireNonNull(appID);
		}
		
		public Long getAppID() {
			return this.appID;
		}
		
		public void setFetchPageComponentDetails(boolean fetchPageComponentDetails) {
			this.fetchPageComponentDetails = fetchPageComponentDetails;
		}
		
		public boolean isFetchPageComponentDetails() {
			return this.fetchPageComponentDetails;
		}
		
		public void setFetchThirdPartyFormsEntries(boolean fetchThirdPartyFormsEntries) {
			this.fetchThirdPartyFormsEntries = fetchThirdPartyFormsEntries;
			// The two third-party flags are kept exclusive. Turning either one on turns the other
			// off, and the call back passes false, so it does not recurse; turning a flag off
			// leaves the other flag as it is.
			if (fetchThirdPartyFormsEntries) setFilterThirdPartyForms(Boolean.FALSE);
		}
		
		public boolean isFetchThirdPartyFormsEntries() {
			return this.fetchThirdPartyFormsEntries;
		}
		
		public void setFilterThirdPartyForms(boolean filterThirdPartyForms) {
			this.filterThirdPartyForms = filterThirdPartyForms;
			if (filterThirdPartyForms) setFetchThirdPartyFormsEntries(Boolean.FALSE);
		}
		
		public boolean isFilterThirdPartyForms() {
			return this.filterThirdPartyForms;
		}
		
		public void setFilterStateLessForms(boolean filterStateLessForms) {
			this.filterStateLessForms = filterStateLessForms;
		}
		
		public boolean isFilterStateLessForms() {
			return this.filterStateLessForms;
		}
	}
	
	/**
	 * Returns the stored usage for the account, not a live table count. With no current app link
	 * name the production-apps bucket is used; otherwise BucketUtil chooses the bucket.
	 */
	public static Long getRecordCount() throws Exception {
		UsageKey usageKey = null;
		if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null) {
			usageKey = new UsageKey(FnBeanEnums.UsageBucket.PRODUCTION_APPS, FnBeanEnums.LimitKey.RECORD_COUNT);
		} else {
			usageKey = BucketUtil.getUsageKey(FnBeanEnums.LimitKey.RECORD_COUNT);
		}
		AccountUsageMeta zcUsage = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage();
		return zcUsage.getCurrentUsage(usageKey);
	}
	
	@SuppressWarnings("resource")//will not close the given connection
	public static int getRecordCountForTable(String tableName,RelationalAPI relAPI,Connection connection) throws Exception {
		int count = 0;
		String pkColName = tableName+"_PK";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		Column c = new Column(tableName, pkColName).count();
		c.setColumnAlias(pkColName+"_CNT");
		sq.addSelectColumn(c);	
		try(DataSet ds = relAPI.executeQuery(sq, connection)) {
			// An empty result set leaves the count at 0.
			count = ds.next() ? (int)ds.getValue(1) : count;
		}
		return count;
	}
	/**
	 * Joins WebApplication to Page_Component on APPLICATION_ID, and Page_Component to Form where
	 * PAGE_COMPONENT_ID equals FORM_ID, then selects the id and table name of each form. Callers
	 * read the results from the "Form" rows.
	 */
	public static DataObject fetchForms(FormFetchConfig config) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addJoin(new Join("WebApplication","Page_Component",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		query.addJoin(new Join("Page_Component","Form",new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},2));
		query.addSelectColumn(new Column("Form", "FORM_ID"));
		query.addSelectColumn(new Column("Form", "TABLE_NAME"));
		
		if (config.isFetchPageComponentDetails()) {
			query.addSelectColumn(new Column("Form", "FORM_TYPE"));
			query.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
			query.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
			query.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		}
		
		Criteria criteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),config.getAppID(),0);
		// Only forms of the normal, blueprint and third-party categories are considered.
		criteria = criteria.and(ZCCriteria.get(new Column("Form", "CATEGORY"), new int[]{FormEnums.FormCategory.NORMAL_FORM.getFormCategory(),FormEnums.FormCategory.BLUEPRINT_FORM.getFormCategory(),FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory()}, 8));
		
		//by default
		if (config.isFilterStateLessForms()) criteria = criteria.and(ZCCriteria.get(new Column("Form", "FORM_TYPE"), 1, 0));
		
		// Third_Party_Form is joined only when a third-party flag is set. Because the setters keep
		// those flags exclusive, at most one of the null-id criterion and the extra id column is
		// added. When both flags are off there is no join at all.
		if (config.isFetchThirdPartyFormsEntries() || config.isFilterThirdPartyForms()) {
			query.addJoin(new Join("Form", "Third_Party_Form", new String[] {"FORM_ID"}, new String[] {"THIRD_PARTY_FORM_ID"}, 1));
			
			//by default
			if (config.isFilterThirdPartyForms()) criteria = criteria.and(ZCCriteria.get(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"), null, 0));
			if (config.isFetchThirdPartyFormsEntries()) query.addSelectColumn(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"));
		}
		
		query.setCriteria(criteria);
		return AppCreatorUtil.getPersistenceLite().get(query);
	}
	/**
	 * Defers to the form's own canTrackRecordUsage. The cast assumes the meta manager returns a
	 * ZCForm for this id.
	 */
	private static boolean isEligibleToChangeCount(long formID) throws Exception{
		ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formID);
		return zcForm.canTrackRecordUsage();
	}
	
	private static boolean isEligibleAppToChangeCount(ZCApplication zcApplication) {
		return zcApplication.getAppType().intValue() != 4;//apps of type 4 are not counted
	}
	/**
	 * Always throws. A UsageLimitExceededException is rethrown without a log entry; other
	 * exceptions are logged as SEVERE first. Checked exceptions are wrapped in RuntimeException,
	 * and runtime exceptions pass through unchanged.
	 */
	private static void log(Exception e) {
		if (!(e instanceof UsageLimitExceededException)) {
			String message = "RECORDCOUNTVARIATIONDEBUGLOG ::  "+e.getMessage();
			LOGGER.log(Level.SEVERE, message,e);
		}
		RuntimeException exception;
		if (e instanceof RuntimeException) {
			exception = (RuntimeException)e;
		} else {
			exception = new RuntimeException(e);
		}
		throw exception;
	}
	
	//apps of type 4 are left out
	private static DataObject fetchEligibleApps(Integer usageBucket) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		Criteria criteria  = AppCreatorUtil.filterAllExcludableAppsCriteria();
		criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[]{Integer.valueOf(4)}, 9));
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
	 * Recounts every eligible app from its tables, using the default FormFetchConfig for each app.
	 * On any failure log throws, so the return below is reached only on success.
	 */
	public static int getTotalRecordCount(Integer usageBucket) {
		int count = 0;
		try {
			RelationalAPI relationalAPI = RelationalAPI.getInstance();
			Iterator<Row> apps = fetchEligibleApps(usageBucket).getRows("WebApplication");
			while (apps.hasNext()) {
				DataObject formDO = fetchForms(new FormFetchConfig((Long)apps.next().get("APPLICATION_ID")));
				Iterator<Row> forms = formDO.getRows("Form");
				// One connection per app is shared by all of that app's forms and closed once its
				// forms are counted.
				try (Connection con = relationalAPI.getConnection()) {
					while (forms.hasNext()) {
						count += getRecordCountForTable((String)forms.next().get("TABLE_NAME"), relationalAPI, con);
					}
				}
			}
			
		} catch (Exception e) {
			log(e);
		}
		return count;
	}
	
	public static void addCountForApp(long appID) {
		addCountForApp(appID, Boolean.FALSE);
	}
	
	public static void addCountForApp(long appID,boolean skipException) {
		changeCountForApp(appID, Boolean.TRUE, skipException);
	}
	
	public static void reduceCountForApp(long appID) {
		reduceCountForApp(appID, Boolean.FALSE);
	}
	
	public static void reduceCountForApp(long appID,boolean skipException) {
		changeCountForApp(appID, Boolean.FALSE, skipException);
	}
	/**
	 * Reads the current table sizes, so it reflects only the rows present when it is called. For
	 * example, forms with 10 and 5 rows and add=false give a count of -15. That sum is sent in a
	 * single incrementCurrentCount call.
	 */
	private static void changeCountForApp(long appID,boolean add,boolean skipException) {
		try {
			// Apps of the excluded type fall through without any change to usage.
			boolean isEligibleAppToChangeCount = isEligibleAppToChangeCount(MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appID)));
			if (isEligibleAppToChangeCount) {
				
				long count = 0;
				RelationalAPI relationalAPI = RelationalAPI.getInstance();
				DataObject formDO = fetchForms(new FormFetchConfig(appID));
				Iterator<Row> itr = formDO.getRows("Form");
				int formRecordCount;
				try (Connection con = relationalAPI.getConnection()) {
					while (itr.hasNext()) {
						formRecordCount = getRecordCountForTable((String)itr.next().get("TABLE_NAME"), relationalAPI, con);
						count += add ? formRecordCount : -formRecordCount;
					}
				}
				// the usage is updated once with the summed count of all forms
				UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.RECORD_COUNT, count, skipException);
			}
		} catch (Exception e) {
			log(e);
		}
	}
	/**
	 * Subtracts the form's whole current table size rather than a caller-supplied number. The
	 * table name comes from the form meta, and usage-limit exceptions are not skipped.
	 */
	public static void decreaseCountForForm(long formID) {
		try {
			if (isEligibleToChangeCount(formID)) {
				RelationalAPI relAPI = RelationalAPI.getInstance();
				try (Connection conn = relAPI.getConnection()) {
					long count = getRecordCountForTable(MetaManagerBeanImpl.getInstance().getForm(formID).getTableName(), relAPI,conn);
					UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.RECORD_COUNT, -count, Boolean.FALSE);
				}
			}
		} catch (Exception e) {
			log(e);
		}
	}
	/**
	 * Adds a delta given by the caller; no table is read.
	 */
	public static void increaseCountForForm(long formID,int count) {
		changeCountForForm(formID,count, Boolean.FALSE);
	}
	public static void increaseCountForForm(long formID,int count,boolean skipCountException) {
		changeCountForForm(formID,count,skipCountException);
	}
	/**
	 * The count is negated here, so decreasing by 3 sends -3 to incrementCurrentCount.
	 */
	public static void decreaseCountForForm(long formID,int count) {
		changeCountForForm(formID,-count, Boolean.FALSE);
	}
	public static void decreaseCountForForm(long formID,int count,boolean skipCountException) {
		changeCountForForm(formID,-count,skipCountException);
	}
	/**
	 * All four per-form overloads meet here. The int delta is widened to long, and an ineligible
	 * form leaves usage unchanged.
	 */
	private static void changeCountForForm(long formID,long count,boolean skipCountException) {
		try {
			if (isEligibleToChangeCount(formID)) {
				UsageFnBean.getInstance().incrementCurrentCount(FnBeanEnums.LimitKey.RECORD_COUNT, count, skipCountException);
			}
		} catch (Exception e) {
			log(e);
		}
	}
	/**
	 * True when the form's category, as read through ZCFormWrapper, is the blueprint category.
	 */
	private static boolean isBlueprintHiddenForm(Long formId) throws Exception {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		return FormEnums.FormCategory.isBluePrintForm(ZCFormWrapper.getFormCategory(form));
	}
}
