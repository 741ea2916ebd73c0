/*
 * Declares the chart queries that can be made against one blueprint, each returning a JSONObject.
 * Callers get an instance from getInstance, may call setTimeRange, then call one getter, as
 * BlueprintCharts.getChartData does.
 */
package com.zoho.creator.edit.blueprint.interfaces;

import com.zoho.creator.edit.blueprint.BlueprintChartsAPIImpl;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;

import org.json.JSONObject;

public interface BlueprintChartsAPI {

  /**
   * Builds a new BlueprintChartsAPIImpl on every call, so no instance is shared between requests.
   */
  static BlueprintChartsAPI getInstance(ZCBlueprint blueprint) throws Exception {
    BlueprintChartsAPI BlueprintChartsAPI = new BlueprintChartsAPIImpl(blueprint);
    return BlueprintChartsAPI;
  }

  /**
   * BlueprintCharts calls this only when both bounds are positive, and before any getter.
   */
  public void setTimeRange(Long fromTimeRange,Long toTimeRange) throws Exception;

  public JSONObject getAverageTimePerBlueprint() throws Exception;

  public JSONObject getAverageTimePerStages() throws Exception;

  public JSONObject getEnteredRecordsPerBlueprint() throws Exception;

  public JSONObject getExitedRecordsPerBlueprint() throws Exception;

  public JSONObject getActiveRecordsDistribution() throws Exception;

  public JSONObject getRecordsPassedThroughStages() throws Exception;

  public JSONObject getTransitionOccurrences() throws Exception;

  public JSONObject getAverageTimePerTransitions() throws Exception;

  public JSONObject getBlueprintUsageDetails() throws Exception;

  public JSONObject getStageUsageDetails() throws Exception;

  public JSONObject getTransitionUsageDetails() throws Exception;
}
