/*
 * Builds and serves the snapshot marker catalogue, read from snapshot-marker.xml in the appcreator
 * config folder, and reads or writes per-user snapshot values through the user snapshot API.
 * generateSnapShotMeta turns each marker element into a JSON card. getSnapshotMeta returns the
 * catalogue held in BusinessUtil.snapshotMeta, or a freshly parsed one when that is empty. The
 * lookup methods scan it linearly by system name or marker id. Reads and writes pick a scope from
 * the marker's publicScope flag, and every storage call is gated by snapshotFeatureEnabled, so
 * on-premise installs neither store nor read markers.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cassandra.usersnapshot.SnapshotAttribute;
import com.zoho.creator.cassandra.usersnapshot.SnapshotPredicate;
import com.zoho.creator.cassandra.usersnapshot.UserSnapshotApi;
import com.zoho.creator.cassandra.usersnapshot.UserSnapshotApiImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SnapshotMarkerUtil {

    private static final Logger LOGGER = Logger.getLogger(SnapshotMarkerUtil.class.getName());
    public static final String SIGNUP_URL = "signup_url";
    public static final String AI_APPCREATION_PROMPT = "ai_appcreation_prompt";

    /**
     * Parses the marker XML into an array of cards, one per marker element, in document order. Any
     * failure, such as a missing file, a non-numeric marker-id or category, or a repeated
     * marker-id, is logged and ends the loop. The caller then receives only the cards built before
     * the failure, which may be an empty array.
     */
    public static JSONArray generateSnapShotMeta() {
        JSONArray cardsJson = new JSONArray();
        File inputFile = new File(ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator + "snapshot-marker.xml");
        DocumentBuilder documentBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
        try {
            Document doc = documentBuilder.parse(inputFile);
            NodeList rowsList = doc.getElementsByTagName("marker");
            Element marker = null;
            // Holds the marker ids already emitted. With ids 3, 7, 3 the third element throws,
            // leaving cards for 3 and 7 only.
            ArrayList markerIds = new ArrayList();
            for (int index = 0; index < rowsList.getLength(); index++) {
                marker = (Element) rowsList.item(index);
                // A missing marker-id attribute yields an empty string, which makes parseInt throw
                // and stops the loop.
                int markerId = Integer.parseInt(marker.getAttribute("marker-id"));
                if (markerIds.contains(markerId)) {
                    throw new Exception("Duplicate marker-id Found");
                }
                JSONObject cardData = new JSONObject();
                cardData.put("displayName", String.valueOf(marker.getAttribute("display-name")));
                cardData.put("dataType", marker.getAttribute("data-type"));
                cardData.put("category", Integer.parseInt(marker.getAttribute("category")));
                // Boolean.valueOf is true only for a case-insensitive "true"; a missing or any
                // other attribute value gives false.
                cardData.put("pii", Boolean.valueOf(marker.getAttribute("pii")));
                cardData.put("publicScope", Boolean.valueOf(marker.getAttribute("public-scope")));
                cardData.put("systemName", marker.getAttribute("system-name"));
                cardData.put("markerId", markerId);
                cardsJson.put(cardData);
                markerIds.add(markerId);
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "SnapshotMarkerUtil generateSnapShotMeta Exception ::: {0}", e);
        }
        return cardsJson;
    }

    /**
     * Prefers the shared BusinessUtil.snapshotMeta. The parsed fallback is returned but not stored
     * here, so each call made while the shared array is empty parses the file again.
     */
    public static JSONArray getSnapshotMeta() {
        JSONArray snapshotMeta = BusinessUtil.snapshotMeta;
        if (snapshotMeta.isEmpty()) {
            snapshotMeta = generateSnapShotMeta();
        }
        return snapshotMeta;
    }

    /**
     * Returns the id of the first card whose systemName matches exactly, or 0 when none does. A
     * null systemName never matches.
     */
    public static int getMarkerIdBySystemName(String systemName) {
        JSONArray snapshotMeta = getSnapshotMeta();
        for (Object obj : snapshotMeta) {
            JSONObject jsonObject = (JSONObject) obj;
            if (jsonObject.getString("systemName").equals(systemName)) {
                return jsonObject.getInt("markerId");
            }
        }
        return 0;
    }

    /**
     * Returns the first card with the given id, or null when none matches; it gives the same
     * result as getMarkerDetailByMarkerId.
     */
    public static JSONObject getSnapshotMetaObjByMarkerId(int markerID) {
        JSONArray snapshotMeta = getSnapshotMeta();
        for (Object obj : snapshotMeta) {
            JSONObject jsonObject = (JSONObject) obj;
            if (jsonObject.getInt("markerId") == markerID) {
                return jsonObject;
            }
        }
        return null;
    }

    public static JSONObject getMarkerDetailByMarkerId(int markerId) {
        JSONArray snapshotMeta = getSnapshotMeta();
        for (Object obj : snapshotMeta) {
            JSONObject jsonObject = (JSONObject) obj;
            if (jsonObject.getInt("markerId") == markerId) {
                return jsonObject;
            }
        }
        return null;
    }

    /**
     * Maps which optional filters are present onto the matching SnapshotPredicate constructor:
     * zuid only, zuid plus scope, zuid plus attribute, or all three. Returns null when the feature
     * is disabled, so callers must check the result before iterating.
     */
    public static Iterator<SnapshotAttribute> getSnapshotMarker(Long zuid, Long scopeId, Integer attributeId) {

        if (snapshotFeatureEnabled()) {
            SnapshotPredicate snapshot;
            if (scopeId == null && attributeId == null) {
                snapshot = new SnapshotPredicate(zuid);
            } else if (attributeId != null && scopeId != null) {
                snapshot = new SnapshotPredicate(scopeId, zuid, attributeId);
            } else if (attributeId != null && scopeId == null) {
                snapshot = new SnapshotPredicate(zuid, attributeId);
            } else {
                snapshot = new SnapshotPredicate(scopeId, zuid);
            }
            UserSnapshotApi userSnapshotApi = UserSnapshotApiImpl.getInstance();
            Iterator<SnapshotAttribute> rows = userSnapshotApi.read(snapshot);
            return rows;
        }
        return null;
    }

    /**
     * Upserts one marker value for a user, with the current time as the captured time. Nothing
     * happens when the feature is off, the value is null or empty, or the marker id is not in the
     * catalogue. A null zuid falls back to the current user's zuid.
     */
    public static void addSnapshotMarker(int markerid, String value, Long zuid, Long scopeId) {
        if (snapshotFeatureEnabled() && StringUtils.isNotEmpty(value)) {
            zuid = zuid == null ? CreatorIAMUtil.getCurrentZuid() : zuid;
            JSONObject markerObj = getMarkerDetailByMarkerId(markerid);
            if (markerObj != null) {
                SnapshotAttribute snapshot;
                // Public-scope markers are stored without a scope, so the scopeId argument is
                // ignored for them; other markers are stored under the given scopeId.
                if ((Boolean) markerObj.get("publicScope")) {
                    snapshot = new SnapshotAttribute(zuid, markerid, value, System.currentTimeMillis());
                } else {
                    snapshot = new SnapshotAttribute(scopeId, zuid, markerid, value, System.currentTimeMillis());
                }
                UserSnapshotApi userSnapshotApi = UserSnapshotApiImpl.getInstance();
                userSnapshotApi.upsert(snapshot);
                LOGGER.log(Level.INFO, "addSnapshotMarker marker added, id ::: {0} value ::: {1,e}", new Object[] { markerid, value });
            }
        }
    }

    /**
     * Lists the current user's stored values for one marker as JSON objects. The result is empty
     * when the feature is off or the marker id is unknown.
     */
    public static JSONArray getSnapshotByMarkerId(int markerId) throws Exception {
        JSONArray markersArray = new JSONArray();
        if (snapshotFeatureEnabled()) {
            JSONObject markerObj = getMarkerDetailByMarkerId(markerId);
            Long zuid = CreatorIAMUtil.getCurrentZuid();
            if (markerObj != null) {
                Long scopeid;
                if ((Boolean) markerObj.get("publicScope")) {
                    // Public markers are read from the API's public scope, matching how
                    // addSnapshotMarker writes them without a scope. Other markers are read from
                    // the space for which the current zuid is admin.
                    scopeid = UserSnapshotApi.PUBLIC_SCOPE;
                } else {
                    scopeid = SpaceUtil.getSpaceIdForAdminZuid(zuid);
                }

                // The feature check above means getSnapshotMarker returns the API's iterator here
                // rather than null.
                Iterator<SnapshotAttribute> rows = getSnapshotMarker(zuid, scopeid, markerId);
                while (rows.hasNext()) {
                    JSONObject markersJson = new JSONObject();
                    SnapshotAttribute row = rows.next();
                    markersJson.put("marker-id", row.getAttributeId());
                    markersJson.put("value", row.getAttributeValue());
                    markersJson.put("captured-time", row.getCapturedTime());
                    markersJson.put("scope-id", row.getScopeId());
                    markersJson.put("zuid-id", row.getZuid());
                    markersArray.put(markersJson);

                }
            }
        }
        return markersArray;
    }

    /**
     * Marker categories, each with a display name and a numeric id of 1, 2 or 3.
     */
    public enum SnapshotCategories {
        MARKETING("MARKETING", 1),
        ONBOARDING("ONBOARDING", 2),
        GENERAL("GENERAL", 3);
        private String name;
        private Integer id;

        SnapshotCategories(final String name, final Integer id) {
            this.name = name;
            this.id = id;
        }

        public String getCategoryName() {
            return this.name;
        }

        public Integer getCategoryID() {
            return this.id;
        }

        /**
         * Returns the name of the category with the given id.
         * @param id category id
         * @return the category name if it exists, otherwise null.
         */
        public static String getCategoryByID(final Integer id) {
            for (final SnapshotCategories categories : SnapshotCategories.values()) {
                if (categories.getCategoryID() == id) {
                    return categories.getCategoryName();
                }
            }
            return null;
        }
    }
    
    /**
     * Single switch for the snapshot storage calls in this class: true unless running on-premise.
     */
    public static Boolean snapshotFeatureEnabled() {
        return (!ZohoCreatorUtil.IS_ONPREMISE);
    }
}
