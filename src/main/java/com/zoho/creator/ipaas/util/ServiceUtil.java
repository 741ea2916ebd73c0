/*
 * Static helpers for the public integration-service catalogue. They list a fixed set of related
 * services, read a module's action link names for a service version, and make unique link names by
 * probing tables with numeric suffixes. They also read a client id from auth meta, group
 * non-deprecated services by category, and build JSON references for app components. The methods
 * share no state apart from the logger, and none needs to be called before another. Both task
 * lookups go through getModuleTasksDO, which builds the shared join query and runs it against the
 * cached "public" persistence.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Entity_Actions;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.service.ServiceCategoryInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUtil {

    private static final Logger LOGGER = Logger.getLogger(ServiceUtil.class.getName());

    /**
     * Each constant carries the link name that getRelatedService uses to look up the public
     * service version; adding a constant adds one entry to that list.
     */
    public enum RelatedService {

        QUICKBOOKS("quickbooks"),
        SALESFORCE("salesforce"),
        ZOHORECRUIT("zohorecruit"),
        ZOHOCRM("zohocrm");

        String linkName;

        public String getLinkName() {
            return linkName;
        }

        RelatedService(String linkName) {
            this.linkName = linkName;

        }

    }

    /**
     * Returns basic JSON for each RelatedService in declaration order, so QUICKBOOKS comes first;
     * a failing lookup for any one constant throws and no partial list is returned.
     */
    public static List<JSONObject> getRelatedService() throws Exception {
        List<JSONObject> serviceInfo = new ArrayList<>();
        for (RelatedService relService : RelatedService.values()) {
            serviceInfo.add(ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, relService.getLinkName()).getBasicJSON());
        }
        return serviceInfo;
    }

    /**
     * Resolves the public service version's id, then joins entity actions to their entity and
     * action rows, filtered by module link name and version id, optionally narrowed to CREATE
     * actions; rows come through the cached "public" persistence.
     */
    private static DataObject getModuleTasksDO(String serviceVersionLinkName, String moduleApiLinkName, boolean includeCreateActionTypeCriteria) throws Exception {
        Long serviceVersionId = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionLinkName).getVersionId();
        SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Entity_Actions"));
        query.addSelectColumn(new Column("Integration_Service_Entity_Actions", "*"));
        query.addSelectColumn(new Column("Integration_Service_Action", "*"));

        // These joins bring Integration_Service_Category_Entity and Integration_Service_Action
        // into the query, and the criteria below filter on columns of both tables, so they depend
        // on the joins.
        query.addJoin(Integration_Service_Entity_Actions.getReversedEntityIdJoin(1));
        query.addJoin(Integration_Service_Entity_Actions.getReversedActionIdJoin(1));

        Criteria criteria = CDACriteria.get(new Column("Integration_Service_Category_Entity", "LINK_NAME"), moduleApiLinkName, 0);
        criteria = criteria.and(CDACriteria.get(new Column("Integration_Service_Entity_Actions", "VERSION_ID"), serviceVersionId, 0));
        if (includeCreateActionTypeCriteria) {
            // The enum value is boxed to Integer so it is compared against the integer ACTION_TYPE
            // column.
            criteria = criteria.and(CDACriteria.get(new Column("Integration_Service_Action", "ACTION_TYPE"), Integer.valueOf(ZCIntegServiceAction.ActionType.CREATE.getValue()), 0));
        }
        query.setCriteria(criteria);
        return ZohoCreatorUtil.getCachedPer("public").get(query);
    }

    /**
     * Collects LINK_NAME from every fetched Integration_Service_Action row in iteration order; an
     * empty list results when nothing matches.
     */
    public static List<String> getTasksLinkName(String serviceVersionLinkName, String moduleApiLinkName, boolean includeCreateActionTypeCriteria) throws Exception {
        DataObject dObj = getModuleTasksDO(serviceVersionLinkName, moduleApiLinkName, includeCreateActionTypeCriteria);

        Iterator<Row> rowIter = dObj.getRows("Integration_Service_Action");
        List<String> actionsList = new ArrayList<>();
        while (rowIter.hasNext()) {
            Row row = rowIter.next();
            String actionLinkName = (String) row.get("LINK_NAME");
            actionsList.add(actionLinkName);
        }
        return actionsList;

    }

    /**
     * Fetches with the CREATE restriction always on, then filters the loaded rows in memory by the
     * context's required action types, so a row is kept only if its type is CREATE and also in
     * that list.
     */
    public static List<String> getTasksLinkNameForContext(String serviceVersionLinkName, String moduleApiLinkName, IntegrationContext.ContextVariant context) throws Exception {
        DataObject dObj = getModuleTasksDO(serviceVersionLinkName, moduleApiLinkName, true);
        // The cast requires the context to be an IntegrationContext.AppService; any other
        // ContextVariant throws ClassCastException here.
        List<ZCIntegServiceAction.ActionType> requiredActionTypes = ((IntegrationContext.AppService) context).getRequiredActionTypes();
        // The enum list is mapped to its int values so the IN criteria compares like with the
        // integer ACTION_TYPE column.
        int[] reqActionTypeValues = requiredActionTypes.stream().mapToInt(value -> value.getValue()).toArray();

        // 8 = IN comparator
        Criteria criteria = CDACriteria.get(Column.getColumn("Integration_Service_Action", "ACTION_TYPE"), reqActionTypeValues, 8);

        // The criteria is applied to the already loaded DataObject, so no second database query
        // runs.
        Iterator<Row> rowIter = dObj.getRows("Integration_Service_Action", criteria);
        List<String> actionsList = new ArrayList<>();
        while (rowIter.hasNext()) {
            Row row = rowIter.next();
            String actionLinkName = (String) row.get("LINK_NAME");
            actionsList.add(actionLinkName);
        }
        return actionsList;

    }

    /**
     * Each run of characters outside letters, digits and underscore becomes a single "_", then the
     * edges are trimmed and the result lowercased; for example "Quick -- Books" becomes
     * "Quick_Books" before trimming and lowercasing. A null name throws at replaceAll.
     */
    public static String generateLinkName(String name) {
        String linkName = name;
        String pattern = "[^a-zA-Z0-9_]{1,}";
        linkName = linkName.replaceAll(pattern, "_");
        linkName = AppCreatorUtil.trimEdges(linkName);
        return linkName.toLowerCase();
    }

    /**
     * Starts the suffix probe with no number appended.
     */
    public static String getServiceLinkName(String linkName) throws DataAccessException {
        return getServiceLinkName(linkName, 0);
    }

    /**
     * Recursively tries linkName, then linkName1, linkName2 and so on, one query per attempt,
     * until no Integration_Service row has that LINK_NAME. For example, if "crm" and "crm1" exist,
     * the result is "crm2". The name is only checked here, not stored.
     */
    private static String getServiceLinkName(String linkName, int count) throws DataAccessException {
        SelectQuery services = new SelectQueryImpl(new Table("Integration_Service"));
        services.addSelectColumn(new Column(null, "*"));
        String temp = count > 0 ? linkName + count : linkName;
        Criteria cri = CDACriteria.get(new Column("Integration_Service", "LINK_NAME"), temp, 0);
        services.setCriteria(cri);
        DataObject dObj = AppCreatorUtil.getPersistence("public").get(services);
        // Re-reads the fetched DataObject with the same criteria; a null row means the candidate
        // name is unused.
        Row serviceRow = dObj.getRow("Integration_Service", cri);
        if (serviceRow == null) {
            return temp;
        } else {
            count++;
            return getServiceLinkName(linkName, count);
        }
    }

    public static String getVersionLinkName(String linkName) throws DataAccessException {
        return getVersionLinkName(linkName, 0);
    }

    /**
     * Same suffix probe as getServiceLinkName, but checks LINK_NAME in Service_Version; if "v" is
     * taken and "v1" is free, it returns "v1".
     */
    private static String getVersionLinkName(String linkName, int count) throws DataAccessException {
        SelectQuery serviceVersion = new SelectQueryImpl(new Table("Service_Version"));
        serviceVersion.addSelectColumn(new Column(null, "*"));
        String temp = count > 0 ? linkName + count : linkName;
        Criteria cri = CDACriteria.get(new Column("Service_Version", "LINK_NAME"), temp, 0);
        serviceVersion.setCriteria(cri);
        DataObject dObj = AppCreatorUtil.getPersistence("public").get(serviceVersion);
        Row serviceVersionRow = dObj.getRow("Service_Version", cri);
        if (serviceVersionRow == null) {
            return temp;
        } else {
            count++;
            return getVersionLinkName(linkName, count);
        }
    }

    /**
     * Returns "" unless the auth meta holds an authenticationMeta object with a clientId key. Any
     * exception is logged and also yields "". The log line records only the service display name.
     */
    public static String getClientID(ZCIntegServiceVersion serviceVersion) {
        String clientId = "";
        try {
            JSONObject authMeta = new JSONObject();
            if (serviceVersion.getAuthMeta().length() > 0 && serviceVersion.getAuthMeta().has("authenticationMeta")) {
                // optJSONObject gives null when the value is not a JSON object; authMeta.length()
                // then throws, and the catch below returns "".
                authMeta = serviceVersion.getAuthMeta().optJSONObject("authenticationMeta");
                if (authMeta.length() > 0 && authMeta.has("clientId")) {
                    clientId = authMeta.optString("clientId");
                    LOGGER.log(Level.SEVERE, "::SERVICE NAME:: {0} ::CLIENT_ID", new Object[]{serviceVersion.getDisplayName()});

                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while fetching clientid :: {0}", e);
        }
        return clientId;

    }

    /**
     * A null category makes the overload below walk every category.
     */
    public static LinkedHashMap<String, List<LinkedHashMap<String, String>>> getCategoryByServices(IntegrationContext.ContextVariant context) throws Exception {

        return getCategoryByServices(null, context);
    }

    /**
     * Keys are category ids as strings, and values are lists of string maps built from each
     * non-deprecated service's complete JSON. With an explicit category, its entry is added even
     * when empty. In all-categories mode, empty categories are left out. LinkedHashMap keeps fetch
     * order.
     */
    public static LinkedHashMap<String, List<LinkedHashMap<String, String>>> getCategoryByServices(ZCIntegService.ServiceCategory category, IntegrationContext.ContextVariant context) throws Exception {
        LinkedHashMap<String, List<LinkedHashMap<String, String>>> groupByCategory = new LinkedHashMap<>();

        ZCIntegServices integServices = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC);
        List<ServiceInfo> serviceInfoList;

        if (category != null) {
            List<LinkedHashMap<String, String>> servicesMap = new ArrayList<>();
            serviceInfoList = integServices.fetchByCategoryPerContext(context, category);
            for (int j = 0; j < serviceInfoList.size(); j++) {
                LinkedHashMap<String, String> serviceMap = new LinkedHashMap<>();

                ServiceInfo serviceInfo = serviceInfoList.get(j);
                if (!serviceInfo.isDeprecated()) {
                    JSONObject serviceJson = serviceInfo.getCompleteJSON();

                    Iterator<String> keysItr = serviceJson.keys();
                    while (keysItr.hasNext()) {
                        String key = keysItr.next();
                        // Every value is flattened with toString, so nested objects and arrays
                        // become their JSON text and numbers become strings.
                        serviceMap.put(key, serviceJson.opt(key).toString());
                    }
                    servicesMap.add(serviceMap);
                }
            }
            // Concatenating with "" turns the numeric category id into the map key, matching the
            // keys produced in the all-categories branch.
            groupByCategory.put("" +category.getCategoryId(), servicesMap);
        } else {
            List<ServiceCategoryInfo> categoryInfoList = integServices.fetchAllCategories();

            for (int i = 0; i < categoryInfoList.size(); i++) {
                List<LinkedHashMap<String, String>> servicesMap = new ArrayList<>();

                ServiceCategoryInfo categoryInfo = categoryInfoList.get(i);

                // The category id from the category list is turned back into the enum because the
                // per-context fetch takes a ServiceCategory.
                serviceInfoList = integServices.fetchByCategoryPerContext(context, ZCIntegService.ServiceCategory.fromId(categoryInfo.getCategoryId()));
                for (int j = 0; j < serviceInfoList.size(); j++) {
                    LinkedHashMap<String, String> serviceMap = new LinkedHashMap<>();

                    ServiceInfo serviceInfo = serviceInfoList.get(j);
                    if (!serviceInfo.isDeprecated()) {
                        JSONObject serviceJson = serviceInfo.getCompleteJSON();

                        Iterator<String> keysItr = serviceJson.keys();
                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            serviceMap.put(key, serviceJson.opt(key).toString());
                        }
                        servicesMap.add(serviceMap);
                    }
                }
                if (!servicesMap.isEmpty()) {
                    groupByCategory.put("" + categoryInfo.getCategoryId(), servicesMap);
                }

                
            }
        }
        return groupByCategory;
    }

    /**
     * Builds one reference list from a set of components. Workflow-type components with a parent
     * are collapsed into one entry per parent display name. Those without a parent add a single
     * localized schedule entry if any is a custom event. Functions add one localized entry however
     * many there are. Every other type gets a full getReferenceForApi object.
     */
    public static JSONArray getReferencesForLive(Set<AppComponent> components, Locale locale) throws Exception {
        JSONArray connectionList = new JSONArray();
        Map<String, JSONObject> liveComp = new HashMap<>();
        boolean isFunctionPopulated = false, isCustomEventPopulated = false;
        for (Iterator<AppComponent> appComponentItr = components.iterator(); appComponentItr.hasNext();) {
            AppComponent component = appComponentItr.next();
            AppComponent.ComponentType componentType = component.getType();
            switch (componentType) {
                case WORKFLOW:
                case BLUEPRINT:
                case APPROVAL_WORKFLOW:
                    if (component.getParent() != null) {
                        component = component.getParent();
                        // The map key is the encoded parent name plus " Workflow", so several
                        // child workflows of one parent, or parents sharing a display name,
                        // produce a single entry.
                        String displayName = IAMEncoder.encodeHTML(component.getDisplayName() + " Workflow");
                        liveComp.put(displayName, new JSONObject().put("display_name", displayName).put("link_name", component.getLinkName()));
                    } else {
                        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(component.getId());
                        if (workflow.isCustomEvent() && !isCustomEventPopulated) {
                            // This message uses the current request's locale rather than the
                            // locale parameter used for functions below.
                            String componentName = PopulationUtil.getMessage(ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale()), "zc.connection.authorize.references.schedule", null);
                            connectionList.put(new JSONObject().put("display_name", componentName).put("link_name", componentName));
                            isCustomEventPopulated = true;
                        }
                    }
                    break;
                case FUNCTION:
                    // The flag limits functions to one generic entry no matter how many function
                    // components are in the set.
                    if (!isFunctionPopulated) {
                        String componentName = PopulationUtil.getMessage(ResourceBundle.getBundle("AppMessageResources", locale), "zc.connection.authorize.references.function", null);
                        connectionList.put(new JSONObject().put("display_name", componentName).put("link_name", componentName));
                        isFunctionPopulated = true;
                    }
                    break;
                default:
                    connectionList.put(getReferenceForApi(component));
                    break;
            }
        }
        // Grouped workflow entries are appended after all direct entries, in HashMap order, which
        // is not fixed.
        for (String componentName : liveComp.keySet()) {
            connectionList.put(liveComp.get(componentName));
        }
        return connectionList;
    }

    /**
     * Uses snake_case keys and HTML-encodes names. It recurses into the parent only while the
     * parent has a type, so the chain stops at a parent that is missing or untyped. Absent values
     * are put as null, which JSONObject drops.
     */
    public static JSONObject getReferenceForApi(AppComponent component) throws JSONException {
        JSONObject reference = new JSONObject();
        reference.put("display_name", IAMEncoder.encodeHTML(component.getDisplayName()));
        reference.put("link_name", component.getLinkName());
        reference.put("id", component.getId());
        reference.put("type", (component.getType() != null) ? component.getTypeName() : null);
        reference.put("datasource_name", (component.getDatasourceDisplayName() != null) ? IAMEncoder.encodeHTML(component.getDatasourceDisplayName()) : null);
        reference.put("parent", (component.getParent() != null && component.getParent().getType() != null) ? getReferenceForApi(component.getParent()) : null);
        return reference;
    }

    /**
     * Holds the same content as getReferenceForApi but with camelCase keys, and recurses through
     * typed parents in the same way.
     */
    public static JSONObject getReference(AppComponent component) throws JSONException {
        JSONObject reference = new JSONObject();
        reference.put("displayName", IAMEncoder.encodeHTML(component.getDisplayName()));
        reference.put("linkName", component.getLinkName());
        reference.put("id", component.getId());
        reference.put("type", (component.getType() != null) ? component.getTypeName() : null);
        reference.put("parent", (component.getParent() != null && component.getParent().getType() != null) ? getReference(component.getParent()) : null);
        reference.put("datasourceName", (component.getDatasourceDisplayName() != null) ? IAMEncoder.encodeHTML(component.getDatasourceDisplayName()) : null);
        return reference;
    }

    /**
     * Rewrites a non-empty logo path to the server prefix plus the resolved path under "/creator"
     * only on on-premise installs. Otherwise the input, including null or empty, is returned
     * unchanged.
     */
    public static String getLogoUrl(String logoUrl) {
        if (StringUtils.isNotEmpty(logoUrl) && ZohoCreatorUtil.IS_ONPREMISE) {
            String baseURL = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest());
            return baseURL + StaticResourceUtil.getResolvedFilePath(logoUrl, "/creator");
        }
        return logoUrl;
    }

}
