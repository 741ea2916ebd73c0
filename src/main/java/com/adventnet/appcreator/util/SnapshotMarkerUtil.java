/*
 * Loads marker definitions from an XML config file into a JSONArray, then uses them to read,
 * upsert and delete user snapshot attributes through UserSnapshotApi. getSnapshotMeta is the entry
 * point for definitions: it serves the array held in BusinessUtil and reparses the file only when
 * that array is empty. Each write, read or delete first looks up the marker's definition, and its
 * publicScope flag decides whether a scope id goes into the stored attribute or predicate. Every
 * snapshot operation does nothing when snapshotFeatureEnabled is false, which happens on
 * on-premise installs.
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SnapshotMarkerUtil {

	private static final Logger LOGGER = Logger.getLogger(SnapshotMarkerUtil.class.getName());

	public static final String SIGNUP_URL = "signup_url";
	public static final String AI_APPCREATION_PROMPT = "ai_appcreation_prompt";
	public static final String AI_APPCREATION_SIGNIN_PROMPT = "ai_appcreation_signin_prompt";

	/**
	 * Parses snapshot-marker.xml and returns a JSONArray of marker metadata. Each
	 * entry contains marker attributes
	 *
	 */
	public static JSONArray generateSnapShotMeta() {

		JSONArray cardsJson = new JSONArray();

		// The file is read from <config dir>/appcreator/snapshot-marker.xml.
		File inputFile = new File(
				ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator + "snapshot-marker.xml");

		DocumentBuilder documentBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
		try {

			Document doc = documentBuilder.parse(inputFile);
			NodeList rowsList = doc.getElementsByTagName("marker");

			Element marker = null;
			// This holds the ids seen so far. Autoboxed Integers compare by equals in contains, so
			// a repeated id is detected.
			ArrayList markerIds = new ArrayList();
			for (int index = 0; index < rowsList.getLength(); index++) {
				marker = (Element) rowsList.item(index);

				// A missing or non-numeric marker-id throws NumberFormatException, which the catch
				// below handles.
				int markerId = Integer.parseInt(marker.getAttribute("marker-id"));

				// A duplicate aborts the loop, but the entries added before it stay. For ids 1, 2,
				// 1 the result holds the entries for 1 and 2.
				if (markerIds.contains(markerId)) {
					throw new Exception("Duplicate marker-id Found");
				}

				JSONObject cardData = new JSONObject();

				// A DOM getAttribute call returns an empty string for an absent attribute. So a
				// missing pii or public-scope becomes false, while a missing category fails
				// parseInt.
				cardData.put("displayName", String.valueOf(marker.getAttribute("display-name")));
				cardData.put("dataType", marker.getAttribute("data-type"));
				cardData.put("category", Integer.parseInt(marker.getAttribute("category")));
				cardData.put("pii", Boolean.valueOf(marker.getAttribute("pii")));
				cardData.put("publicScope", Boolean.valueOf(marker.getAttribute("public-scope")));
				cardData.put("systemName", marker.getAttribute("system-name"));
				cardData.put("markerId", markerId);
				cardsJson.put(cardData);

				markerIds.add(markerId);
			}

		} catch (Exception e) {
			// Any parse or format error is only logged, and the caller gets whatever entries were
			// built before it.
			LOGGER.log(Level.SEVERE, "SnapshotMarkerUtil generateSnapShotMeta Exception ::: {0}", e);
		}
		return cardsJson;
	}

	/**
	 * Returns metadata for all snapshot markers. If metadata has not been
	 * previously generated, it generates and returns it.
	 *
	 */
	public static JSONArray getSnapshotMeta() {
		// The generated array is not stored back into BusinessUtil, so while that array is empty,
		// every call reparses the XML file.
		JSONArray snapshotMeta = BusinessUtil.snapshotMeta;
		if (snapshotMeta.isEmpty()) {
			snapshotMeta = generateSnapShotMeta();
		}
		return snapshotMeta;
	}

	/**
	 * Finds and returns the marker ID that matches the provided system name.
	 *
	 */
	public static int getMarkerIdBySystemName(String systemName) {
		JSONArray snapshotMeta = getSnapshotMeta();
		for (Object obj : snapshotMeta) {
			JSONObject jsonObject = (JSONObject) obj;
			// Scans in file order and returns the first match. It returns 0 when no systemName
			// matches.
			if (jsonObject.getString("systemName").equals(systemName)) {
				return jsonObject.getInt("markerId");
			}
		}
		return 0;
	}

	/**
	 * Returns the JSONObject for a marker with the specified marker ID.
	 *
	 */
	public static JSONObject getSnapshotMetaObjByMarkerId(int markerID) {
		JSONArray snapshotMeta = getSnapshotMeta();
		for (Object obj : snapshotMeta) {
			JSONObject jsonObject = (JSONObject) obj;
			// Returns the element of the shared metadata array itself. Changing the returned
			// object changes what later lookups see.
			if (jsonObject.getInt("markerId") == markerID) {
				return jsonObject;
			}
		}
		return null;
	}

	/**
	 * Fetches and returns detailed metadata of the marker by its markerId.
	 *
	 */
	public static JSONObject getMarkerDetailByMarkerId(int markerId) {
		JSONArray snapshotMeta = getSnapshotMeta();
		for (Object obj : snapshotMeta) {
			JSONObject jsonObject = (JSONObject) obj;
			// Does the same linear scan as getSnapshotMetaObjByMarkerId and returns null for an
			// unknown id.
			if (jsonObject.getInt("markerId") == markerId) {
				return jsonObject;
			}
		}
		return null;
	}

	/**
	 * Retrieves captured user snapshot based on user id, scope id and attribute id.
	 *
	 */
	public static Iterator<SnapshotAttribute> getSnapshotMarker(Long zuid, Long scopeId, Integer attributeId) {

		// Returns null when the feature is disabled, so callers must check for null before
		// iterating.
		if (snapshotFeatureEnabled()) {
			SnapshotPredicate snapshot;
			// The predicate is chosen from which arguments are null. For example, scopeId 5 with
			// attributeId null takes the last branch, SnapshotPredicate(5, zuid).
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
	 * Adds or updates a snapshot marker for a user based on the provided parameters
	 * such as marker id, value, zuid, and scope id.
	 *
	 */
	public static void addSnapshotMarker(int markerid, String value, Long zuid, Long scopeId) {
		// A null or empty value is ignored, so the call cannot record an empty attribute.
		if (SnapshotMarkerUtil.snapshotFeatureEnabled() && StringUtils.isNotEmpty(value)) {

			// A null zuid falls back to the user of the current request.
			zuid = (zuid == null) ? CreatorIAMUtil.getCurrentZuid() : zuid;

			JSONObject markerObj = SnapshotMarkerUtil.getMarkerDetailByMarkerId(markerid);

			if (markerObj != null) {
				SnapshotAttribute snapshot;
				// publicScope was stored as a Boolean by generateSnapShotMeta. Public markers are
				// stored without a scope id; the others use the scopeId given, which may be null.
				if ((boolean) markerObj.get("publicScope")) {
					// The captured time is the moment of this call, in epoch milliseconds.
					snapshot = new SnapshotAttribute(zuid, markerid, value, System.currentTimeMillis());
				} else {
					snapshot = new SnapshotAttribute(scopeId, zuid, markerid, value, System.currentTimeMillis());
				}
				UserSnapshotApi userSnapshotApi = UserSnapshotApiImpl.getInstance();
				userSnapshotApi.upsert(snapshot);

				LOGGER.log(Level.INFO, "addSnapshotMarker marker added, id ::: {0} value ::: {1,e}",
						new Object[] { markerid, value });
			}
		}
	}

	/**
	 * Fetches all snapshot entries for the current user by marker id and returns
	 * them as a JSONArray.
	 *
	 */
	public static JSONArray getSnapshotByMarkerId(int markerId) throws Exception {

		JSONArray markersArray = new JSONArray();

		if (SnapshotMarkerUtil.snapshotFeatureEnabled()) {

			JSONObject markerObj = SnapshotMarkerUtil.getMarkerDetailByMarkerId(markerId);

			// Always reads the current request's user. The three-argument overload serves other
			// users.
			Long zuid = CreatorIAMUtil.getCurrentZuid();

			if (markerObj != null) {

				Long scopeid;
				if ((boolean) markerObj.get("publicScope")) {
					scopeid = UserSnapshotApi.PUBLIC_SCOPE;
				} else {
					// Non-public markers are read from the space that the current user
					// administers.
					scopeid = SpaceUtil.getSpaceIdForAdminZuid(zuid);
				}

				// The feature was already checked, so this call goes to the read and does not take
				// the null branch.
				Iterator<SnapshotAttribute> rows = SnapshotMarkerUtil.getSnapshotMarker(zuid, scopeid, markerId);

				while (rows.hasNext()) {
					JSONObject markersJson = new JSONObject();

					SnapshotAttribute row = rows.next();
					// Each row becomes one object with hyphenated keys. The three-argument
					// overload uses the same key set.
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
	 * Retrieves all the snapshot entries of the provided user by marker id and
	 * returns them as a JSONArray.
	 *
	 */
	public static JSONArray getSnapshotByMarkerId(int markerId, Long zuid, Long scopeId) {

		LOGGER.log(Level.INFO, "getSnapshotByMarkerId - markerId, zuid, scopeId :: {0} :: {1} :: {2}",
				new Object[] { markerId, zuid, scopeId });

		JSONArray markersArray = new JSONArray();

		if (SnapshotMarkerUtil.snapshotFeatureEnabled()) {

			try {
				JSONObject markerObj = SnapshotMarkerUtil.getMarkerDetailByMarkerId(markerId);

				// The caller's scopeId is only checked for null here. Its value is replaced below
				// by the public scope or by the admin space of zuid.
				if (markerObj != null && scopeId != null && zuid != null) {

					if ((boolean) markerObj.get("publicScope")) {
						scopeId = UserSnapshotApi.PUBLIC_SCOPE;
					} else {
						scopeId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
					}

					LOGGER.log(Level.INFO, "getSnapshotByMarkerId - MarkerObj :: {0}", markerObj);

					Iterator<SnapshotAttribute> rows = SnapshotMarkerUtil.getSnapshotMarker(zuid, scopeId, markerId);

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
					LOGGER.log(Level.INFO, "getSnapshotByMarkerId - markersArray :: {0}",
							new Object[] { markersArray.toString(), markersArray.length() });
				} else {
					LOGGER.log(Level.SEVERE,
							"Snapshot Exception : Invalid Parameters - MarkerObj or ScopeId or Zuid is null");
				}
			} catch (Exception e) {
				// Errors are logged, not thrown, so the caller may get an empty or partly filled
				// array.
				LOGGER.log(Level.SEVERE, "Snapshot Exception : {0}", e);
			}

		}

		return markersArray;
	}

	/**
	 * Checks whether the snapshot feature is enabled in the current environment.
	 *
	 */
	public static Boolean snapshotFeatureEnabled() {
		// The feature is off exactly when the install is on-premise.
		return !(ZohoCreatorUtil.IS_ONPREMISE);
	}

	/**
	 * Deletes a user's snapshot for a specific marker ID.
	 *
	 */
	public static void deleteSnapShotByMarkerId(int markerId, Long zuid, Long scopeId) {
		try {
			if (SnapshotMarkerUtil.snapshotFeatureEnabled()) {

				// A null zuid falls back to the current user, as in addSnapshotMarker.
				zuid = (zuid == null) ? CreatorIAMUtil.getCurrentZuid() : zuid;

				JSONObject markerObj = getMarkerDetailByMarkerId(markerId);

				if (markerObj != null) {
					SnapshotPredicate snapshotPredicate;
					// The predicate for a public marker has no scope id. For any other marker, the
					// scopeId given is used unchanged.
					if ((boolean) markerObj.get("publicScope")) {
						snapshotPredicate = new SnapshotPredicate(zuid, markerId);
					} else {
						snapshotPredicate = new SnapshotPredicate(scopeId, zuid, markerId);
					}
					UserSnapshotApi userSnapshotApi = UserSnapshotApiImpl.getInstance();
					userSnapshotApi.delete(snapshotPredicate);
					LOGGER.log(Level.INFO, "Snapshot marker deleted, id ::: {0}", new Object[] { markerId });
				}
			}
		} catch (Exception e) {
			// Failures, including those from the delete itself, are logged and not passed on to
			// the caller.
			LOGGER.log(Level.SEVERE, "Exception in Snapshot deletion :: {0}", e);
		}
	}

	/**
	 * Enum definition for marker categories
	 *
	 */
	public static enum SnapshotCategories {

		/**
		 * Each constant pairs its name with a numeric id from 1 to 3.
		 */
		MARKETING("MARKETING", 1), ONBOARDING("ONBOARDING", 2), GENERAL("GENERAL", 3);

		private String name;
		private Integer id;

		private SnapshotCategories(String name, Integer id) {
			this.name = name;
			this.id = id;
		}

		public String getCategoryName() {
			return name;
		}

		public Integer getCategoryID() {
			return id;
		}

		/**
		 * Returns the name of the category whose id matches, or null when none of the three ids
		 * matches.
		 */
		public static String getCategoryByID(Integer id) {
			for (SnapshotCategories categories : SnapshotCategories.values()) {
				if (categories.getCategoryID() == id) {
					return categories.getCategoryName();
				}
			}
			return null;
		}
	}

}
