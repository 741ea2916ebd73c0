/*
 * Declares lookups that return an account's metadata objects: applications, forms and fields,
 * views and reports, workflows, functions, schedules, pages, connections, environments, packages
 * and services. Most lookups take one Long id and return one object. List-taking overloads return
 * Collections, and parent-id lookups return a Long-keyed Map or a Collection of children. Callers
 * must handle whatever checked exceptions each signature declares, from DataAccessException and
 * MissingMetaObjectException up to plain Exception. Only getAccount and getComponent declare none.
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
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.creator.metaobject.impl.ZCDBFormImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMetaImpl;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;

public interface MetaManagerBean {

    Long getSuperAdminZuid() throws DataAccessException;

    /**
     * Declares no checked exception; ZCreatorTableListProvider calls it to gather the
     * account-level table names for its query.
     */
    ZCAccount getAccount();

    Long getZohoSpaceId() throws DataAccessException;

    ZCApplication getApplication(Long appId) throws Exception;

    Collection<ZCApplication> getApplications(List<Long> list) throws Exception;

    /**
     * The argument's static type picks the overload: a String selects this one and a Long the one
     * above. A literal null call is ambiguous and will not compile.
     */
    ZCApplication getApplication(String appName) throws Exception;

    <ZCForm extends ZCDBFormImpl> ZCForm getForm(Long formId) throws DataAccessException,
            MissingMetaObjectException;

    /**
     * The fully qualified return type names the instance package's ZCForm. That is separate from
     * getForm's type variable of the same name, which only stands for some ZCDBFormImpl subtype
     * inferred at the call site.
     */
    Collection<com.zoho.creator.metaobject.instance.ZCForm> getForms(List<Long> list) throws DataAccessException,
            MissingMetaObjectException;

    /**
     * A deprecated overload keyed by one Long instead of a List, so getForms(null) is ambiguous
     * between the two; the annotation makes compilers warn at each call site.
     */
    @Deprecated
    Collection<com.zoho.creator.metaobject.instance.ZCForm> getForms(Long applicationID) throws Exception;

    com.zoho.creator.metaobject.instance.ZCForm getFormFromLinkId(Long linkID) throws DataAccessException,
            MissingMetaObjectException;

    <ZCFormField extends ZCDBFormFieldImpl> ZCFormField getFormField(Long fieldId) throws DataAccessException,
            MissingMetaObjectException;

    /**
     * Returns a Long-keyed Map for the formID, where getFormFields below returns a Collection;
     * pick whichever matches how results are accessed.
     */
    Map<Long, com.zoho.creator.metaobject.instance.ZCFormField> getFormFieldsMap(Long formID) throws DataAccessException,
            MissingMetaObjectException;

    Collection<com.zoho.creator.metaobject.instance.ZCFormField> getFormFields(Long formID) throws DataAccessException,
            MissingMetaObjectException;

    ZCRecordTemplate getTemplate(Long templateId) throws Exception;

    ZCView getView(Long viewId) throws Exception;

    Collection<ZCView> getViews(List<Long> list) throws Exception;

    /**
     * A deprecated overload taking one Long instead of a List, with the same null ambiguity and
     * call-site warnings as the deprecated getForms.
     */
    @Deprecated
    Collection<ZCView> getViews(Long formID) throws Exception;

    ZCViewField getViewField(Long fieldId) throws DataAccessException, MissingMetaObjectException;

    Map<Long, ZCViewField> getViewFieldsMap(Long viewID) throws DataAccessException,
            MissingMetaObjectException;

    Collection<ZCViewField> getViewFields(Long viewID) throws DataAccessException,
            MissingMetaObjectException;

    /**
     * Takes a boxed Integer alongside the id and declares only MissingMetaObjectException, so
     * callers need not catch DataAccessException here.
     */
    ZCViewTemplate getReportTemplate(Long reportId, Integer reportType) throws MissingMetaObjectException;

    ZCAnalyticsReport getAnalyticsReport(Long reportId) throws Exception;

    Collection<ZCAnalyticsReport> getAnalyticsReports(List<Long> list) throws Exception;

    ZCAnalyticsTable getAnalyticsTable(Long analyticsFormID) throws Exception;

    Map<Long, ZCAnalyticsTableField> getAnalyticsTableFieldsMap(Long analyticsFormID) throws Exception;

    Collection<ZCAnalyticsTableField> getAnalyticsTableFields(Long analyticsFormID) throws Exception;

    ZCPage getZCPage(Long pageID) throws Exception;

    /**
     * Declares EntityConstructionException, not the DataAccessException and
     * MissingMetaObjectException pair most lookups here use.
     */
    PagePanelPresetMeta getPagePanelPresetMeta(Long presetID) throws EntityConstructionException;

    ZCWorkflows getWorkflow(Long workflowId) throws DataAccessException, MissingMetaObjectException;

    /**
     * scriptContentReq is a primitive boolean, so unlike the boxed ids it can never be null.
     */
    ZCWorkflows getFormWorkflows(Long appID, Long formID, boolean scriptContentReq) throws DataAccessException;

    ZCFunctions getFunction(Long functionId, boolean scriptContentReq) throws DataAccessException;

    ZCFunctions getFunctionByAppID(Long appID) throws DataAccessException;

    ZCApproval getApproval(Long approvalId) throws DataAccessException;

    ZCSchedule getSchedule(Long scheduleId) throws DataAccessException, MissingMetaObjectException;

    /**
     * Returns an ANTLR CommonTree for the given script id.
     */
    CommonTree getScriptTree(Long scriptId) throws Exception;

    BlueprintMeta getBlueprintMeta(Long appID) throws Exception;

    Roles getRoleFromLevel(String level, Long type) throws Exception;

    ZCAppGroup getGroupByAppId(Long appId) throws DataAccessException;

    /**
     * Declares no checked exception, and its boxed Boolean lets callers pass null.
     */
    ZCSharedComponent getComponent(Long componentId, Boolean isHelpCard);

    ZCSharedForm getSharedForm(Long operation, Long appID, Long formID) throws Exception;

    com.zoho.creator.metaobject.ZCAppResource getResource(Long resourceId) throws Exception;

    ZCShare getZCShare(Long rowID) throws Exception;

    ZCDashboardApps getZCDashboardApps() throws DataAccessException, MissingMetaObjectException;

    ZCPackage getPackage(Long packageId) throws MissingMetaObjectException;

    com.zoho.creator.metaobject.ZCClientApplication getClientApplication(Long clientAppId) throws Exception;

    ZCUniqueComponents getUniqueComponents(Long appID) throws Exception;

    ZCCustomMessages getZCCustomMessages(Long appID) throws MissingMetaObjectException;

    /**
     * Deprecated; it returns only a Long, while the getConnection overloads below return whole
     * UserConnectionMetaImpl objects.
     */
    @Deprecated
    Long getConnectionId(String connectionName) throws MissingMetaObjectException, DataAccessException;

    UserConnectionMetaImpl getConnection(String connectionLinkName) throws Exception;

    UserConnectionMetaImpl getConnection(Long con) throws Exception;

    ConnectorConfigMetaImpl getConnector(Long connectorId) throws Exception;

    /**
     * These return Iterators, which can be walked only once and give no size up front; call again
     * for a second pass.
     */
    Iterator<UserConnectionMetaImpl> getAllConnections() throws Exception;

    Iterator<UserConnectorMeta> getAllUserConnectors() throws Exception;

    UserConnectorMeta getUserConnector(Long userconnectorid) throws Exception;

    UserConnectorMeta getUserConnector(String connectorLinkName) throws Exception;

    EnvironmentsMeta getEnvironments() throws MissingMetaObjectException;

    NotificationProxyMeta getNotificationProxy(Long proxyId) throws MissingMetaObjectException;

    DependentAppsMeta getDependentAppsMeta() throws MissingMetaObjectException;

    EnvironmentAppsMeta getEnvironmentApps() throws MissingMetaObjectException;

    /**
     * Like getPagePanelPresetMeta, it declares EntityConstructionException instead of the
     * data-access exceptions.
     */
    InstalledPackagesMeta getInstalledPackagesMeta(Long appID) throws EntityConstructionException;

    AppEnvironmentsMeta getAppEnvironmentsMeta(Long appId) throws MissingMetaObjectException;

    ZCPublishedComponent getPublishedComponents(Long componentId) throws Exception;

    ZCAppPropertyTracking getAppPropertyTracking(Long appId) throws Exception;

    ZCDeletedComponentTracking getDeletedComponentTracking(Long appId) throws Exception;

    DeploymentPackageMeta getDeploymentPackageMeta(Long packageId) throws MissingMetaObjectException;

    /**
     * These return types are written fully qualified, but they name the same classes imported
     * above.
     */
    com.zoho.creator.platform.metaobject.ZCService getService(Long serviceId) throws Exception;

    com.zoho.creator.platform.metaobject.ZCServiceClients getZCServiceClients(Long serviceId) throws Exception;

    com.zoho.creator.platform.metaobject.ZCServicePlan getZCServicePlan(Long planId) throws Exception;
}
