/*
 * Loads every throttle rule from the database in one joined query and groups the rules by throttle
 * target, then by resource. Each result row is a Throttle_Key joined to its Throttle and Resource
 * rows, plus whichever subtype and rule tables match it. The row's type codes choose which
 * throttle and resource objects to build. A non-null sliding duration and a non-null live
 * threshold each add one rule through constructDynamicRule, so one key row can contribute zero,
 * one or two rules. Callers receive a read-only map.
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

	  private static final Logger LOGGER = Logger.getLogger(ZCThrottleImpl.class.getName());
	  
	  /**
	   * One shared instance stands for every ANY_RESOURCE row, so all such rows under the same
	   * throttle reuse one resource-map entry.
	   */
	  private static final AnyResource ANY_RESOURCE_OBJ = new AnyResource();

	  @Override
	  public Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception {
		
		Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> throttleRules = new HashMap<>();
		Throttle throttleObj = null;
		Resource resourceObj = null;	
		
		// Aliases are needed because several joined tables share column names (TYPE, METHOD,
		// THRESHOLD, CREATOR_USER_ID, USER_BUCKET, IAM_PORTAL_ID); unaliased reads below get the
		// copy selected without an alias.
		String liveThrottleThresholdAlias = "LIVE_THRESHOLD";
		String throttleTypeAlias = "THROTTLE_TYPE";
		String accountUserCreatorUserIdAlias = "ACCOUNT_USER_CREATOR_USER_ID";
		String accountUserBucketAlias = "ACCOUNT_USER_BUCKET";
		String portalUserIAMPortalId = "PORTAL_USER_IAM_PORTAL_ID";
		String resourceTypeAlias =  "RESOURCE_TYPE";
		String urlMethodAlias = "URL_METHOD";
		String pathMethodAlias = "PATH_METHOD";
		
		// Throttle_Key drives the query. The inner joins to Throttle and Resource drop keys that
		// lack either row. The left joins keep a key whether or not a rule or subtype row exists,
		// and the columns of an unmatched table read as null.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Throttle_Key"));
  		selectQuery.addSelectColumn(new Column("Throttle_Key", "*"));
  		
  		selectQuery.addJoin(new Join("Throttle_Key", "Live_Throttle_Rule", new String[] { "KEY_ID" }, new String[] { "KEY_ID" },
			        Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("Live_Throttle_Rule", "KEY_ID"));
  		// The live THRESHOLD is renamed so it does not clash with Sliding_Throttle_Rule's
  		// THRESHOLD, which is selected through "*" and read unaliased for sliding rules.
  		selectQuery.addSelectColumn(new Column("Live_Throttle_Rule", "THRESHOLD", liveThrottleThresholdAlias));
  		
  		selectQuery.addJoin(new Join("Throttle_Key", "Sliding_Throttle_Rule", new String[] {"KEY_ID"}, new String[] { "KEY_ID" },
      		Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("Sliding_Throttle_Rule", "*"));
  		
  		selectQuery.addJoin(new Join("Throttle_Key", "Throttle", new String[] {"THROTTLE_ID"}, new String[] { "THROTTLE_ID" },
  				Join.INNER_JOIN));
  		selectQuery.addSelectColumn(new Column("Throttle", "THROTTLE_ID"));
  		selectQuery.addSelectColumn(new Column("Throttle", "TYPE",throttleTypeAlias));
  		
  		selectQuery.addJoin(new Join("Throttle", "Account_Throttle", new String[] {"THROTTLE_ID"}, new String[] { "THROTTLE_ID" },
      			Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("Account_Throttle", "*"));
  		
  		selectQuery.addJoin(new Join("Throttle", "Account_User_Throttle", new String[] {"THROTTLE_ID"}, new String[] { "THROTTLE_ID" },
    			Join.LEFT_JOIN));
  		// These columns are aliased because Account_Throttle's "*" already supplies
  		// CREATOR_USER_ID and USER_BUCKET under their plain names, which the ACCOUNT case reads.
  		selectQuery.addSelectColumn(new Column("Account_User_Throttle", "THROTTLE_ID"));
  		selectQuery.addSelectColumn(new Column("Account_User_Throttle", "CREATOR_USER_ID",accountUserCreatorUserIdAlias));
  		selectQuery.addSelectColumn(new Column("Account_User_Throttle", "USER_BUCKET",accountUserBucketAlias));
  		
  		selectQuery.addJoin(new Join("Throttle", "User_Throttle", new String[] {"THROTTLE_ID"}, new String[] { "THROTTLE_ID" },
    			Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("User_Throttle", "*"));
  		
  		selectQuery.addJoin(new Join("Throttle", "IP_Throttle", new String[] {"THROTTLE_ID"}, new String[] { "THROTTLE_ID" },
    			Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("IP_Throttle", "*"));
  		
  		selectQuery.addJoin(new Join("Throttle", "Portal_Throttle", new String[] {"THROTTLE_ID"}, new String[] { "THROTTLE_ID" },
    			Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("Portal_Throttle", "*"));
  		
  		selectQuery.addJoin(new Join("Throttle", "Portal_User_Throttle", new String[] {"THROTTLE_ID"}, new String[] { "THROTTLE_ID" },
    			Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("Portal_User_Throttle", "THROTTLE_ID"));
  		// This is aliased apart from Portal_Throttle's IAM_PORTAL_ID, which the PORTAL case reads
  		// unaliased.
  		selectQuery.addSelectColumn(new Column("Portal_User_Throttle", "IAM_PORTAL_ID",portalUserIAMPortalId));
  		
  		selectQuery.addJoin(new Join("Throttle_Key", "Resource", new String[] { "RESOURCE_ID" }, new String[] {"RESOURCE_ID" },
    			Join.INNER_JOIN));
  		selectQuery.addSelectColumn(new Column("Resource", "RESOURCE_ID"));
  		selectQuery.addSelectColumn(new Column("Resource", "TYPE",resourceTypeAlias));
  		
  		selectQuery.addJoin(new Join("Resource", "Url_Resource", new String[] {"RESOURCE_ID"}, new String[] { "RESOURCE_ID" },
    			Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("Url_Resource", "RESOURCE_ID"));
  		// METHOD exists in both Url_Resource and Path_Resource, so each copy gets its own alias.
  		selectQuery.addSelectColumn(new Column("Url_Resource", "METHOD",urlMethodAlias));
  		selectQuery.addSelectColumn(new Column("Url_Resource", "URL"));
  		
  		selectQuery.addJoin(new Join("Resource", "Path_Resource", new String[] {"RESOURCE_ID"}, new String[] { "RESOURCE_ID" },
    			Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("Path_Resource", "RESOURCE_ID"));
  		selectQuery.addSelectColumn(new Column("Path_Resource", "METHOD",pathMethodAlias));
  		selectQuery.addSelectColumn(new Column("Path_Resource", "PATH"));
  		
  		selectQuery.addJoin(new Join("Resource", "Group_Resource", new String[] {"RESOURCE_ID"}, new String[] { "RESOURCE_ID" },
    			Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("Group_Resource", "*"));
  		
  		selectQuery.addJoin(new Join("Resource", "Any_Resource", new String[] {"RESOURCE_ID"}, new String[] { "RESOURCE_ID" },
    			Join.LEFT_JOIN));
  		selectQuery.addSelectColumn(new Column("Any_Resource", "*"));
 		
  		try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
  			while (ds.next()) {
  			    	  // The throttle type is read through its alias because Resource.TYPE is also
  			    	  // selected.
  			    	  ThrottleType throttleType = ThrottleType.fromValue((Integer) ds.getValue(throttleTypeAlias));

  					ThrottleUserBucket userBucket = null;
  					// Each case reads only columns of its own subtype table, since the left-joined
  					// tables of the other types are null on this row.
  					switch(throttleType) {
  					case ACCOUNT:
  								userBucket = ThrottleUserBucket.fromValue((Integer) ds.getValue("USER_BUCKET"));
  								throttleObj = new AccountThrottle((Long)ds.getValue("CREATOR_USER_ID"),userBucket);
  								break;
  					case ACCOUNT_USER:
  								userBucket = ThrottleUserBucket.fromValue((Integer) ds.getValue(accountUserBucketAlias));
  								throttleObj = new AccountThrottle((Long)ds.getValue(accountUserCreatorUserIdAlias),userBucket);
  								break;
  					case USER:
								throttleObj = new UserThrottle((Long)ds.getValue("ZUID"));
								break;
  					case IP_ADDRESS:
  								throttleObj = new IpThrottle((String)ds.getValue("IP_ADDRESS"));
  								break;
  					case PORTAL:
  								throttleObj = new PortalThrottle((Long)ds.getValue("IAM_PORTAL_ID"));
  								break;
  					case PORTAL_USER:
						  		throttleObj = new PortalThrottle((Long)ds.getValue(portalUserIAMPortalId));
						  		break;
  				    default:
  				    			break;
  					}
  					
  					ThrottleResourceType throttleResourceType = ThrottleResourceType.fromValue((Integer) ds.getValue(resourceTypeAlias));
  					
  					switch(throttleResourceType) {									
					case URL:
								// The stored method code is converted through ThrottleMethod to
								// the value that UrlResource expects; PathResource below does the
								// same with its own alias.
								resourceObj = new UrlResource((String)ds.getValue("URL"),ThrottleMethod.fromValue((Integer) ds.getValue(urlMethodAlias)).getMethod());
								break;
					case PATH:
								resourceObj = new PathResource((String)ds.getValue("PATH"),ThrottleMethod.fromValue((Integer) ds.getValue(pathMethodAlias)).getMethod());
								break;
					case GROUP:
								resourceObj = new GroupResource((String)ds.getValue("GROUP"));
								break;
					case ANY_RESOURCE:
								resourceObj = ANY_RESOURCE_OBJ;
								break;
					default:
								break;
					}
  					
  					// Get-or-create step: the first row for a throttle and resource creates the
  					// map and list, and later rows whose objects match under equals/hashCode
  					// append to the same list. Lists start with the shared
  					// DYNAMIC_RULES_ARRAY_SIZE capacity.
  					Map<Resource, ValueList<DynamicThrottlesRule>> resourceMap = throttleRules.containsKey(throttleObj) ? throttleRules.get(throttleObj) : new HashMap<Resource, ValueList<DynamicThrottlesRule>>();
  				    ValueList<DynamicThrottlesRule> dynamicThrottlesRuleList = resourceMap.containsKey(resourceObj) ? resourceMap.get(resourceObj) : new ValueList<DynamicThrottlesRule>(DYNAMIC_RULES_ARRAY_SIZE);
  				    
  				    String duration = null;
  				    ThrottleKey throttleKey;
  				    
  				    // Only account-based keys carry the user bucket, so rules for different
  				    // buckets of the same type and resource get distinct keys.
  				    if(ZCThrottle.ThrottleType.ACCOUNT.equals(throttleType) || ZCThrottle.ThrottleType.ACCOUNT_USER.equals(throttleType)) {
  				    		throttleKey = new ThrottleKey(throttleType, userBucket, throttleResourceType);
  				    }else {
  				    		throttleKey = new ThrottleKey(throttleType, throttleResourceType);
  				    }
  				    
  				    // The duration string is the number followed by the unit's symbol; for
  				    // example, DURATION 10 with a unit whose symbol is "s" gives "10s". THRESHOLD
  				    // here is the unaliased sliding-rule column.
  				    if (Objects.nonNull(ds.getValue("DURATION"))) {
  				    		duration =ds.getValue("DURATION") + ZCThrottle.ThrottleDurationUnit.fromValue((Integer) ds.getValue("DURATION_UNIT")).getDurationSymbol();
  				    		dynamicThrottlesRuleList.add(constructDynamicRule(throttleKey, duration,(Integer)ds.getValue("THRESHOLD")));
  				    }
  				    
  				    // The null check comes first because the threshold is unboxed into the int
  				    // overload, and unboxing null would throw NullPointerException.
  				    if (Objects.nonNull(ds.getValue(liveThrottleThresholdAlias))) {
  				    		dynamicThrottlesRuleList.add((DynamicThrottlesRule) constructDynamicRule(throttleKey, (Integer)ds.getValue(liveThrottleThresholdAlias)));
  				    }
  				    
  				    // Both puts run on every row so that a newly created list and map get
  				    // registered; re-putting existing ones changes nothing.
  				    resourceMap.put(resourceObj, dynamicThrottlesRuleList);
  				    throttleRules.put(throttleObj, resourceMap);
  			}
  		}

		// With no rows, an empty unmodifiable map is returned instead of the HashMap.
		if(throttleRules.isEmpty()) {
			return Collections.unmodifiableMap(Collections.emptyMap());
		}
		
		return Collections.unmodifiableMap(throttleRules);
	  }
	  
	  private DynamicThrottlesRule constructDynamicRule(ThrottleKey throttleKey, int threshold) throws Exception {
		  return constructDynamicRule(throttleKey, null, threshold);
	  }
	  
	  /**
	   * A null duration selects a live rule with a single threshold. Otherwise a sliding rule is
	   * built whose duration/threshold pairs hold exactly one entry, so each sliding row becomes
	   * its own rule.
	   */
	  private DynamicThrottlesRule constructDynamicRule(ThrottleKey throttleKey, String duration, Integer threshold) throws Exception {
		  if (Objects.isNull(duration)) {
			  LiveThrottleRule rule = new LiveThrottleRule(throttleKey);
			  rule.setThreshold(threshold);
			  return rule;
		  }
		  SlidingThrottleRule rule = new SlidingThrottleRule(throttleKey);
		  @SuppressWarnings("unchecked")
		  Pair<String, Integer>[] durationThresholdArray = new Pair[1];
		  durationThresholdArray[0] = new Pair<>(duration, threshold);
		  rule.setDurationThresholds(durationThresholdArray);
		  return rule;
	}
	
}
