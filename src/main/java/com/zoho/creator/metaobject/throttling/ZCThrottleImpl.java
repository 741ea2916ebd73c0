/*
 * Loads the throttle rules from the database with one joined query and groups them by who is
 * throttled and by what resource is throttled. Each result row becomes a throttle key (IP, user or
 * org), a resource key (URL, path, group or any), and up to two rules. A sliding-window rule is
 * added when the row has a duration, and a live rule when it has a live threshold. Rules for equal
 * throttle and resource keys collect into one ValueList, and the outer map is returned read-only.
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
    private static final Logger LOGGER = Logger.getLogger( ZCThrottleImpl.class.getName() );
    
    /**
     * One shared AnyResource is used for every any-resource row, so all such rows under one
     * throttle land on the same map key.
     */
    private static final AnyResource ANY_RESOURCE_OBJ = new AnyResource();

    /**
     * <p>Throttle rules represented in an immutable DS ( Map&lt;Throttle, Map&lt;Resource, ValueList&lt;DynamicThrottlesRule&gt;&gt;&gt; )
     * each Throttle <i><b>(IpThrottle / UserThrottle / OrgThrottle)</b></i><br>
     * Each Resource <i><b>(UrlResource / PathResource / GroupResource / AnyResource)</b></i></p>
     * 
     * @return Map&lt;Throttle, Map&lt;Resource, ValueList&lt;DynamicThrottlesRule&gt;&gt;&gt;
     * @throws Exception - If any
     */
    @Override
    public Map<Throttle,Map<Resource,ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception {
        // Filled as a mutable HashMap while rows are read, and wrapped as unmodifiable only at the
        // end.
        Map<Throttle,Map<Resource,ValueList<DynamicThrottlesRule>>> throttleRules = new HashMap<>();
        Throttle throttleObj = null;
        Resource resourceObj = null;
        
        // Aliases let columns that share a name in different joined tables be read separately.
        // DURATION, DURATION_UNIT and THRESHOLD come unaliased from the Sliding_Throttle_Rule
        // wildcard select, while the live rule's THRESHOLD is renamed LIVE_THRESHOLD so the two
        // thresholds do not collide.
        String duration_ALIAS = "DURATION";
        String durationUnit_ALIAS = "DURATION_UNIT";
        String threshold_ALIAS = "THRESHOLD";
        String LIVE_THRESHOLD_ALIAS = "LIVE_THRESHOLD";
        
        String THROTTLE_TYPE_ALIAS = "THROTTLE_TYPE";
        
        String IP_ORG_ID_ALIAS = "ORG_USER_ORG_ID";
        
        String RESOURCE_TYPE_ALIAS = "RESOURCE_TYPE";
        
        String URL_RESOURCE_METHOD_ALIAS = "URL_METHOD";
        String PATH_RESOURCE_METHOD_ALIAS = "PATH_METHOD";
        
        // Throttle_Key drives the query, and the rule and subtype tables are left-joined, so their
        // columns are simply null when a key has no row there.
        SelectQuery selectQuery = new SelectQueryImpl( new Table( "Throttle_Key" ) );
        selectQuery.addSelectColumn( new Column( "Throttle_Key", "*" ) );
        
        /* LIVE_THROTTLE_RULE TABLE (left join = 1, inner join = 2) */
        selectQuery.addJoin( new Join( "Throttle_Key", "Live_Throttle_Rule", new String[]{"KEY_ID"}, new String[]{"KEY_ID"}, 1 ) );
        selectQuery.addSelectColumn( new Column( "Live_Throttle_Rule", "KEY_ID" ) );
        selectQuery.addSelectColumn( new Column( "Live_Throttle_Rule", "THRESHOLD", LIVE_THRESHOLD_ALIAS ) );
        
        /* Sliding TABLE */
        selectQuery.addJoin( new Join( "Throttle_Key", "Sliding_Throttle_Rule", new String[]{"KEY_ID"}, new String[]{"KEY_ID"}, 1 ) );
        selectQuery.addSelectColumn( new Column( "Sliding_Throttle_Rule", "*" ) );
        
        /* THROTTLE TABLE */
        selectQuery.addJoin( new Join( "Throttle_Key", "Throttle", new String[]{"THROTTLE_ID"}, new String[]{"THROTTLE_ID"}, 2 ) );
        // The Throttle join above is an inner join (type 2), so keys without a Throttle row are
        // dropped. TYPE is aliased because Resource also has a TYPE column.
        selectQuery.addSelectColumn( new Column( "Throttle", "THROTTLE_ID" ) );
        selectQuery.addSelectColumn( new Column( "Throttle", "TYPE", THROTTLE_TYPE_ALIAS ) );
        
        /* ORG_THROTTLE TABLE */
        selectQuery.addJoin( new Join( "Throttle", "Org_Throttle", new String[]{"THROTTLE_ID"}, new String[]{"THROTTLE_ID"}, 1 ) );
        selectQuery.addSelectColumn( new Column( "Org_Throttle", "*" ) );
        
        /* ORG_USER_IP_THROTTLE TABLE */
        selectQuery.addJoin( new Join( "Throttle", "Org_User_IP_Throttle", new String[]{"THROTTLE_ID"}, new String[]{"THROTTLE_ID"}, 1 ) );
        selectQuery.addSelectColumn( new Column( "Org_User_IP_Throttle", "THROTTLE_ID" ) );
        // ORG_ID is aliased here because Org_Throttle's wildcard select already brings a plain
        // ORG_ID column. ACCOUNT_USER_OR_IP rows read this alias and ACCOUNT rows read the plain
        // name.
        selectQuery.addSelectColumn( new Column( "Org_User_IP_Throttle", "ORG_ID", IP_ORG_ID_ALIAS ) );
        
        /* USER_THROTTLE TABLE */
        selectQuery.addJoin( new Join( "Throttle", "User_Throttle", new String[]{"THROTTLE_ID"}, new String[]{"THROTTLE_ID"}, 1 ) );
        selectQuery.addSelectColumn( new Column( "User_Throttle", "*" ) );
        
        /* IP_THROTTLE TABLE */
        selectQuery.addJoin( new Join( "Throttle", "IP_Throttle", new String[]{"THROTTLE_ID"}, new String[]{"THROTTLE_ID"}, 1 ) );
        selectQuery.addSelectColumn( new Column( "IP_Throttle", "*" ) );
        
        /* RESOURCE TABLE */
        selectQuery.addJoin( new Join( "Throttle_Key", "Resource", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 2 ) );                        
        // Resource is also inner-joined, so a key must have a Resource row to produce any rule.
        selectQuery.addSelectColumn( new Column( "Resource", "RESOURCE_ID" ) );
        
        selectQuery.addSelectColumn( new Column( "Resource", "TYPE", RESOURCE_TYPE_ALIAS ) );
        
        /* URL_RESOURCE TABLE */
        selectQuery.addJoin( new Join( "Resource", "Url_Resource", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1 ) );
        selectQuery.addSelectColumn( new Column( "Url_Resource", "RESOURCE_ID" ) );
        // METHOD is aliased in both the URL and path tables so each resource type reads its own
        // method code.
        selectQuery.addSelectColumn( new Column( "Url_Resource", "METHOD", URL_RESOURCE_METHOD_ALIAS ) );
        selectQuery.addSelectColumn( new Column( "Url_Resource", "URL" ) );
        
        /* PATH_RESOURCE TABLE */
        selectQuery.addJoin( new Join( "Resource", "Path_Resource", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1 ) );
        selectQuery.addSelectColumn( new Column( "Path_Resource", "RESOURCE_ID" ) );
        selectQuery.addSelectColumn( new Column( "Path_Resource", "METHOD", PATH_RESOURCE_METHOD_ALIAS ) );
        selectQuery.addSelectColumn( new Column( "Path_Resource", "PATH" ) );
        
        /* GROUP_RESOURCE TABLE */
        selectQuery.addJoin( new Join( "Resource", "Group_Resource", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1 ) );
        selectQuery.addSelectColumn( new Column( "Group_Resource", "*" ) );

        /* ANY_RESOURCE TABLE */
        selectQuery.addJoin( new Join( "Resource", "Any_Resource", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1 ) );
        selectQuery.addSelectColumn( new Column( "Any_Resource", "*" ) );

        try ( ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet( selectQuery ) ) {
            while ( ds.next() ) {
                // THROTTLE_TYPE picks which subtype table's column identifies the throttled party;
                // for example, an ACCOUNT row builds an OrgThrottle from Org_Throttle's ORG_ID.
                ThrottleType throttleType = ThrottleType.fromValue( (Integer) ds.getValue( THROTTLE_TYPE_ALIAS ) );
                switch ( throttleType ) {
                    case IP_ADDRESS:
                        throttleObj = new IpThrottle( (String) ds.getValue( "IP_ADDRESS" ) );
                        break;
                    case USER:
                        throttleObj = new UserThrottle( (Long) ds.getValue( "ZUID" ) );
                        break;
                    case ACCOUNT_USER_OR_IP:
                        throttleObj = new OrgThrottle( (Long) ds.getValue( IP_ORG_ID_ALIAS ) );
                        break;
                    case ACCOUNT:
                        throttleObj = new OrgThrottle( (Long) ds.getValue( "ORG_ID" ) );
                        break;
                    default:
                        break;    
                }
                // RESOURCE_TYPE selects the resource key the same way. URL and path resources also
                // turn their stored method code into a method through ThrottleMethod.
                ThrottleResourceType throttleResourceType  = ThrottleResourceType.fromValue( (Integer) ds.getValue( RESOURCE_TYPE_ALIAS ) );
                switch ( throttleResourceType ) {
                    case URL:
                        resourceObj = new UrlResource( (String) ds.getValue( "URL" ), ThrottleMethod.fromValue( (Integer) ds.getValue( URL_RESOURCE_METHOD_ALIAS ) ).getMethod() );
                        break;
                    case PATH:
                        resourceObj = new PathResource( (String) ds.getValue( "PATH" ), ThrottleMethod.fromValue( (Integer) ds.getValue( PATH_RESOURCE_METHOD_ALIAS ) ).getMethod() );
                        break;
                    case GROUP:
                        resourceObj = new GroupResource( (String) ds.getValue( "GROUP" ) );
                        break;
                    case ANY_RESOURCE:
                        resourceObj = ANY_RESOURCE_OBJ;
                        break;
                    default:
                        break;    
                }
                
                Map<Resource,ValueList<DynamicThrottlesRule>> resourceMap;
                // The existing inner map and list are reused when an equal throttle and resource
                // key appeared on an earlier row, so rules from several rows accumulate. These
                // lookups rely on the equals and hashCode of the Throttle and Resource classes.
                resourceMap = throttleRules.containsKey( throttleObj ) ? throttleRules.get( throttleObj ) : new HashMap<>();

                ValueList<DynamicThrottlesRule> dynamicThrottlesRuleList;
                // New lists are created with DYNAMIC_RULES_ARRAY_SIZE, which comes from
                // ZCThrottle.
                dynamicThrottlesRuleList = resourceMap.containsKey( resourceObj ) ? resourceMap.get( resourceObj ) : new ValueList<>( DYNAMIC_RULES_ARRAY_SIZE );
                
                // A non-null DURATION marks a sliding rule. The duration string is the number
                // followed by the unit symbol, so a DURATION of 10 becomes "10" plus the symbol
                // ThrottleDurationUnit gives for DURATION_UNIT.
                if ( Objects.nonNull( ds.getValue( duration_ALIAS ) ) ) {
                    String duration = ds.getValue( duration_ALIAS ) + ThrottleDurationUnit.fromValue( (int) ds.getValue( durationUnit_ALIAS ) ).getDurationSymbol();
                    dynamicThrottlesRuleList.add( constructDynamicRule( throttleResourceType, throttleType, duration, (Integer) ds.getValue( threshold_ALIAS ) ) );
                }
                
                // A live threshold adds a separate live rule, so one row can contribute both a
                // sliding rule and a live rule to the same list.
                if ( Objects.nonNull( ds.getValue( LIVE_THRESHOLD_ALIAS ) ) ) {
                    dynamicThrottlesRuleList.add( constructDynamicRule( throttleResourceType, throttleType, (int) ds.getValue( LIVE_THRESHOLD_ALIAS ) ) );
                }
                
                // Putting both maps back is needed the first time a key is seen, and it changes
                // nothing when the same objects are already stored.
                resourceMap.put( resourceObj, dynamicThrottlesRuleList);
                
                throttleRules.put( throttleObj, resourceMap );
            }
        }
        
        if(throttleRules.isEmpty()){
            return Collections.unmodifiableMap(Collections.emptyMap());
        }
        
        // Only the outer map is wrapped; the inner HashMaps and ValueLists stay as they were
        // built.
        throttleRules = Collections.unmodifiableMap(throttleRules);
        
        return throttleRules;
    }
    
    /**
     * Live-rule shortcut: passing a null duration makes the general builder take the live branch.
     */
    private DynamicThrottlesRule constructDynamicRule( ThrottleResourceType throttleResourceType, ThrottleType throttleType, int threshold ) throws Exception {
        return constructDynamicRule( throttleResourceType, throttleType, null, threshold );
    }
    
    /**
     * A null duration yields a LiveThrottleRule that holds only the threshold. Otherwise a
     * SlidingThrottleRule gets a one-element array pairing the duration string with the threshold.
     */
    private DynamicThrottlesRule constructDynamicRule( ThrottleResourceType throttleResourceType, ThrottleType throttleType, String duration, Integer threshold ) throws Exception {
        if ( Objects.isNull( duration ) ) {
            LiveThrottleRule liveRule = new LiveThrottleRule( throttleType, throttleResourceType );
            liveRule.setThreshold( threshold );
            return liveRule;
        } else {
            SlidingThrottleRule slidingRule = new SlidingThrottleRule( throttleType, throttleResourceType );
            // Java cannot create a generic array directly, so a raw Pair array is made and the
            // unchecked warning is suppressed.
            @SuppressWarnings("unchecked")
            Pair<String,Integer>[] durationThresholdArray = new Pair[1];
            durationThresholdArray[0] = new Pair<String, Integer>( duration, threshold );
            slidingRule.setDurationThresholds( durationThresholdArray );
            return slidingRule;
        }
    }
}
