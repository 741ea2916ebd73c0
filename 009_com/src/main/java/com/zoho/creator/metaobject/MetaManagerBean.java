/*
 * Declares getters for the metadata objects one manager exposes: applications, forms and their
 * fields, views and their fields, report templates, analytics reports and tables, pages,
 * workflows, functions, approvals, schedules, shares, packages, connections, integration services,
 * environment and deployment tracking, and services with their plans. Most methods take a Long id
 * or a String name and return one object, while the plural ones take a List of ids and return a
 * Collection. The declared exceptions differ from method to method: some name DataAccessException
 * and MissingMetaObjectException, others EntityConstructionException or the broad Exception.
 * Callers must handle whatever the chosen getter declares.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.environment.metaobject.NotificationProxyMeta;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.integration.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.integration.connection.connector.ConnectorConfigMetaImpl;
import com.zoho.creator.metaobject.integration.service.ZCPrivateIntegService;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;

public interface MetaManagerBean
{
	/**
	 * Takes no argument, so the owner, account and space returned by the first three getters
	 * depend on the context of the implementing object, not on an id supplied by the caller.
	 */
	public Long getOwnerZuid() throws DataAccessException;

	public ZCAccount getAccount() throws Exception;

	public Long getZohoSpaceId() throws DataAccessException;

	public ZCApplication getApplication(Long appId) throws Exception;

	/**
	 * Batch form of getApplication(Long) that takes one List of ids and returns one Collection;
	 * the declaration does not fix the order of results or what happens to an id that has no
	 * application.
	 */
	public Collection<ZCApplication> getApplications(List<Long> applicationIds) throws Exception;
	
	/**
	 * Overload keyed by a String name instead of a numeric id; it declares the same broad
	 * Exception as the id version.
	 */
	public ZCApplication getApplication(String gapiAppName) throws Exception;

	public ZCForm getForm(Long FormId) throws DataAccessException, MissingMetaObjectException;

	public Collection<ZCForm> getForms(List<Long> formIds) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Deprecated overload that takes the parent application id instead of a list of form ids;
	 * getForms(List) is the batch lookup without the deprecation.
	 */
	@Deprecated
	public Collection<ZCForm> getForms(Long appId) throws Exception;

	/**
	 * Resolves a form through a link id rather than the form's own id, so the argument cannot be
	 * swapped for the one getForm takes.
	 */
	public ZCForm getFormFromLinkId(Long formLinkId) throws DataAccessException, MissingMetaObjectException;

	public ZCFormField getFormField(Long fieldId) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Map variant of getFormFields for the same FormId, keyed by Long for direct lookup instead of
	 * a plain Collection.
	 */
	public Map<Long, ZCFormField> getFormFieldsMap(Long FormId) throws DataAccessException, MissingMetaObjectException;

	public Collection<ZCFormField> getFormFields(Long FormId) throws DataAccessException, MissingMetaObjectException;

	public ZCTemplate getTemplate(Long templateId) throws Exception;

	public ZCView getView(Long viewId) throws Exception;

	public Collection<ZCView> getViews(List<Long> viewIds) throws Exception;

	/**
	 * Deprecated overload keyed by a form id; getViews(List) is the batch lookup by view ids.
	 */
	@Deprecated
	public Collection<ZCView> getViews(Long formId) throws Exception;

	public ZCViewField getViewField(Long fieldId) throws DataAccessException, MissingMetaObjectException;

	public Map<Long, ZCViewField> getViewFieldsMap(Long viewId) throws DataAccessException, MissingMetaObjectException;

	public Collection<ZCViewField> getViewFields(Long viewId) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Takes a component id together with a numeric report type, and declares only
	 * MissingMetaObjectException.
	 */
	public ZCReportTemplate getReportTemplate(Long compId, Integer reportType) throws MissingMetaObjectException;

	public ZCAnalyticsReport getAnalyticsReport(Long reportId) throws Exception;

	public Collection<ZCAnalyticsReport> getAnalyticsReports(List<Long> reportIds) throws Exception;

	public ZCAnalyticsTable getAnalyticsTable(Long tableId) throws Exception;

	public Map<Long, ZCAnalyticsTableField> getAnalyticsTableFieldsMap(Long tableId) throws Exception;

	public Collection<ZCAnalyticsTableField> getAnalyticsTableFields(Long tableId) throws Exception;

	public ZCPage getZCPage(Long pageId) throws Exception;

	public PagePanelPresetMeta getPagePanelPresetMeta(Long presetId) throws EntityConstructionException;

	public ZCWorkflows getWorkflow(Long workflowId) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Takes formID, compID and an isTable flag, and declares only DataAccessException, unlike
	 * getWorkflow(Long).
	 */
	public ZCWorkflows getFormWorkflows(Long formID, Long compID, boolean isTable) throws DataAccessException;

	public ZCFunctions getFunction(Long functionId, boolean isTable) throws DataAccessException;

	public ZCFunctions getFunctionByAppID(Long appId) throws DataAccessException;

	public ZCApproval getApproval(Long approvalId) throws DataAccessException;

	public ZCSchedule getSchedule(Long scheduleId) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Returns an ANTLR CommonTree, a syntax tree for the given script id, rather than a meta
	 * object.
	 */
	public CommonTree getScriptTree(Long scriptId) throws Exception;

	public BlueprintMeta getBlueprintMeta(Long sourceId) throws Exception;

	public Roles getRoleFromLevel(String type, Long compId) throws Exception;

	public ZCGroup getGroupByAppId(Long appId) throws DataAccessException;

	/**
	 * The only getter in this interface that declares no checked exception; isSharedTable is a
	 * boxed Boolean, so an implementation can receive null.
	 */
	public ZCSharedComponent getComponent(Long compId, Boolean isSharedTable);

	public ZCSharedForm getSharedForm(Long compId, Long formId, Long appId) throws Exception;

	public ZCResource getResource(Long resourceId) throws Exception;

	public ZCShare getZCShare(Long shareId) throws Exception;

	public ZCApps getZCApps() throws DataAccessException, MissingMetaObjectException;

	public ZCPackage getPackage(Long packageDetailsId) throws MissingMetaObjectException;	 
	
	public ZCClientApplication getClientApplication(Long zc5AppId) throws Exception;

	public ZCUniqueComponents getUniqueComponents(Long appId) throws Exception;

	public ZCCustomMessages getZCCustomMessages(Long appId) throws MissingMetaObjectException;

	/**
	 * Deprecated alongside the getConnection overloads, which return the connection object rather
	 * than only its Long id.
	 */
	@Deprecated
	public Long getConnectionId(String connName) throws MissingMetaObjectException, DataAccessException;

	public UserConnectionMetaImpl getConnection(String connectionLinkName) throws Exception;

	public UserConnectionMetaImpl getConnection(Long connId) throws Exception;

	public ConnectorConfigMetaImpl getConnector(Long configId) throws Exception;

	/**
	 * Returns an Iterator rather than a Collection, so callers get a single forward pass over all
	 * connections.
	 */
	public Iterator<UserConnectionMetaImpl> getAllConnections() throws Exception;

	public Iterator<ZCPrivateIntegService> getAllIntegServices() throws Exception;

	public ZCPrivateIntegService getIntegService(Long serviceId) throws Exception;

	public ZCPrivateIntegService getIntegServiceByVersion(Long versionId) throws Exception;

	/**
	 * String overload of getIntegServiceByVersion; because Long and String overloads both exist,
	 * passing a bare null does not compile without a cast to pick one.
	 */
	public ZCPrivateIntegService getIntegServiceByVersion(String versionName) throws Exception;

	public EnvironmentsMeta getEnvironments() throws MissingMetaObjectException;
	
	public NotificationProxyMeta getNotificationProxy(Long notificationId) throws MissingMetaObjectException;
	
	public DependentAppsMeta getDependentAppsMeta() throws MissingMetaObjectException;
	
	public EnvironmentAppsMeta getEnvironmentApps() throws MissingMetaObjectException;
	
	/**
	 * Declares EntityConstructionException, as getPagePanelPresetMeta does, instead of the
	 * MissingMetaObjectException used by the neighbouring environment getters.
	 */
	public InstalledPackagesMeta getInstalledPackagesMeta(Long packageId) throws EntityConstructionException;
	
	public AppEnvironmentsMeta getAppEnvironmentsMeta(Long appID) throws MissingMetaObjectException;
	
	public ZCPublishedComponent getPublishedComponents(Long componentID) throws Exception;
	
	public ZCAppPropertyTracking getAppPropertyTracking(Long appID) throws Exception;

	public ZCDeletedComponentTracking getDeletedComponentTracking(Long appID) throws Exception;

	public DeploymentPackageMeta getDeploymentPackageMeta(Long appID) throws MissingMetaObjectException;
	
	public ZCService getService(Long serviceID) throws Exception;

	public ZCServiceClients getZCServiceClients(Long serviceID) throws Exception;

	public ZCServicePlan getZCServicePlan(Long servicePlanID) throws Exception;
}
