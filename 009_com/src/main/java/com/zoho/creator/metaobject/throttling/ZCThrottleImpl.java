/*
 * Loads every configured throttle in one joined query and folds the rows into a nested map of
 * throttle, then resource, then an array of rules. Each row carries a sliding rule and a live rule
 * for one throttle key. The row's throttle type picks the throttle object and the array size, and
 * its resource type picks the resource object. getArrayIndexforThrottle decides which slots the
 * two rules fill. Rows that map to equal throttle and resource keys share one array and overwrite
 * its slots.
 */
package com.zoho.creator.metaobject.throttling;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.ThrottlesRule;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.clib.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public class ZCThrottleImpl extends ZCThrottle {

	private static final Logger LOGGER = Logger.getLogger(ZCThrottleImpl.class.getName());

	@Override
	public Map<Throttle, Map<Resource, DynamicThrottlesRule[]>> getThrottleRules() throws Exception {
		Map<Throttle, Map<Resource, DynamicThrottlesRule[]>> throttleRules = new HashMap<>();
		// Aliases rename columns whose names clash across joined tables: the two TYPE, ORG_ID,
		// METHOD and THRESHOLD columns. Each can then be read by a unique name below.
		String liveThrottleThresholdAlias = "LIVE_THRESHOLD",throttleTypeAlias = "THROTTLE_TYPE",orgUserOrgIdAlias = "ORG_USER_ORG_ID",resourceTypeAlias = "RESOURCE_TYPE",
				urlMethodAlias = "URL_METHOD",pathMethodAlias = "PATH_METHOD";

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Throttle_Key"));
		selectQuery.addSelectColumn(new Column("Throttle_Key", "*"));
		// Inner joins keep only keys that have a live rule, a sliding rule, a throttle and a
		// resource.
		selectQuery.addJoin(new Join("Throttle_Key", "Live_Throttle_Rule", new String[] { "KEY_ID" }, new String[] { "KEY_ID" }, Join.INNER_JOIN));
			selectQuery.addSelectColumn(new Column("Live_Throttle_Rule", "KEY_ID"));
			selectQuery.addSelectColumn(new Column("Live_Throttle_Rule", "THRESHOLD", liveThrottleThresholdAlias));
		selectQuery.addJoin(new Join("Throttle_Key", "Sliding_Throttle_Rule", new String[] { "KEY_ID" }, new String[] { "KEY_ID" }, Join.INNER_JOIN));
			selectQuery.addSelectColumn(new Column("Sliding_Throttle_Rule", "*"));
		selectQuery.addJoin(new Join("Throttle_Key", "Throttle", new String[] { "THROTTLE_ID" }, new String[] { "THROTTLE_ID" }, Join.INNER_JOIN));
			selectQuery.addSelectColumn(new Column("Throttle", "THROTTLE_ID"));
			selectQuery.addSelectColumn(new Column("Throttle", "TYPE", throttleTypeAlias));
		// Subtype tables are left-joined, so a row survives when a given subtype table has no
		// match, and that table's columns are left empty.
		selectQuery.addJoin(new Join("Throttle", "Org_Throttle", new String[] { "THROTTLE_ID" }, new String[] { "THROTTLE_ID" }, Join.LEFT_JOIN));
			selectQuery.addSelectColumn(new Column("Org_Throttle", "*"));
		selectQuery.addJoin(new Join("Throttle", "Org_User_IP_Throttle", new String[] { "THROTTLE_ID" }, new String[] { "THROTTLE_ID" }, Join.LEFT_JOIN));
			selectQuery.addSelectColumn(new Column("Org_User_IP_Throttle", "THROTTLE_ID"));
			selectQuery.addSelectColumn(new Column("Org_User_IP_Throttle", "ORG_ID",orgUserOrgIdAlias));
		selectQuery.addJoin(new Join("Throttle", "User_Throttle", new String[] { "THROTTLE_ID" }, new String[] { "THROTTLE_ID" }, Join.LEFT_JOIN));
			selectQuery.addSelectColumn(new Column("User_Throttle", "*"));
		selectQuery.addJoin(new Join("Throttle", "IP_Throttle", new String[] { "THROTTLE_ID" }, new String[] { "THROTTLE_ID" }, Join.LEFT_JOIN));
			selectQuery.addSelectColumn(new Column("IP_Throttle", "*"));
		selectQuery.addJoin(new Join("Throttle_Key", "Resource", new String[] { "RESOURCE_ID" }, new String[] { "RESOURCE_ID" }, Join.INNER_JOIN));
			selectQuery.addSelectColumn(new Column("Resource", "RESOURCE_ID"));
			selectQuery.addSelectColumn(new Column("Resource", "TYPE",resourceTypeAlias));
		selectQuery.addJoin(new Join("Resource", "Url_Resource", new String[] { "RESOURCE_ID" }, new String[] { "RESOURCE_ID" }, Join.LEFT_JOIN));
			selectQuery.addSelectColumn(new Column("Url_Resource", "RESOURCE_ID"));
			selectQuery.addSelectColumn(new Column("Url_Resource", "METHOD",urlMethodAlias));
			selectQuery.addSelectColumn(new Column("Url_Resource", "URL"));
		selectQuery.addJoin(new Join("Resource", "Path_Resource", new String[] { "RESOURCE_ID" }, new String[] { "RESOURCE_ID" }, Join.LEFT_JOIN));
			selectQuery.addSelectColumn(new Column("Path_Resource", "RESOURCE_ID"));
			selectQuery.addSelectColumn(new Column("Path_Resource", "METHOD",pathMethodAlias));
			selectQuery.addSelectColumn(new Column("Path_Resource", "PATH"));
		selectQuery.addJoin(new Join("Resource", "Group_Resource", new String[] { "RESOURCE_ID" }, new String[] { "RESOURCE_ID" }, Join.LEFT_JOIN));
			selectQuery.addSelectColumn(new Column("Group_Resource", "*"));

		// Declared outside the loop and reassigned each row. arraySize only matters when a new
		// array is created for a resource.
		Throttle throttleObj = null;
		Resource resourceObj = null;
		int arraySize = 2;
		
		// Try-with-resources closes the data set even if a row fails to convert, for example when
		// fromValue throws on an unknown code.
		try (ZCDataSet ds = CreatorDataAccess.getZCDataSet(selectQuery)) {
			while (ds.next()) {
				ThrottleType throttleType = ThrottleType.fromValue((int) ds.getValue(throttleTypeAlias));
				switch (throttleType) {
				case IP_ADDRESS:
					throttleObj = new IpThrottle((String) ds.getValue("IP_ADDRESS"));
					arraySize = 2;
					break;

				case USER:
					throttleObj = new UserThrottle((Long) ds.getValue("ZUID"));
					arraySize = 2;
					break;

				// This type is keyed by the org id from its own table. It therefore yields an
				// OrgThrottle equal to an ORG throttle for the same org id.
				case ORG_USER_OR_IP:
					throttleObj = new OrgThrottle((Long) ds.getValue(orgUserOrgIdAlias));
					arraySize = 4;
					break;
				
				case ORG:
					throttleObj = new OrgThrottle((Long) ds.getValue("ORG_ID"));
					arraySize = 4;
					break;
					
				}

				ThrottleResourceType throttleResourceType = ThrottleResourceType.fromValue((int)ds.getValue(resourceTypeAlias));
				switch (throttleResourceType) {
				case URL:
					// The stored method code becomes its name; for example, code 2 gives "POST".
					resourceObj = new UrlResource((String) ds.getValue("URL"), ThrottleMethod.fromValue((int)ds.getValue(urlMethodAlias)).getMethod());
					break;
				case PATH:
					resourceObj = new PathResource((String) ds.getValue("PATH"), ThrottleMethod.fromValue((int)ds.getValue(pathMethodAlias)).getMethod());
					break;
				case GROUP:
					resourceObj = new GroupResource((String) ds.getValue("GROUP"));
					break;
				}

				int arrayIndex = 0;
				// Existing entries are reused, so later rows for an equal throttle and resource
				// fill the same array. A new array takes its size from this row's type: 2 for IP
				// and user, 4 for the org types.
				Map<Resource, DynamicThrottlesRule[]> resourceMap = (throttleRules.containsKey(throttleObj)) ? throttleRules.get(throttleObj)
						: new HashMap<>();
				DynamicThrottlesRule[] dynamicRuleArray = (resourceMap.containsKey(resourceObj)) ? resourceMap.get(resourceObj)
						: new DynamicThrottlesRule[arraySize];

				// The sliding rule goes to index 0 for IP, user and org-user-or-IP throttles, and
				// to index 2 for org throttles.
				arrayIndex = getArrayIndexforThrottle(throttleType, ThrottlesRule.Windows.SLIDING);

				// Builds the window string from the stored length and the unit symbol. For
				// example, DURATION 5 with DURATION_UNIT 1 gives "5M", and 2 with unit 2 gives
				// "2H".
				String duration = ds.getValue("DURATION")+ThrottleDurationUnit.fromValue(((Integer) ds.getValue("DURATION_UNIT")).intValue()).getDurationSymbol();
				dynamicRuleArray[arrayIndex] = constructDynamicRule(throttleResourceType, throttleType,
						duration,(Integer)ds.getValue("THRESHOLD")
				);

				// The live rule takes the following slot, 1 or 3, using the aliased live
				// threshold.
				arrayIndex = getArrayIndexforThrottle(throttleType, ThrottlesRule.Windows.LIVE);
				dynamicRuleArray[arrayIndex] = constructDynamicRule(throttleResourceType, throttleType,
						(int) ds.getValue(liveThrottleThresholdAlias)
				);

				// These puts repeat on every row; when the map and array were reused, they store
				// the same objects again.
				resourceMap.put(resourceObj, dynamicRuleArray);
				throttleRules.put(throttleObj, resourceMap);
			}
		}
		// Only the outer map is wrapped read-only. The nested maps and arrays are still the ones
		// built above.
		return (throttleRules.isEmpty()) ? Collections.unmodifiableMap(Collections.emptyMap()) : Collections.unmodifiableMap(throttleRules);
	}

	/**
	 * Passing a null duration sends the call to the live branch of the general builder.
	 */
	private DynamicThrottlesRule constructDynamicRule(ThrottleResourceType throttleResourceType, ThrottleType throttleType, int threshold) throws Exception {
		return constructDynamicRule(throttleResourceType, throttleType, null, threshold);
	}

	/**
	 * A null duration selects a live rule. Any other value yields a sliding rule that holds
	 * exactly one duration-threshold pair.
	 */
	private DynamicThrottlesRule constructDynamicRule(ThrottleResourceType throttleResourceType, ThrottleType throttleType, String duration, Integer threshold) throws Exception {

		if (Objects.isNull(duration)) {
			LiveThrottleRule rule = new LiveThrottleRule(throttleType, throttleResourceType);
			rule.setThreshold(threshold);
			return rule;
		}

		SlidingThrottleRule rule = new SlidingThrottleRule(throttleType, throttleResourceType);
		rule.setDurationThresholds(
			new Pair[] {
				new Pair<String,Integer>(duration, threshold),
			}
		);
		return rule;
	}

	/**
	 * Maps a throttle type and window to a slot, with the sliding rule first. ORG uses 2 and 3,
	 * and the other types use 0 and 1; for example, ORG with LIVE gives 3.
	 */
	private int getArrayIndexforThrottle(ThrottleType throttleType, ThrottlesRule.Windows window) throws Exception {
		int index=0;
		switch (throttleType) {
		case IP_ADDRESS:
			index = (window == ThrottlesRule.Windows.SLIDING) ? 0 : 1;
			break;

		case USER:
			index = (window == ThrottlesRule.Windows.SLIDING) ? 0 : 1;
			break;

		case ORG_USER_OR_IP:
			index = (window == ThrottlesRule.Windows.SLIDING) ? 0 : 1;
			break;

		case ORG:
			index = (window == ThrottlesRule.Windows.SLIDING) ? 2 : 3;
			break;
			
		}
		return index;
	}
}
