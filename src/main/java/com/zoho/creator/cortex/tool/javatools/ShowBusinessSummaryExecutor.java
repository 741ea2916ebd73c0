/*
 * Turns a tool call carrying a business summary and optional integration requests into one JSON
 * payload for a successful tool response. execute copies the summary and title. If integrations
 * are present and metadata with a connector list can be fetched, validateAndBuildIntegrationJSON
 * matches each requested service to a connector by display name and each module to a preferred or
 * default set. Preferred-set matches go into connected, default-set matches into possibility, and
 * anything unmatched into validation_errors. The three arrays are created per call in execute and
 * filled in place by the helper methods.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.AIIntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.AIUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowBusinessSummaryExecutor extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(ShowBusinessSummaryExecutor.class.getName());

    private static final String LINK_NAME = "link_name";
    private static final String LOGO = "logo";
    private static final String CONNECTORS = "connectors";
    private static final String CONNECTOR_LINK_NAME = "connector_link_name";
    private static final String CONNECTOR_DISPLAY_NAME = "connector_display_name";
    private static final String DATASOURCE = "datasource";
    private static final String DATASOURCE_DISPLAY_NAME = "datasource_display_name";
    private static final String CONNECTION_LINK_NAME = "connection_link_name";
    private static final String SERVICE = "service";
    private static final String MODULES = "modules";
    private static final String CONNECTED = "connected";
    private static final String POSSIBILITY = "possibility";
    private static final String VALIDATION_ERRORS = "validation_errors";
    private static final String SUMMARY = "summary";
    private static final String TITLE = "title";
    private static final String INTEGRATIONS = "integrations";

    @Override
    public ToolResponse execute(JSONObject args) {
        // A missing or whitespace-only summary is the only input that yields a failure response;
        // every later problem is logged or reported inside a success payload.
        if (args == null || !args.has(SUMMARY) || args.getString(SUMMARY).isBlank()) {
            return ToolResponse.failure("show-business-summary", "No business summary provided");
        }

        JSONObject response = new JSONObject();
        response.put(SUMMARY, args.getString(SUMMARY));
        response.put(TITLE, args.optString(TITLE, ""));

        // optJSONArray yields null both when the key is absent and when its value is not an array,
        // so either case skips integration handling.
        JSONArray integrations = args.optJSONArray(INTEGRATIONS);
        JSONArray connected = new JSONArray();
        JSONArray possibility = new JSONArray();
        JSONArray validationErrors = new JSONArray();

        // The requested integrations are echoed unchanged, and only when non-empty, so the caller
        // sees both the raw request and the validated result.
        if (integrations != null && integrations.length() > 0) {
            response.put(INTEGRATIONS, integrations);

            // Any exception from fetching metadata or from validation is logged and swallowed, and
            // the tool still succeeds. Because validation writes into the arrays directly, a
            // failure partway leaves them holding only the entries added before it.
            try {
                JSONObject integrationMeta = AIUtil.getIntegrationMeta();

                // Without a connector list nothing is validated, so connected and possibility stay
                // empty and no validation errors are reported.
                if (integrationMeta == null || !integrationMeta.has("connector")) {
                    LOGGER.log(Level.WARNING, "Integration metadata unavailable; skipping validation");
                } else {
                    validateAndBuildIntegrationJSON(integrations, integrationMeta, connected, possibility, validationErrors);
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Failed to fetch integration metadata for validation", e);
            }
        }

        // connected and possibility are always present, even when empty, while validation_errors
        // is added only when at least one problem was recorded.
        response.put(CONNECTED, connected);
        response.put(POSSIBILITY, possibility);

        if (validationErrors.length() > 0) {
            response.put(VALIDATION_ERRORS, validationErrors);
        }

        return ToolResponse.success("show-business-summary", "App Plan Got Generated!", response.toString());
    }

    private void validateAndBuildIntegrationJSON(JSONArray integrations,
                                                 JSONObject integrationMeta,
                                                 JSONArray connected,
                                                 JSONArray possibility,
                                                 JSONArray validationErrors) {
        // getJSONArray throws if connector is not an array; the exception reaches the catch in
        // execute.
        JSONArray connectorArray = integrationMeta.getJSONArray("connector");

        for (int i = 0; i < integrations.length(); i++) {
            // Non-object entries are skipped silently here, whereas validateArgs rejects the whole
            // argument set for them.
            JSONObject integration = integrations.optJSONObject(i);
            if (integration == null) {
                continue;
            }

            String service = integration.optString(SERVICE, "").trim();
            JSONArray modules = integration.optJSONArray(MODULES);

            if (service.isEmpty() || modules == null || modules.length() == 0) {
                validationErrors.put(new JSONObject()
                        .put(SERVICE, service)
                        .put("reason", "Missing service or modules"));
                continue;
            }

            // The service must equal a connector's display_name exactly, including case, after
            // trimming; an unmatched service records one error and none of its modules are
            // examined.
            JSONObject connector = findConnectorByDisplayName(connectorArray, service);
            if (connector == null) {
                validationErrors.put(new JSONObject()
                        .put(SERVICE, service)
                        .put("reason", "Unknown integration service"));
                continue;
            }

            // optString gives an empty string when a key is absent, so these values never stop
            // processing.
            String connectorLinkName = connector.optString(LINK_NAME);
            String connectorDisplayName = connector.optString("display_name");
            String logo = connector.optString(LOGO, "");

            JSONArray preferredSets = connector.optJSONArray("preferred_set");
            JSONArray defaultSets = connector.optJSONArray("default_set");

            // Each module is tried against preferred sets first, then default sets. For example, a
            // module found only in default_set lands in possibility, and one found in neither is
            // reported as unknown. Blank module names are skipped without an error.
            for (int m = 0; m < modules.length(); m++) {
                String moduleName = modules.optString(m, "").trim();
                if (moduleName.isEmpty()) {
                    continue;
                }

                JSONObject preferredSet = findSetByApiLinkName(preferredSets, moduleName);
                if (preferredSet != null) {
                    // getString throws if the matched set lacks link_name, which ends the whole
                    // loop through the catch in execute and leaves later integrations unprocessed.
                    addConnected(connected,
                            preferredSet.getString(LINK_NAME),
                            connectorLinkName,
                            connectorDisplayName,
                            logo,
                            preferredSet.getString("api_link_name"),
                            preferredSet.optString(CONNECTION_LINK_NAME));
                    continue;
                }

                JSONObject defaultSet = findSetByApiLinkName(defaultSets, moduleName);
                if (defaultSet != null) {
                    addPossibility(possibility,
                            defaultSet.getString(LINK_NAME),
                            connectorLinkName,
                            connectorDisplayName,
                            logo,
                            defaultSet.getString("api_link_name"));
                    continue;
                }

                validationErrors.put(new JSONObject()
                        .put(SERVICE, service)
                        .put("module", moduleName)
                        .put("reason", "Unknown module for service"));
            }
        }
    }

    /**
     * Returns the first connector whose display_name equals the service, or null. A non-object
     * element makes getJSONObject throw.
     */
    private JSONObject findConnectorByDisplayName(JSONArray connectorArray, String service) {
        for (int i = 0; i < connectorArray.length(); i++) {
            JSONObject connector = connectorArray.getJSONObject(i);
            if (service.equals(connector.optString("display_name"))) {
                return connector;
            }
        }
        return null;
    }

    /**
     * A connector without the set array passes null here, which simply means no module can match
     * in that category.
     */
    private JSONObject findSetByApiLinkName(JSONArray sets, String apiLinkName) {
        if (sets == null) {
            return null;
        }

        for (int i = 0; i < sets.length(); i++) {
            JSONObject set = sets.getJSONObject(i);
            if (apiLinkName.equals(set.optString("api_link_name"))) {
                return set;
            }
        }
        return null;
    }


    /**
     * Connected entries carry the set's connection link name in addition to the fields that
     * possibility entries carry.
     */
    private void addConnected(JSONArray connected,
                              String formLinkName,
                              String connectorLinkName,
                              String connectorDisplayName,
                              String logo,
                              String dataSource,
                              String connectionLinkName) {

        JSONObject connector = new JSONObject();
        connector.put(CONNECTOR_LINK_NAME, connectorLinkName);
        connector.put(CONNECTOR_DISPLAY_NAME, connectorDisplayName);
        connector.put(LOGO, logo);
        connector.put(DATASOURCE, dataSource);
        // The display name is derived from the api link name rather than read from metadata.
        connector.put(DATASOURCE_DISPLAY_NAME, AIIntegrationUtil.toTitleCase(dataSource));
        connector.put(CONNECTION_LINK_NAME, connectionLinkName);

        appendConnectorToFormEntry(connected, formLinkName, connector);
    }

    private void addPossibility(JSONArray possibility,
                                String formLinkName,
                                String connectorLinkName,
                                String connectorDisplayName,
                                String logo,
                                String dataSource) {

        JSONObject connector = new JSONObject();
        connector.put(CONNECTOR_LINK_NAME, connectorLinkName);
        connector.put(CONNECTOR_DISPLAY_NAME, connectorDisplayName);
        connector.put(LOGO, logo);
        connector.put(DATASOURCE, dataSource);
        connector.put(DATASOURCE_DISPLAY_NAME, AIIntegrationUtil.toTitleCase(dataSource));

        appendConnectorToFormEntry(possibility, formLinkName, connector);
    }

    /**
     * Groups connectors by form: target holds one-key objects shaped {formLinkName: {connectors:
     * [...]}}. For example, two modules mapping to the same form add two connectors under one
     * entry, while different forms get separate entries in first-seen order. Repeated modules are
     * not deduplicated and append again.
     */
    private void appendConnectorToFormEntry(JSONArray target,
                                            String formLinkName,
                                            JSONObject connector) {

        for (int i = 0; i < target.length(); i++) {
            JSONObject entry = target.getJSONObject(i);
            // The lookup scans every existing entry in order, so cost grows with the number of
            // distinct forms already added.
            if (entry.has(formLinkName)) {
                entry.getJSONObject(formLinkName)
                        .getJSONArray(CONNECTORS)
                        .put(connector);
                return;
            }
        }

        JSONObject form = new JSONObject();
        JSONArray connectors = new JSONArray();
        connectors.put(connector);
        form.put(CONNECTORS, connectors);

        JSONObject entry = new JSONObject();
        entry.put(formLinkName, form);

        target.put(entry);
    }

    @Override
    public boolean validateArgs(JSONObject args) {
        // Only the presence of summary is checked here, not whether it is blank; execute handles
        // the blank case.
        if (args == null || !args.has(SUMMARY)) {
            return false;
        }

        JSONArray integrations = args.optJSONArray(INTEGRATIONS);
        // Absent or non-array integrations are acceptable, matching how execute treats them.
        if (integrations == null) {
            return true;
        }

        for (int i = 0; i < integrations.length(); i++) {
            JSONObject integration = integrations.optJSONObject(i);
            // Unlike execute, which skips or records bad entries, any malformed entry here fails
            // the whole check. Service and module names are not checked against metadata.
            if (integration == null) {
                return false;
            }

            String service = integration.optString(SERVICE, "").trim();
            JSONArray modules = integration.optJSONArray(MODULES);

            if (service.isEmpty() || modules == null || modules.length() == 0) {
                return false;
            }
        }

        return true;
    }
}
