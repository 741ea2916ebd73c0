/*
 * Returns chart data for one blueprint, picked by a numeric chart type from the request filters.
 * fetch parses the filters, builds a chart API for the blueprint, optionally narrows its time
 * range, and calls the method that matches the chart type. For aggregate analysis, a further
 * filter chooses which usage details to return. The JSON is wrapped as a resource object, and any
 * failure returns null.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintChartsAPI;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class BlueprintAnalyticsResource  extends ICRESTResourceHandler  {
    private static final Logger LOGGER = Logger.getLogger(BlueprintAnalyticsResource.class.getName());
    
    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifer) throws ICRESTException {
        try {
            // String.valueOf turns a missing filter into "null", which fails to parse, so
            // filter_chart_type and filter_from_time_range must be present. The same holds for
            // filter_to_time_range, which Long.parseLong rejects when null.
            int chartType = Integer.parseInt(String.valueOf(restURI.filter("filter_chart_type")));
            Long fromTimeRange = Long.parseLong(String.valueOf(restURI.filter("filter_from_time_range")));
            Long toTimeRange = Long.parseLong(restURI.filter("filter_to_time_range"));
            String usageChartInfo = restURI.filter("filter_usage_chart_info");
            // The path identifier is the blueprint id and must be numeric.
            Long blueprintId = Long.parseLong(String.valueOf(identifer));
            // This empty object is the result for any chart type that no case below sets, and it
            // is the container the transition and stage branches add to.
            JSONObject chartData = new JSONObject();
            ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(blueprintId);
            BlueprintChartsAPI blueprintChartsAPI = BlueprintChartsAPI.getInstance(zcBlueprint);

            // The range is set only when both bounds are positive; sending 0 for either one leaves
            // the chart API's own range unchanged.
            if (fromTimeRange > 0 && toTimeRange > 0) {
                blueprintChartsAPI.setTimeRange(fromTimeRange, toTimeRange);
            }
            BlueprintConstants.BLUEPRINT_CHART_TYPE chart_type = BlueprintConstants.BLUEPRINT_CHART_TYPE.fromIntValue(chartType);
            // Each case replaces chartData with the object returned by the chart API, except the
            // aggregate case, which builds or adds keys itself.
            switch (chart_type) {
                case AVG_BLUEPRINT_DURATION:
                    chartData = blueprintChartsAPI.getAverageTimePerBlueprint();
                    break;
                case AVG_STAGE_DURATION:
                    chartData = blueprintChartsAPI.getAverageTimePerStages();
                    break;
                case AVG_TRANSITION_DURATION:
                    chartData = blueprintChartsAPI.getAverageTimePerTransitions();
                    break;
                case RECORDS_ENTERED_BLUEPRINT:
                    chartData = blueprintChartsAPI.getEnteredRecordsPerBlueprint();
                    break;
                case RECORDS_EXITED_BLUEPRINT:
                    chartData = blueprintChartsAPI.getExitedRecordsPerBlueprint();
                    break;
                case ACTIVE_RECORDS_DISTRIBUTION:
                    chartData = blueprintChartsAPI.getActiveRecordsDistribution();
                    break;
                case STAGE_IMPRESSIONS:
                    chartData = blueprintChartsAPI.getRecordsPassedThroughStages();
                    break;
                case INSTANCES_OF_TRANSITION:
                    chartData = blueprintChartsAPI.getTransitionOccurrences();
                    break;
                case AGGREGATE_BLUEPRINT_ANALYSIS:
                    // filter_usage_chart_info is read only for this chart type; if it is absent,
                    // equals throws on null and the call returns null. An unrecognised value
                    // returns the empty object.
                    if(usageChartInfo.equals("blueprintDetails")) {
                        JSONObject bpDetails = BlueprintBuilderImpl.getInstance().getBlueprintDetails(blueprintId, AppCreatorUtil.getZohoSpaceId());
                        JSONObject blueprintDetails = new JSONObject();

                        // metaData holds the chartPositions object from the blueprint's builder
                        // details, fetched for the current space id; usageData holds the usage
                        // details from the chart API.
                        blueprintDetails.put("metaData", bpDetails.getJSONObject("chartPositions"));
                        blueprintDetails.put("usageData", blueprintChartsAPI.getBlueprintUsageDetails());

                        chartData = blueprintDetails;
                    } else if (usageChartInfo.equals("transitionDetails")) {
                        JSONObject data = blueprintChartsAPI.getTransitionUsageDetails();
                        // The transition and stage branches nest their data under a key named
                        // after the requested detail, unlike the other chart types, which return
                        // the API's object directly.
                        chartData.put("transitionDetails", data);
                    } else if (usageChartInfo.equals("stageDetails")) {
                        JSONObject data = blueprintChartsAPI.getStageUsageDetails();
                        chartData.put("stageDetails", data);
                    }
                    break;
               
            }
            ResourceObject resultObject = new DefaultResourceObject(chartData);
            return resultObject;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[C6 Fetching Chart data] Error occured while fetching Chart data", e);
            return null;
        }
    }

    
}
