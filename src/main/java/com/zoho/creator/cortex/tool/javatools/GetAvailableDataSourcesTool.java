/*
 * Flattens integration metadata from AIUtil into a list of data sources for creating integration
 * fields. It walks the connectors, then each connector's preferred sets, then each set's fields.
 * It builds one entry per preferred set, holding its link name, display name, field link names and
 * whether report creation is supported. Errors are logged and returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ipaas.creatorutil.AIUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAvailableDataSourcesTool extends JavaTool {
	
	private static final Logger LOGGER = Logger.getLogger(GetAvailableDataSourcesTool.class.getName());
	
	@Override
	public ToolResponse execute(JSONObject arguments) {
		try {
			JSONObject integrationMeta = AIUtil.getIntegrationMeta();
			JSONArray dataSourcesArray = new JSONArray();
			// A missing connector, preferred_set or fields array defaults to empty, so a connector
			// without preferred sets adds nothing to the result.
			JSONArray connectorArray = integrationMeta.optJSONArray("connector", new JSONArray());
			for (int i = 0; i < connectorArray.length(); i++) {
				JSONObject connector = connectorArray.getJSONObject(i);
				JSONArray preferredSets = connector.optJSONArray("preferred_set", new JSONArray());

				if (preferredSets.length() != 0) {
					for (int j = 0; j < preferredSets.length(); j++) {
						JSONObject preferredSet = preferredSets.getJSONObject(j);
						// Every preferred set needs link_name and display_name, and every field
						// needs link_name; a missing one throws and fails the whole listing.
						String linkName = preferredSet.getString("link_name");
						String displayName = preferredSet.getString("display_name");

						JSONArray displayFields = new JSONArray();
						JSONArray fields = preferredSet.optJSONArray("fields", new JSONArray());
						for (int k = 0; k < fields.length(); k++) {
							JSONObject field = fields.getJSONObject(k);
							String fieldLinkName = field.getString("link_name");
							displayFields.put(fieldLinkName);
						}

						JSONObject dataSource = new JSONObject();
						dataSource.put("dataSourceLinkName", linkName);
						dataSource.put("dataSourceDisplayName", displayName);
						dataSource.put("display_fields", displayFields);
						// Report support is looked up once for each preferred set, by its link
						// name.
						dataSource.put("is_report_creation_supported", AIUtil.isReportCreationSupported(linkName));

						dataSourcesArray.put(dataSource);
					}
				}
			}
			JSONObject formattedResult = new JSONObject();
			formattedResult.put("data_sources", dataSourcesArray);
			formattedResult.put("message", "Available data sources with display fields for integration field creation");
			return ToolResponse.success(GetAvailableDataSourcesTool.class.getName(), formattedResult.toString());
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in GetAvailableDataSourcesTool execution", e);
			return ToolResponse.error(GetAvailableDataSourcesTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
		
	}
	
	@Override
	public boolean validateArgs(JSONObject arguments) {
		return Boolean.TRUE;
	}

}
