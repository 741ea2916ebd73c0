/*
 * Answers record-level permission checks for one view on behalf of the current user. Each check
 * passes reportId to the matching method on the AuthModel of the view's application. The
 * application id is either given by the caller or, through the deprecated factory, read from the
 * view's metadata. The AuthModel is created once per instance on first use, but no answer is
 * cached, so every call asks the model again.
 */
package com.zoho.creator.metaobject.ua;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;

import java.util.logging.Logger;

public class UAView {

	private static final Logger LOGGER = Logger.getLogger(UAView.class.getName());

	private AuthModel authModel;
	private Long reportId;
	private Long appId;

	protected UAView(Long reportId, Long appId) {
		this.appId = appId;
		this.reportId = reportId;
	}

	/**
	 * Use getInstance(Long reportId, Long applicationID) instead.
	 */
	@Deprecated
	public static UAView getInstance(Long reportId) throws Exception {
		ZCView zcview = MetaManagerBeanImpl.getInstance().getView(reportId);
		// Needs a metadata lookup just to learn the application id, which the two-argument factory
		// avoids.
		return new UAView(reportId, zcview.getApplicationId());
	}
	
	public static UAView getInstance(Long reportId, Long applicationID) throws Exception {
		// No lookup is made; the given application id is used as-is to choose the AuthModel.
		return new UAView(reportId, applicationID);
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

	/**
	 * Like UAReport, accessibility means permission to view records under this id.
	 */
	public boolean isReportAccessible() throws Exception {
		return getAuthModel().isViewRecordAllowed(reportId);
	}

	public boolean isAddRecordAllowed() throws Exception {
		return getAuthModel().isAddRecordAllowed(reportId);
	}

	public boolean isEditRecordAllowed() throws Exception {
		return getAuthModel().isEditRecordAllowed(reportId);
	}

	public boolean isDeleteRecordAllowed() throws Exception {
		return getAuthModel().isDeleteRecordAllowed(reportId);
	}

	/**
	 * Bulk-edit, duplicate and export checks exist only here; UAForm has no equivalents.
	 */
	public boolean isBulkEditRecordAllowed() throws Exception {
		return getAuthModel().isBulkEditRecordAllowed(reportId);
	}

	public boolean isDuplicateRecordAllowed() throws Exception {
		return getAuthModel().isDuplicateRecordAllowed(reportId);
	}

	public boolean isImportRecordAllowed() throws Exception {
		return getAuthModel().isImportRecordAllowed(reportId);
	}

	public boolean isExportRecordAllowed() throws Exception {
		return getAuthModel().isExportRecordAllowed(reportId);
	}

	public boolean isReadRecordCommentAllowed() throws Exception {
		return getAuthModel().isReadRecordCommentAllowed(reportId);
	}

	public boolean isEditRecordCommentAllowed() throws Exception {
		return getAuthModel().isEditRecordCommentAllowed(reportId);
	}

}
