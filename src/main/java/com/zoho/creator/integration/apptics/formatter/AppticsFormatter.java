/*
 * Reshapes JSON objects keyed by group, date, funnel, step, session or screen into JSON arrays, so
 * that each former key becomes a named field inside its own entry. Every public method walks the
 * top-level keys, builds or copies one entry per key, and appends it to a fresh array; some also
 * flatten a second key level into a nested array. The class holds no state, and getInstance
 * returns a new object on each call. On any failure a method logs the cause at SEVERE and throws a
 * bare Exception, so callers get no message or cause.
 */
package com.zoho.creator.integration.apptics.formatter;

import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.integration.apptics.util.ScreenUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppticsFormatter {

    private static final Logger LOGGER = Logger.getLogger(AppticsFormatter.class.getName());

    public static AppticsFormatter getInstance() {
        return new AppticsFormatter();
    }

    /**
     * Turns a count object into one entry per top-level key, with that key stored under a grouping
     * field name. For session counts the field is "platform" and each inner count type becomes its
     * own element tagged with countType, e.g. {"ios":{"total":{"count":5}}} gives
     * [{"platform":"ios","countData":[{"count":5,"countType":"total"}]}]. Otherwise the whole
     * inner object is the single countData element, under the field named by requestMap's group
     * entry.
     */
    public JSONArray formatCountResponse(JSONObject countObj, Map<String, Object> requestMap,
            Boolean isSessionCount) throws Exception {
        JSONArray countArray = new JSONArray();
        try {
            //groupBy is "platform" for session count insight
            String groupBy = isSessionCount ? "platform" : requestMap.get("group").toString();
            // Entry order follows JSONObject key iteration, which does not promise the order of
            // the incoming JSON.
            countObj.keys().forEachRemaining(group -> {
                JSONObject groupObj = new JSONObject();
                groupObj.put(groupBy, group);

                JSONObject countDataObj = countObj.getJSONObject(group);
                if (isSessionCount) {
                    JSONArray countDataArr = new JSONArray();
                    countDataObj.keys().forEachRemaining(countType -> {
                        // This put writes countType into the inner object of countObj itself, so
                        // the caller's input changes as well as the output.
                        countDataArr.put(countDataObj.getJSONObject(countType)
                            .put("countType", countType));
                    });
                    groupObj.put("countData", countDataArr);
                } else {
                    groupObj.put("countData", new JSONArray().put(countDataObj));
                }
                countArray.put(groupObj);
            });

            return countArray;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while parsing count response", ex);
            countArray.clear();
            throw new Exception();
        }
    }

    /**
     * Copies each funnel into an entry that also holds its funnelId, and renames the hyphenated
     * first-step hit count key to an underscore form inside both its prev_count and count objects.
     */
    public JSONArray formatFunnelListResponse(JSONObject funnelListObj) throws Exception {
        JSONArray funnelArray = new JSONArray();
        
        try {

            funnelListObj.keys().forEachRemaining(funnelId -> {
                // Parsing the serialized text yields an independent copy, so the renaming below
                // leaves funnelListObj untouched.
                JSONObject funnelObject = new JSONObject(funnelListObj.getJSONObject(funnelId).toString());
                funnelObject.put("funnelId", funnelId);
                Arrays.asList("prev_count", "count").forEach(key -> {
                    // getJSONObject throws when prev_count or count is missing or not an object,
                    // which fails the whole list rather than skipping that funnel.
                    JSONObject countObj = funnelObject.getJSONObject(key);
                    if (countObj.has("firststep-hitcount")) {
                        // remove returns the old value, so this moves it to the new key in one
                        // step; a count object without the hyphenated key is left as it is.
                        countObj.put("firststep_hitcount", countObj.remove("firststep-hitcount"));
                    }
                });
                funnelArray.put(funnelObject);
            });
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while parsing funnel list response", ex);
            funnelArray.clear();
            throw new Exception();
        }
        
        return funnelArray;
    }

    /**
     * Emits a copy of each step object with its key added as stepId, e.g. {"s2":{"count":4}} gives
     * [{"count":4,"stepId":"s2"}].
     */
    public JSONArray formatFunnelCountResponse(JSONObject funnelCountObj) throws Exception {
        JSONArray funnelArray = new JSONArray();
        
        try {
            funnelCountObj.keys().forEachRemaining(stepId -> {
                JSONObject funnelObject = new JSONObject(funnelCountObj.getJSONObject(stepId).toString());
                funnelObject.put("stepId", stepId);
                funnelArray.put(funnelObject);
            });
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while parsing funnel count response", ex);
            funnelArray.clear();
            throw new Exception();
        }

        return funnelArray;
    }

    /**
     * Flattens a date-to-step map into one entry per date that holds the date and a stepWiseData
     * array of step objects, each tagged with stepId.
     */
    public JSONArray formatFunnelTimelineResponse(JSONObject funnelTimelineObj) throws Exception {
        JSONArray funnelArray = new JSONArray();
        
        
        try {
            /*
             * { <date> : {
             *              <stepId1> : { <step data> }
             *              <stepId2> : { <step data> }
             * 
             *            }
             * }
             */
            funnelTimelineObj.keys().forEachRemaining(date -> {
                JSONArray dataArray = new JSONArray();
                // The date's object is re-parsed from text, so stepId is written into a copy and
                // funnelTimelineObj keeps its original step objects.
                JSONObject dataObject = new JSONObject(funnelTimelineObj.get(date).toString());
                // The inner lambda needs an effectively final reference, because dataObject is
                // reassigned afterwards to build the outer entry.
                JSONObject finalDataObject = dataObject;
                dataObject.keys().forEachRemaining(stepId -> {
                    dataArray.put(finalDataObject.getJSONObject(stepId).put("stepId", stepId));
                });
                dataObject = new JSONObject();
                dataObject.put("date", date);
                dataObject.put("stepWiseData", dataArray);
                funnelArray.put(dataObject);
            });
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while parsing funnel timeline response", ex);
            funnelArray.clear();
            throw new Exception();
        }

        return funnelArray;
    }

    /**
     * Tags each group's step data with the group key, stored under the field named by requestMap's
     * group entry. Unlike the other funnel methods, it writes into the incoming objects rather
     * than into copies. A request without a group entry fails with the generic exception.
     */
    public JSONArray formatFunnelGroupedViewResponse(JSONObject funnelGroupedViewObj,
            Map<String, Object> requestMap) throws Exception {
        
        JSONArray funnelArray = new JSONArray();

        try {
            /*
             * { <group> : { <step data> }
             * }
             */
            funnelGroupedViewObj.keys().forEachRemaining(group -> {
                JSONObject funnelGroupDataObj = funnelGroupedViewObj.getJSONObject(group);
                funnelGroupDataObj.put(requestMap.get("group").toString(), group);
                funnelArray.put(funnelGroupDataObj);
            });
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while parsing funnel grouped view response", ex);
            funnelArray.clear();
            throw new Exception();
        }

        return funnelArray;
    }



    /**
     * Builds one entry per session id, whose sessionData array holds one object per platform key,
     * with the positional values mapped onto the four names in sessionObjKeys, e.g.
     * {"s1":{"ios":["7d","ios",12,30]}} gives
     * [{"sessionId":"s1","sessionData":[{"timeFrame":"7d","platform":"ios","totalSessionCount":12,"averageSessionDuration":30}]}].
     */
    public JSONArray formatSessionListResponse(JSONObject sessionListObj, Map<String, Object> requestMap)
            throws Exception {
        JSONArray sessionArray = new JSONArray();
        List<String> sessionObjKeys = Arrays.asList("timeFrame", "platform", "totalSessionCount",
                "averageSessionDuration");

        try {
            //<sessionId> : { <platform> : [<timeFrame>, <platform>, <totalSessionCount>, <averageSessionDuration>] }
            sessionListObj.keys().forEachRemaining(sessionId -> {
                JSONObject sessionObject = new JSONObject();
                sessionObject.put("sessionId", sessionId);

                JSONObject sessionData = sessionListObj.getJSONObject(sessionId);
                JSONArray sessionDataArr = new JSONArray();

                sessionData.keys().forEachRemaining(platform -> {
                    JSONObject sessionDataObj = new JSONObject();
                    JSONArray valueArray = sessionData.getJSONArray(platform);
                    // Values are matched by position. A shorter array leaves the later names out,
                    // and a fifth element has no name, so sessionObjKeys.get throws and the call
                    // ends in the generic exception.
                    for(int index = 0; index < valueArray.length(); index++) {
                        sessionDataObj.put(sessionObjKeys.get(index), valueArray.get(index));
                    }
                    sessionDataArr.put(sessionDataObj);
                });

                sessionObject.put("sessionData", sessionDataArr);
                sessionArray.put(sessionObject);
            });
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while parsing session list response", ex);
            sessionArray.clear();
            throw new Exception();
        }

        return sessionArray;
    }

    /**
     * Maps each screen id's positional array onto screenName, platform, totalScreenVisit and
     * averageScreenDuration, and decodes the screen name against the application id read from the
     * signed app's APPLICATION_ID property.
     */
    public JSONArray formatScreenListResponse(JSONObject screenListObj, Map<String, Object> requestMap, Long signedAppId)
            throws Exception {
        JSONArray screenArray = new JSONArray();
        List<String> screenObjKeys = Arrays.asList("screenName", "platform", "totalScreenVisit",
                "averageScreenDuration");

        try {
            // Read once before the loop; a missing or non-numeric property makes parseLong throw
            // before any screen is handled.
            Long applicationId = Long.parseLong(MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID"));
            //"screen_list": {"<screen_id>": ["<screen_name>", "<platform>", <total_screen_visit_count>, <avg_screen_duration>]}
            screenListObj.keys().forEachRemaining(screenId -> {
                JSONObject screenObj = new JSONObject();
                screenObj.put("screenId", screenId);

                JSONArray valueArray = screenListObj.getJSONArray(screenId);
                for(int index = 0; index < valueArray.length(); index++) {
                    if (screenObjKeys.get(index).equals("screenName")) {
                        try {
                            screenObj.put(screenObjKeys.get(index), ScreenUtil.decodeScreenOfApplication(valueArray.get(index).toString(),
                                    applicationId));
                        } catch (Exception e) {
                            // The forEachRemaining lambda cannot throw checked exceptions, so a
                            // decoding failure is wrapped as unchecked and then caught by the
                            // outer handler.
                            throw new RuntimeException(e);
                        }
                    } else {
                        screenObj.put(screenObjKeys.get(index), valueArray.get(index));
                    }
                }
                screenArray.put(screenObj);
            });
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while parsing screen list response", ex);
            screenArray.clear();
            throw new Exception();
        }
        return screenArray;
    }

    /**
     * Produces timeline entries in one of two shapes, chosen by whether requestMap has a group
     * entry, which getApiCommonParams sets only when filter_group_by is given.
     */
    public JSONArray formatTimelineResponse(JSONObject timelineObj, Map<String, Object> requestMap)
            throws Exception {
        JSONArray timelineArray = new JSONArray();

        try {
            if (requestMap.containsKey("group")) {
                // Grouped shape: {"g1":{"d1":{"count":2}}} becomes [{<group
                // field>:"g1","timeline":[{"count":2,"date":"d1"}]}], with date written into each
                // inner object of timelineObj.
                timelineObj.keys().forEachRemaining(group -> {
                    JSONObject groupObj = new JSONObject();
                    groupObj.put(requestMap.get("group").toString(), group);

                    JSONObject timelineDataObj = timelineObj.getJSONObject(group);
                    JSONArray timelineDataArr = new JSONArray();
                    timelineDataObj.keys().forEachRemaining(date -> {
                        timelineDataArr.put(timelineDataObj.getJSONObject(date).put("date", date));
                    });
                    groupObj.put("timeline", timelineDataArr);
                    timelineArray.put(groupObj);
                });
            } else {
                /*
                "<date>" : {
                    "<count_description_1>" : "<value1>",
                    "<count_description_2>" : "<value2>"
                            },
                 */
                timelineObj.keys().forEachRemaining(date -> {
                    // Ungrouped shape: each date's counts object is appended directly, with the
                    // date added to it.
                    timelineArray.put(timelineObj.getJSONObject(date).put("date",date));
                });
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while parsing timeline response", ex);
            timelineArray.clear();
            throw new Exception();
        }
        return timelineArray;
    }

}
