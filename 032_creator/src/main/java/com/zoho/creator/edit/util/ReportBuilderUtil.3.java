package com.zoho.creator.edit.util;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.view.FieldGroup;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.iengine.exception.analytics.AnalyticsException;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

	/**
	 * Only select fields are checked. Any denied select field clears isAllFieldsAccessible, while
	 * non-select fields never affect it or the count.
	 */
	public static Map<String, Object> getPermissionBasedFields(ZCAnalyticsTable reportTable, Boolean isLiveURL) throws Exception {
		Collection<ZCAnalyticsTableField> reportFields = reportTable.getFields();
		Map<String, Object> returnMap = new HashMap<String, Object>();
		Boolean isAllFieldsAccessible = true;
		String permissionBasedColumns = "";
		String permissionBasedDrilldownColumns = "";
		int permittedColumnsCount = 0;
		for (ZCAnalyticsTableField reportField : reportFields) {
			if (reportField.isSelectField()) {
				boolean hasAccess;
				// The permission map must hold a Boolean under "hasAccess". A missing entry throws
				// NullPointerException on unboxing.
				hasAccess = (Boolean) ViewOperation.getPermissionDetails(reportField.getViewField()).get("hasAccess");
				if (hasAccess) {
					++permittedColumnsCount;
					// Every permitted column is followed by a separator, so the list ends with
					// one. For example, permitted A and B give "A;B;", or
					// "A@#zc_semicolon#@B@#zc_semicolon#@" when isLiveURL is true. The list is
					// empty when nothing is permitted.
					permissionBasedColumns += reportField.getColumnName() + (isLiveURL ? "@#zc_semicolon#@" : ";");
					// Drilldown columns are the permitted columns minus number fields, in the same
					// format.
					if (!ReportsUtil.isNumberField(reportField.getColumnType().toIntValue())) {
						permissionBasedDrilldownColumns += reportField.getColumnName() + (isLiveURL ? "@#zc_semicolon#@" : ";");
					}
				} else {
					isAllFieldsAccessible = false;
				}
			}
		}
		returnMap.put("isAllFieldsAccessible", isAllFieldsAccessible);
		returnMap.put("permissionBasedColumns", permissionBasedColumns);
		returnMap.put("permissionBasedDrilldownColumns", permissionBasedDrilldownColumns);
		returnMap.put("permittedColumnsCount", permittedColumnsCount);
		return returnMap;
	}

	/**
	 * Unlike the table variant, this one checks every view field, lists display names and always
	 * uses ";". For example, permitted Name and City give "Name;City;".
	 */
	public static String getPermissionBasedFields(ZCView zcView) throws Exception {
		Collection<ZCViewField> reportFields = zcView.getViewFields();
		String permissionBasedColumns = "";
		for (ZCViewField zcViewField : reportFields) {
			boolean hasAccess = (Boolean) ViewOperation.getPermissionDetails(zcViewField).get("hasAccess");
			if (hasAccess) {
				permissionBasedColumns += zcViewField.getDisplayName() + ";";
			}
		}
		return permissionBasedColumns;
	}

	/**
	 * The returned map is empty unless a dependent view lies outside this app's reports and the
	 * account and environment checks pass. Only then does it hold "dependent_packages".
	 */
	public static HashMap getRenameRefsOfPivotReport(ZCApplication app, Long formID, Long zrTableID, String columnName) throws Exception {
		String refErrorMsg = "";

		// get the report views that depend on the given column of the table
		JSONArray dependentColumns = ReportsClient.getDependentColumnsZohoReports(app.getReportDBId(), zrTableID, columnName);
		Iterator<ZCAnalyticsReport> zcReports = app.getReports();
		HashMap<Long, JSONObject> reportIDMap = new HashMap<Long, JSONObject>();
		while (zcReports.hasNext()) {
			ZCAnalyticsReport zcReport = zcReports.next();
			JSONObject reportDetails = new JSONObject();
			reportDetails.put("REPORT_NAME", zcReport.getReportName());
			reportDetails.put("REPORT_LINKNAME", zcReport.getReportLinkName());
			reportDetails.put("REPORT_TYPE", zcReport.getReportType());
			reportIDMap.put(zcReport.getZrReportId(), reportDetails);
		}

		HashMap reportRefMap = new HashMap();

		JSONArray dependentColArray = dependentColumns;
		List reportRefList = new ArrayList();
		Boolean isPackageReferencePresent = false;
		if (dependentColArray != null) {
			for (int i = 0; i < dependentColArray.length(); i++) {
				JSONObject viewJSON = dependentColArray.getJSONObject(i);

				if (viewJSON != null) {
					Long zrReportID = null;
					// A dependent entry carries its id under "viewId" or else "ID". getLong throws
					// if neither is present.
					if (viewJSON.has("viewId")) {
						zrReportID = viewJSON.getLong("viewId");
					} else {
						zrReportID = viewJSON.getLong("ID");
					}

					// A dependent view that matches none of this app's reports is treated as a
					// reference from a package.
					if (!reportIDMap.containsKey(zrReportID)) {
						isPackageReferencePresent = true;
					}
				}
			}

			// formation of package references
			if (SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
				if (isPackageReferencePresent) {
					List reportPackageRefList = new ArrayList();
					FormFieldReferences.getMapForReportPackageReference(app,
							PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), formID),
							reportPackageRefList);
					reportRefMap.put("dependent_packages", reportPackageRefList);
				}
			}
		}

		return reportRefMap;
	}

	/**
	 * Builds the value stack for the pivot report editor. For chart and data table reports, it
	 * also adds the layout chosen for the given device.
	 */
	public static Map<String, Object> getPivotReportProperties(ZCApplication app, String viewLinkName, int deviceType,
			boolean isBuilderComponent) throws Exception {

		Map<String, Object> valueStack = new HashMap<String, Object>();

		AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewLinkName);

		JSONObject mobileContent = new JSONObject();
		JSONObject viewJSON = new JSONObject();
		// Report type 1 is the chart case handled below. It maps to mobile reportType 8, and every
		// other type maps to 7.
		if (appCreatorReport.getReportType() == 1) {
			viewJSON.put("reportType", 8);
		} else {
			viewJSON.put("reportType", 7);
		}
		viewJSON.put("componentType", "report");
		// viewJSON is stored by reference. The chartLayoutType or tableLayoutType added to it
		// later still appears in mobileContent.
		mobileContent.put("MainContent", viewJSON);

		valueStack.put("mobileContent", mobileContent);

		ZCAnalyticsReport report = app.getReport(viewLinkName);
		Page_Component pageComponent = appCreatorReport.getZcReportIdBean();
		String displayName = pageComponent.getDisplayName();
		valueStack.put("compLinkName", pageComponent.getComponentName());
		valueStack.put("compType", 2);
		valueStack.put("compDispName", displayName);
		valueStack.put("pageCompId", pageComponent.getPageComponentId());
		valueStack.put("pageId", pageComponent.getPageId());
		valueStack.put("deviceType", deviceType);
		valueStack.put("mobileCompsJSON", AppMenuBuilderUtil.getMobileJSON(app, deviceType));

		MetaManagerBean mbean = MetaManagerBeanImpl.getInstance();
		ZCAnalyticsReport zReport = mbean.getAnalyticsReport(appCreatorReport.getZcReportId());
		Long tableId = zReport.getReportTable().getZRTableId();
		JSONArray columnList = null;
		try {
			columnList = ReportsClient.getColumnDetails(tableId);

			for (int colIndex = 0; colIndex < columnList.length(); colIndex++) {
				JSONObject columnJSON = columnList.optJSONObject(colIndex);
			}
		} catch (Exception e) {
			throw e;
		}

		ZCView zcView = report.getBasedOnView();
		boolean isSandboxApp = SandboxUtil.isSandboxApp(app);
		List<FieldGroup> columnPropFields = View.getRemainingUserFieldsInView(zcView, isSandboxApp);

		valueStack.put("ZCCOLUMNPROPFIELDS", columnPropFields);
		valueStack.put("ZCVIEW", zcView);

		// Passing false gives the plain ";" separator, which the editor URL below expects.
		Map<String, Object> permissionMap = getPermissionBasedFields(zReport.getReportTable(), false);
		String permissionBasedColumns = (String) permissionMap.get("permissionBasedColumns");
		int permittedColumnsCount = (int) permissionMap.get("permittedColumnsCount");
		// Above 30 permitted columns, the encrypted column list is built only so its length can be
		// logged. The editor URL still receives the plain list.
		if (permittedColumnsCount > 30) {
			String encryptedValue = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, 
					BusinessUtil.getRebrandValForKey("integration.db.servicename"), permissionBasedColumns, false);		
			LOGGER.log(Level.SEVERE, "GET PERMISSION BASED FIELDS :: GET PROPERTIES :: Permitted Columns Count: {0} :: zrTableID: {1} :: zrReportID: {2} :: scopeID: {3} :: zuId: {4} :: planName: {5} :: encryptedLength: {6}", 
					new Object[] {permittedColumnsCount, zReport.getReportTable().getZRTableId(), zReport.getZrReportId(), ((Variables) AuthUtil.variables.get()).getScope().getScopeId(), ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(), PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()), encryptedValue.length()});
		}
		valueStack.put("ZCAPP", app);
		valueStack.put("PRIVATELINK", report.getPrivateLink());
		valueStack.put("ZRPRIVATELINK", zReport.getPrivateLink());
		valueStack.put("ZCREPORTID", appCreatorReport.getZcReportId());

		String reportUrl = "";
		try {
			// An AnalyticsException leaves the URL empty and records the code and message under
			// ZRERROR. Other exceptions propagate.
			reportUrl = ReportIntegClient.getReportEditorURL(app, appCreatorReport, true, permissionBasedColumns);
		} catch (AnalyticsException excp) {
			valueStack.put("ZRERROR", excp.getErrorCode() + ". " + excp.getErrorMessage());
		}

		valueStack.put("ZREDITORURL", reportUrl);

		valueStack.put("ZCREPORTNAME", pageComponent.getDisplayName());
		valueStack.put("ZCREPORTLINKNAME", pageComponent.getComponentName());
		valueStack.put("ZCREPORTTYPE", appCreatorReport.getReportType());
		valueStack.put("ZCREPORTPARENTID", report.getReportTable().getZCParentPageCompId());
		valueStack.put("ISNEWEDITMODEREPORT", ReportsUtil.isCreatorAutoView(report.getReportTable().getZCParentPageCompId()));
		valueStack.put("ZRCRITERIA", appCreatorReport.getZrCriteria());
		valueStack.put("ZCREPORTPAGEID", pageComponent.getPageId());
		valueStack.put("ZCREPORTSECTIONID", app.getPageCompSectionId(pageComponent.getPageComponentId(), 1));
		valueStack.put("ZCREPORTSTATUS", appCreatorReport.getEnabled());
		valueStack.put("ZCREPOEREXPORTOPTION", appCreatorReport.getExportOption());
		valueStack.put("ZCREPORTUNDERLYING", appCreatorReport.getViewUnderlyingData());
		if (ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
			valueStack.put("ZCREPORTZIAINSIGHTS", appCreatorReport.getAllowZiaInsights());
		}
		valueStack.put("ZCFORM", report.getBasedOnView().getBaseForm());
		valueStack.put("ZCVIEWFIELDS", View.getPivotViewFields(report));
		valueStack.put("ISNEWREPORT", false);
		valueStack.put("DEVICETYPE", deviceType);

		if (appCreatorReport.getReportType() == 1) {
			// Chart type
			String zcLpType = null;
			// The legend position is stored per device. Devices 2 and 3 fall back to device 1's
			// setting, and zcLpType stays null if neither exists.
			Long reportId = app.getComponentId(viewLinkName);
			ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(deviceType);
			if (null != ZCReportLegendPosition) {
				zcLpType = ZCReportLegendPosition.getLegendPosition();
			} else if ((deviceType == 2) || (deviceType == 3)) {
				ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(1);
				if (null != ZCReportLegendPosition) {
					zcLpType = ZCReportLegendPosition.getLegendPosition();

					// On the fallback path only, device 2 turns a side legend into BOTTOMCENTER. A
					// position stored for device 2 itself is kept as is.
					if (deviceType == 2 && (zcLpType.equals("RIGHT") || zcLpType.equals("LEFT"))) {
						zcLpType = "BOTTOMCENTER";
					}
				}
			}
			viewJSON.put("chartLayoutType", zcLpType);
			valueStack.put("zcLpType", zcLpType);
		} else if (appCreatorReport.getReportType() == 2) {
			// Data Table
			ZC_Report_Layout ZCReportLayout = null;
			// themeType stays 0 when neither the device's layout nor the device 1 fallback exists.
			int themeType = 0;
			Long reportId = app.getComponentId(viewLinkName);
			ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(deviceType);
			if (ZCReportLayout != null) {
				themeType = ZCReportLayout.getZcReportLayoutType();
			} else if ((deviceType == 2) || (deviceType == 3)) {
				ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(1);
				if (ZCReportLayout != null) {
					themeType = ZCReportLayout.getZcReportLayoutType();
				}
			}
			viewJSON.put("tableLayoutType", themeType);
			valueStack.put("themeType", themeType);
		}
		if (isBuilderComponent) {
			valueStack.put("VIEWDISPLAYNAME", displayName);
			valueStack.put("FORMDISPLAYNAME", zcView.getBaseForm().getDisplayName());
			MetaManagerBeanImpl.getInstance();
			valueStack.put("PROFILES", app.getResource().getUserProfileEntitiesList());
			valueStack.put("SELECTEDPROFILES", getSharedProfilesToView(app.getApplicationId(), appCreatorReport.getZcReportId()));
		}

		valueStack.put("isBuilderComponent", isBuilderComponent);
		valueStack.put("modulename", "reportbuilder");

		return valueStack;
	}

	/**
	 * Returns the ids of non-predefined profiles that have ACCESS_RECORD on the component. The
	 * list is empty when the component is not a shared analytics report. The id is tried as a view
	 * first and then as a report.
	 */
	public static List<Long> getSharedProfilesToView(Long appId, Long pageCompId) throws Exception {
		List<Long> profileIds = new ArrayList<Long>();
		boolean isSharedAnalyticsReport = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		if (zcApp.getAppComponentsDetails().isView(pageCompId)) {
			ZCView zcView = mmb.getView(pageCompId);
			isSharedAnalyticsReport = zcView.isSharedAnalyticsReport();
		} else if (zcApp.getAppComponentsDetails().isReport(pageCompId)) {
			ZCAnalyticsReport zcAnalyticsReport = mmb.getAnalyticsReport(pageCompId);
			isSharedAnalyticsReport = zcAnalyticsReport.isSharedAnalyticsReport();
		}
		if (isSharedAnalyticsReport) {
			ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
			List<Profiles> profileList = zcAppResource.getUserProfileEntitiesList();
			ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
			Long zuid = mmb.getSuperAdminZuid();
			Long userID = zcAccountUser.getUserIdFromZuid(zuid);
			// The context is built from the super admin's zuid, user id and email, not from the
			// current user.
			AuthModelContext authModelContext = new AuthModelContext(userID, zuid, zcAccountUser.getEmailId(userID));
			// The return value is not kept. The call runs only for its effect before profile
			// permissions are read.
			AuthModel.getInstance(appId, authModelContext);
			for (Profiles profile : profileList) {
				Long profileId = profile.getProfileId();
				// Predefined profiles are never added, whatever their permissions.
				if (!zcAppResource.getIsPreDefined(profileId)) {
					ZCPermission perm = zcAppResource.getProfilePermissions(profileId);
					// A profile with no permission object is skipped rather than failing.
					if (perm != null && perm.isPermitted(pageCompId, ProfileConstants.ACCESS_RECORD)) {
						profileIds.add(profileId);
					}
				}
			}
		}
		return profileIds;
	}
}
