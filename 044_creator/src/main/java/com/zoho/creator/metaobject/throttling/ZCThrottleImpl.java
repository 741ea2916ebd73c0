/*
 * Loads every stored throttle rule in one joined query and groups the rules first by throttle
 * target (account, user, IP, portal) and then by resource (URL, path, group or any). Each result
 * row is one throttle key: its throttle type picks the subtype table whose columns build the
 * Throttle object, and its resource type picks the table whose columns build the Resource object.
 * The row's sliding columns and live columns then add zero, one or two rules to the list held for
 * that throttle and resource pair. The finished map is returned read-only.
 */
package com.zoho.creator.metaobject.throttling;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.clib.ValueList;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public class ZCThrottleImpl extends ZCThrottle {

	private static final Logger LOGGER=Logger.getLogger(ZCThrottleImpl.class.getName());

	/**
	 * One shared instance for every ANY_RESOURCE row, so all such rows under one throttle land in
	 * the same map entry.
	 */
	private static final AnyResource ANY_RESOURCE_OBJ = new AnyResource();

	/**
	 * Builds throttle → resource → rule list from a single query. Throttle_Key is inner-joined to
	 * Throttle and Resource, so a key missing either is dropped. All subtype and rule tables are
	 * left-joined, so their columns are null when absent. A row that has neither a sliding nor a
	 * live rule still puts an empty list into the map.
	 */
	@Override
	public Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception {
		Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> throttleRules = new HashMap<>();

		// The aliases keep columns that share a name apart. Both rule tables have THRESHOLD, both
		// Throttle and Resource have TYPE, and both URL and path tables have METHOD. The unaliased
		// names read later therefore come from the "*" selects.
		String liveThrottleThresholdAlias = "LIVE_THRESHOLD";

		String throttleTypeAlias = "THROTTLE_TYPE";

		String orgUserOrgIdAlias = "ORG_USER_ORG_ID";
		String orgUserBucketAlias = "ORG_USER_BUCKET";

		String portalUserIAMPortalId = "PORTAL_USER_IAM_PORTAL_ID";

		String resourceTypeAlias = "RESOURCE_TYPE";

		String urlMethodAlias = "URL_METHOD";
		String pathMethodAlias = "PATH_METHOD";

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Throttle_Key"));
		selectQuery.addSelectColumn(new Column("Throttle_Key", "*"));

		selectQuery.addJoin(new Join("Throttle_Key", "Live_Throttle_Rule", new String[]{"KEY_ID"}, new String[]{"KEY_ID"}, Join.LEFT_JOIN));

		selectQuery.addSelectColumn(new Column("Live_Throttle_Rule", "KEY_ID"));
		selectQuery.addSelectColumn(new Column("Live_Throttle_Rule", "THRESHOLD", liveThrottleThresholdAlias));

		selectQuery.addJoin(new Join("Throttle_Key", "Sliding_Throttle_Rule", new String[] {"KEY_ID"}, new String[] {"KEY_ID"}, Join.LEFT_JOIN));
		selectQuery.addSelectColumn(new Column("Sliding_Throttle_Rule", "*"));
		
		selectQuery.addJoin(new Join("Throttle_Key", "Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.INNER_JOIN));
		
		selectQuery.addSelectColumn(new Column("Throttle", "THROTTLE_ID"));
		selectQuery.addSelectColumn(new Column("Throttle", "TYPE", throttleTypeAlias));
		
		selectQuery.addJoin(new Join("Throttle", "Org_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addSelectColumn(new Column("Org_Throttle", "*"));

		selectQuery.addJoin(new Join("Throttle", "Org_User_IP_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addSelectColumn(new Column("Org_User_IP_Throttle", "THROTTLE_ID"));
		selectQuery.addSelectColumn(new Column("Org_User_IP_Throttle", "ORG_ID", orgUserOrgIdAlias));
		selectQuery.addSelectColumn(new Column("Org_User_IP_Throttle", "USER_BUCKET", orgUserBucketAlias));
		
		selectQuery.addJoin(new Join("Throttle", "User_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addSelectColumn(new Column("User_Throttle", "*"));

		selectQuery.addJoin(new Join("Throttle", "IP_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addSelectColumn(new Column("IP_Throttle", "*"));

		selectQuery.addJoin(new Join("Throttle", "Portal_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addSelectColumn(new Column("Portal_Throttle", "*"));

		selectQuery.addJoin(new Join("Throttle", "Portal_User_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
		
		selectQuery.addSelectColumn(new Column("Portal_User_Throttle", "THROTTLE_ID"));
		selectQuery.addSelectColumn(new Column("Portal_User_Throttle", "IAM_PORTAL_ID", portalUserIAMPortalId));
		
		selectQuery.addJoin(new Join("Throttle_Key", "Resource", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, Join.INNER_JOIN));
		
		selectQuery.addSelectColumn(new Column("Resource", "RESOURCE_ID"));
		selectQuery.addSelectColumn(new Column("Resource", "TYPE", resourceTypeAlias));

		selectQuery.addJoin(new Join("Resource", "Url_Resource", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, Join.LEFT_JOIN));

		selectQuery.addSelectColumn(new Column("Url_Resource", "RESOURCE_ID"));
		selectQuery.addSelectColumn(new Column("Url_Resource", "METHOD", urlMethodAlias));
		selectQuery.addSelectColumn(new Column("Url_Resource", "URL"));

		selectQuery.addJoin(new Join("Resource", "Path_Resource", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, Join.LEFT_JOIN));

		selectQuery.addSelectColumn(new Column("Path_Resource", "RESOURCE_ID"));
		selectQuery.addSelectColumn(new Column("Path_Resource", "METHOD", pathMethodAlias));
		selectQuery.addSelectColumn(new Column("Path_Resource", "PATH"));

		selectQuery.addJoin(new Join("Resource", "Group_Resource", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, Join.LEFT_JOIN));

		selectQuery.addSelectColumn(new Column("Group_Resource", "*"));

		selectQuery.addJoin(new Join("Resource", "Any_Resource", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, Join.LEFT_JOIN));

		selectQuery.addSelectColumn(new Column("Any_Resource", "*"));

		// Declared outside the loop, so a value is carried into the next row only when neither
		// switch sets it.
		Throttle throttleObj = null;
		Resource resourceObj = null;

		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(ds.next()) {
				ThrottleType throttleType = ThrottleType.fromValue((Integer) ds.getValue(throttleTypeAlias));
				ThrottleUserBucket userBucket = null;

				// ACCOUNT reads ORG_ID and USER_BUCKET by plain name from Org_Throttle.
				// ACCOUNT_USER_OR_IP reads the aliased copies from Org_User_IP_Throttle, because
				// the same names would otherwise clash. userBucket stays null for the non-account
				// types.
				switch (throttleType) {
					case ACCOUNT:
						userBucket = ThrottleUserBucket.fromValue((Integer) ds.getValue("USER_BUCKET"));
						throttleObj = new AccountThrottle((Long) ds.getValue("ORG_ID"), userBucket);
						break;
					case ACCOUNT_USER_OR_IP:
						userBucket = ThrottleUserBucket.fromValue((Integer) ds.getValue(orgUserBucketAlias));
						throttleObj = new AccountThrottle((Long) ds.getValue(orgUserOrgIdAlias), userBucket);
						break;
					case USER:
						throttleObj = new UserThrottle((Long) ds.getValue("ZUID"));
						break;
					case IP_ADDRESS:
						throttleObj = new IpThrottle((String) ds.getValue("IP_ADDRESS"));
						break;
					case PORTAL:
						throttleObj = new PortalThrottle((Long) ds.getValue("IAM_PORTAL_ID"));
						break;
					case PORTAL_USER:
						throttleObj = new PortalThrottle((Long) ds.getValue(portalUserIAMPortalId));
						break;
				}

				ThrottleResourceType throttleResourceType = ThrottleResourceType.fromValue(((Integer) ds.getValue(resourceTypeAlias)));

				switch(throttleResourceType) {
					case URL:
						resourceObj = new UrlResource(
							(String) ds.getValue("URL"),
							ThrottleMethod.fromValue(((Integer) ds.getValue(urlMethodAlias))).getMethod()
						);
						break;
					case PATH:
						resourceObj = new PathResource(
							(String) ds.getValue("PATH"),
							ThrottleMethod.fromValue(((Integer) ds.getValue(pathMethodAlias))).getMethod()
						);
						break;
					case GROUP:
						resourceObj = new GroupResource((String) ds.getValue("GROUP"));
						break;
					case ANY_RESOURCE:
						resourceObj = ANY_RESOURCE_OBJ;
						break;
				}

				// The lookups depend on HashMap equality, so rows whose throttle and resource
				// objects compare equal add to the same list. A new map or list is created only
				// for the first such row. DYNAMIC_RULES_ARRAY_SIZE is passed as the list's
				// constructor argument.
				Map<Resource, ValueList<DynamicThrottlesRule>> resourceMap = throttleRules.containsKey(throttleObj) ? throttleRules.get(throttleObj) : new HashMap<>();

				ValueList<DynamicThrottlesRule> dynamicThrottlesRuleList = resourceMap.containsKey(resourceObj) ?
				resourceMap.get(resourceObj) : new ValueList<>(DYNAMIC_RULES_ARRAY_SIZE);

				ThrottleKey throttleKey;

				// Only account-based keys carry the user bucket. All other types are keyed by
				// throttle type and resource type alone.
				if (ThrottleType.ACCOUNT.equals(throttleType) || ThrottleType.ACCOUNT_USER_OR_IP.equals(throttleType)) {
					throttleKey = new ThrottleKey(throttleType, userBucket, throttleResourceType);
				} else {
					throttleKey = new ThrottleKey(throttleType, throttleResourceType);
				}

				// A non-null DURATION means the row has a Sliding_Throttle_Rule. Its text is the
				// number followed by the unit's symbol: DURATION 5 with its unit gives "5" plus
				// that unit's getDurationSymbol(). It is paired with the sliding table's
				// THRESHOLD.
				if (Objects.nonNull(ds.getValue("DURATION"))) {
					String duration = ds.getValue("DURATION") + ThrottleDurationUnit.fromValue(((Integer) ds.getValue("DURATION_UNIT"))).getDurationSymbol();
					dynamicThrottlesRuleList.add(constructDynamicRule(throttleKey, duration, ((Integer) ds.getValue("THRESHOLD"))));
				}

				// Checked independently of the sliding rule, so one key can contribute both a
				// sliding and a live rule in that order.
				if (Objects.nonNull(ds.getValue(liveThrottleThresholdAlias))) {
					dynamicThrottlesRuleList.add(constructDynamicRule(throttleKey, ((Integer) ds.getValue(liveThrottleThresholdAlias))));
				}
				// Putting both maps back on every row is harmless for existing entries and is what
				// stores newly created ones.
				resourceMap.put(resourceObj, dynamicThrottlesRuleList);
				throttleRules.put(throttleObj, resourceMap);
			}
		}

		// With no rows, an unmodifiable empty map is returned in place of the mutable HashMap.
		if (throttleRules.isEmpty()) {
			return Collections.unmodifiableMap(Collections.emptyMap());
		}

		return Collections.unmodifiableMap(throttleRules);
	}

	/**
	 * Live-rule shortcut that delegates with a null duration, which selects the live branch below.
	 */
	private DynamicThrottlesRule constructDynamicRule(ThrottleKey throttleKey, int threshold) throws Exception {
		return constructDynamicRule(throttleKey, null, threshold);
	}

	/**
	 * A null duration builds a LiveThrottleRule with just the threshold. Otherwise a
	 * SlidingThrottleRule gets a single duration and threshold pair.
	 */
	private DynamicThrottlesRule constructDynamicRule(ThrottleKey throttleKey, String duration, Integer threshold) throws Exception {
		if (Objects.isNull(duration)) {
			LiveThrottleRule liveRule = new LiveThrottleRule(throttleKey);
			liveRule.setThreshold(threshold);
			return liveRule;
		}
		SlidingThrottleRule slidingRule = new SlidingThrottleRule(throttleKey);
		slidingRule.setDurationThresholds(new Pair[] {new Pair<String, Integer>(duration, threshold)});
		return slidingRule;
	}
}
