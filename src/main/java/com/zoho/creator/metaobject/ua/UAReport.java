/*
 * Checks whether the current user may open one analytics report, by asking the AuthModel of the
 * report's application whether records may be viewed under reportId. The application id comes
 * either from the report table's metadata or directly from the caller. The AuthModel is created on
 * the first check and kept, but the answer itself is not cached.
 */
package com.zoho.creator.metaobject.ua;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;

import java.util.logging.Logger;

public class UAReport {

	private static final Logger LOGGER = Logger.getLogger(UAReport.class.getName());
	
	private AuthModel authModel;
	private Long reportId;
	private Long appId;
	
	protected UAReport(Long reportId, Long appId) {
		this.appId = appId;
		this.reportId = reportId;
	}

	public static UAReport getInstance(Long reportId) throws Exception {
		ZCAnalyticsReport zcreport = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId);
		// The application id is read from the report's underlying table, not from the report
		// object.
		return new UAReport(reportId, zcreport.getReportTable().getApplicationId());
	}

	/**
	 * For a caller that already knows the report's application, which is then not looked up.
	 */
	public static UAReport getInstance(Long reportId, Long appId) throws Exception {
		return new UAReport(reportId, appId);
	}
	
	private MetaManagerBean getMetaManagerBean() throws Exception {
		return MetaManagerBeanImpl.getInstance();
	}

	private Variables getVariables() {
		return AuthUtil.variables.get();
	}

	private AuthModel getAuthModel() throws Exception {
		if (authModel == null) {
			authModel = AuthModel.getInstance(appId);
		}
		return authModel;
	}

	public boolean isReportAccessible() throws Exception {
		// Access is decided by the view-record permission for the report id; there is no separate
		// report-level check.
		return getAuthModel().isViewRecordAllowed(reportId);
	}
	
}
