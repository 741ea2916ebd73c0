/*
 * Creates, reuses, lists, searches, renames, flags and deletes one agent's conversations through
 * AgentConversationApi, and turns each AgentConversation into a JSONObject for callers. The list
 * and search methods build an AgentConversationFilter for the logged-in user (resolved from the
 * login zuid), the agent and the app, capped at 200 rows. Passing a previous conversation id to
 * the list method adds a cursor made of that conversation's id and created time. Per-conversation
 * flags live in an integer properties bitmask that the nested ConversationProperty class tests and
 * edits. The READ_ONLY bit is read into every JSON view and changed only by updateReadOnly.
 * ConversationDao itself keeps no state and all its methods are static.
 */
package com.zoho.creator.cortex.agent.persistence;

import com.zoho.creator.agent.conversation.AgentConversationApi;
import com.zoho.creator.agent.conversation.pojo.AgentConversation;
import com.zoho.creator.agent.conversation.pojo.AgentConversationFilter;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationDao {

	/**
	 * Reuses the newest id that fetchLatestConversation finds and creates a conversation named
	 * "New chat" only when that lookup returns null.
	 */
	public static long getOrCreateConversation(long agentId, Long appId) throws Exception {

	    Long conversationId = fetchLatestConversation(agentId, appId);

	    if (conversationId != null) {
	    	return conversationId;
	    }

	    return createConversation(agentId, appId, "New chat");
	}

	/**
	 * The creator is the logged-in user: the login zuid string is parsed to a long (a non-numeric
	 * value throws NumberFormatException) and mapped to an internal user id. Properties start at
	 * 0, so no flag is set and the new conversation is not read-only.
	 */
	public static long createConversation(long agentId, Long appId, String displayName) throws Exception {
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
		return createConversation(agentId, appId, displayName, userId, 0);
	}
	
	/**
	 * Stamps the current epoch millis as created time and returns the id that addConversation
	 * hands back. properties is the bitmask that ConversationProperty reads, so passing 1 creates
	 * the conversation read-only.
	 */
	public static long createConversation(long agentId, Long appId, String displayName, Long loginUserId, int properties) throws Exception {

	    AgentConversation conversation = new AgentConversation();
	    conversation.setAiAgentId(agentId);
	    conversation.setDisplayName(displayName);
	    conversation.setCreatedDatetime(System.currentTimeMillis());
	    // A null appId leaves the app unset, giving a conversation tied to the agent alone.
	    if(appId!=null) {
	    	conversation.setAppId(appId);
	    }
	    conversation.setCreatedBy(loginUserId);
	    conversation.setProperties(properties);

	    return new AgentConversationApi().addConversation(conversation);
	}

	/**
	 * Takes the first element of the first page. fetchConversations returns the newest created
	 * first, so that is the latest conversation. Returns null when there are none.
	 */
	public static Long fetchLatestConversation(long agentId, Long appId) throws Exception {

	    JSONArray conversations = fetchAllConversations(agentId,appId,null);

	    if (!conversations.isEmpty()) {
	        JSONObject latestConversation = conversations.getJSONObject(0);
	        // The id is read as a string and parsed because fetchAllConversations writes
	        // conversation_id with String.valueOf.
	        String conversationIdStr = latestConversation.getString("conversation_id");
	        return Long.parseLong(conversationIdStr);
	    }

	    return null;
	}
	
	
	public static JSONArray fetchAllConversations(long agentId, Long appId) throws Exception {
		return fetchAllConversations(agentId, appId, null);
	}

	/**
	 * Returns at most 200 conversations of the logged-in user for this agent and app, one
	 * JSONObject each. With lastConversationId given, the paging position is handed to the API as
	 * that conversation's id plus its created time, which are looked up first.
	 */
	public static JSONArray fetchAllConversations(long agentId, Long appId, Long lastConversationId) throws Exception {

	    JSONArray response = new JSONArray();
	    Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
	    
	    AgentConversationFilter filter = new AgentConversationFilter();
	    filter.setUserId(userId);
	    filter.setAgentId(agentId);
	    filter.setAppId(appId);
	    filter.setLimit(200);
	    if(lastConversationId!=null) {
	    	// This is null when the cursor conversation no longer exists, and the null goes into
	    	// the filter unchanged.
	    	Long lastConversationCreatedTime = fetchConversationCreatedTime(lastConversationId);
	    	filter.setLastConversationCursor(lastConversationId, lastConversationCreatedTime);
	    }

	    List<AgentConversation> conversations =
	            new AgentConversationApi().fetchConversations(filter);

	    for (AgentConversation conversation : conversations) {
	        JSONObject obj = new JSONObject();

	        // Formats in the JVM default zone, so the same row can print differently on hosts in
	        // different zones. For example, epoch millis 0 on a UTC host gives "01-01-1970
	        // 00:00:00".
	        String ts = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")
	                .withZone(ZoneId.systemDefault())
	                .format(Instant.ofEpochMilli(conversation.getCreatedDatetime()));

	        // Ids and timestamp are written as strings here, while searchConversation and
	        // fetchConversation write them as numbers, so the JSON types differ between these
	        // views.
	        obj.put("conversation_id", String.valueOf(conversation.getConversationId()));
	        obj.put("agent_id", String.valueOf(conversation.getAiAgentId()));
	        obj.put("display_name", conversation.getDisplayName());
	        obj.put("timestamp", String.valueOf(conversation.getCreatedDatetime()));
	        obj.put("created_date", ts);
	        // True when bit 1 of the properties mask is set. For example, properties 3 gives true
	        // and properties 2 gives false.
	        obj.put("read_only", ConversationProperty.isFeatureEnabled(ConversationProperty.PROPERTY.READ_ONLY.getStringValue(), conversation.getProperties()));
	        // A modified time of 0 leaves modified_date out of the object instead of formatting it
	        // as the epoch.
	        if(conversation.getModifiedDatetime()!=0) {
		        String modified_date = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")
		                .withZone(ZoneId.systemDefault())
		                .format(Instant.ofEpochMilli(conversation.getModifiedDatetime()));
		        obj.put("modified_date", modified_date);
	        }

	        response.put(obj);
	    }

	    return response;
	}

	public static void renameConversation(long conversationId, String displayName) throws Exception {
	    new AgentConversationApi()
        .updateDisplayName(conversationId, displayName);
	    
	}

	/**
	 * Uses the same user, agent and 200-row cap as fetchAllConversations, and adds
	 * displayNameFragment to the filter. There is no cursor, so a caller gets only this one page,
	 * and the objects carry no modified_date.
	 */
	public static JSONArray searchConversation(long agentId, Long appId, String displayName) throws Exception {
		JSONArray response = new JSONArray();
	    Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));

	    AgentConversationFilter filter = new AgentConversationFilter();
	    filter.setUserId(userId);
	    filter.setAgentId(agentId);
	    if(appId!=null) {
	    	filter.setAppId(appId);
	    }
	    filter.setLimit(200);
	    filter.setDisplayNameFragment(displayName);
	    
	    List<AgentConversation> conversations = new AgentConversationApi().fetchConversations(filter);

	    for (AgentConversation conversation : conversations) {
	        JSONObject obj = new JSONObject();
	        String ts = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")
	                .withZone(ZoneId.systemDefault())
	                .format(Instant.ofEpochMilli(conversation.getCreatedDatetime()));
	        obj.put("conversation_id", conversation.getConversationId());
	        obj.put("agent_id", conversation.getAiAgentId());
	        obj.put("display_name", conversation.getDisplayName());
	        obj.put("timestamp", conversation.getCreatedDatetime());
	        obj.put("created_date",ts);
	        obj.put("read_only", ConversationProperty.isFeatureEnabled(ConversationProperty.PROPERTY.READ_ONLY.getStringValue(), conversation.getProperties()));
	        response.put(obj);
	    }

	    return response;
	}
	
	
	public static void deleteConversation(long conversationId) throws Exception {
	    new AgentConversationApi().deleteConversation(conversationId);
	}

	/**
	 * The filter sets only the agent id, with no user or app. The loop re-runs the same filter
	 * without a cursor and stops only when a fetch comes back empty, so it depends on deleted
	 * conversations dropping out of later fetches.
	 */
	public static void deleteAllConversations(long agentId) throws Exception {

	    AgentConversationFilter filter = new AgentConversationFilter();
	    filter.setAgentId(agentId);
	    filter.setLimit(200);

	    List<AgentConversation> conversations;

	    while (!(conversations = new AgentConversationApi()
	            .fetchConversations(filter)).isEmpty()) {

	        for (AgentConversation conversation : conversations) {
	            deleteConversation(conversation.getConversationId());
	        }
	    }
	}
	
	/**
	 * Runs the same fetch-and-delete loop as deleteAllConversations, narrowed by app id, and
	 * reuses one AgentConversationApi for every fetch.
	 */
	public static void deleteConversations(long agentId, Long appId) throws Exception {

	    AgentConversationFilter filter = new AgentConversationFilter();
	    filter.setAgentId(agentId);
	    filter.setAppId(appId);
	    filter.setLimit(200);

	    List<AgentConversation> conversations;

	    AgentConversationApi api = new AgentConversationApi();
	    while (!(conversations = api.fetchConversations(filter)).isEmpty()) {

	        for (AgentConversation conversation : conversations) {
	            deleteConversation(conversation.getConversationId());
	        }
	    }
	}
	
	/**
	 * Returns null for an unknown id. Unlike the list views, the single object also carries
	 * created_by and never includes modified_date.
	 */
	public static JSONObject fetchConversation(long conversationId) throws Exception {

	    AgentConversation conversation =
	            new AgentConversationApi()
	                    .fetchConversation(conversationId);

	    if (conversation == null) {
	        return null;
	    }

	    JSONObject obj = new JSONObject();

	    String ts = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")
	            .withZone(ZoneId.systemDefault())
	            .format(Instant.ofEpochMilli(conversation.getCreatedDatetime()));

	    obj.put("conversation_id", conversation.getConversationId());
	    obj.put("agent_id", conversation.getAiAgentId());
	    obj.put("display_name", conversation.getDisplayName());
	    obj.put("created_by", conversation.getCreatedBy());
	    obj.put("timestamp", conversation.getCreatedDatetime());
	    obj.put("created_date", ts);
	    obj.put("read_only", ConversationProperty.isFeatureEnabled(ConversationProperty.PROPERTY.READ_ONLY.getStringValue(), conversation.getProperties()));

	    return obj;
	}

	/**
	 * Supplies the created-time half of the paging cursor in fetchAllConversations, or null when
	 * the id is unknown.
	 */
	private static Long fetchConversationCreatedTime(long conversationId) throws Exception {
		AgentConversation conversation = new AgentConversationApi().fetchConversation(conversationId);

	    if (conversation == null) {
	        return null;
	    }
	    return conversation.getCreatedDatetime();
	}
	
	/**
	 * A read-modify-write of the properties mask: the current mask is fetched, only the READ_ONLY
	 * bit changes, and the whole mask is written back, so other bits keep their values. The read
	 * and the write are two separate API calls.
	 */
	public static void updateReadOnly(long conversationId, boolean readOnly) throws Exception {

	    AgentConversation conversation =
	            new AgentConversationApi().fetchConversation(conversationId);

	    if (conversation == null) {
	        throw new Exception("Conversation not found: " + conversationId);
	    }

	    ConversationProperty prop =
	            new ConversationProperty(
	                    ConversationProperty.PROPERTY.READ_ONLY.getStringValue(),
	                    conversation.getProperties());

	    // With mask 4, readOnly true gives 4|1 = 5; readOnly false on 5 gives 5^1 = 4. Asking for
	    // the state that is already set returns the mask unchanged. The long result is narrowed to
	    // int for updateProperties.
	    int updatedProperties =
	            (int) (readOnly ? prop.enableFeature() : prop.disableFeature());

	    new AgentConversationApi().updateProperties(conversationId, updatedProperties);
	}

	/**
	 * Pairs one properties mask with one feature bit so the bit can be tested, set or cleared.
	 * enableFeature and disableFeature return a new mask and leave the held value untouched.
	 */
	static public class ConversationProperty {
		public static final long DEFAULT_FEATURE_PROPERTY_VALUE= 0;

		private long value;
		private long featureValue;
		
		/**
		 * featureName must be a PROPERTY string value. For any other name getProperty returns
		 * null, and getNumValue then throws NullPointerException.
		 */
		public ConversationProperty(String featureName, long value) {
			this.featureValue = PROPERTY.getProperty(featureName).getNumValue();
			this.value = value;
		}
		
		public static enum PROPERTY{
			/**
			 * numValue is the bit this flag occupies in the mask. Each flag needs its own power of
			 * two so the AND tests below don't overlap.
			 */
			READ_ONLY(1L, "READ_ONLY");
			
			private long numValue;
			private String strValue;

			PROPERTY(long numValue, String strValue){
				this.numValue = numValue;
				this.strValue = strValue;
			}

			public long getNumValue() {
				return this.numValue;
			}

			public String getStringValue() {
				return this.strValue;
			}
			
			/**
			 * Returns the first constant whose string value equals strValue, or null when none
			 * matches. strValue must be non-null because equals is called on it.
			 */
			public static PROPERTY getProperty(String strValue){
				for(PROPERTY property : PROPERTY.values()){
					if(strValue.equals(property.getStringValue())){
						return property;
					}
				}
				return null;
			}
		}
		
		public Boolean isFeatureEnabled() {
			// True when the feature bit is set in value, since 0 is the "no flags" value.
			return (value & featureValue) != DEFAULT_FEATURE_PROPERTY_VALUE;
		}
		
		public static boolean isFeatureEnabled(String featureName, long value) {
			long featureValue = PROPERTY.getProperty(featureName).getNumValue();
			return (value & featureValue) != DEFAULT_FEATURE_PROPERTY_VALUE;
		}
		
		public long enableFeature() {
			// Sets the bit with OR; when the bit is already set, value comes back unchanged.
			return !isFeatureEnabled() ? (value | featureValue) : value;
		}
		
		public long disableFeature() {
			// XOR clears the bit only because it runs just when the bit is set; otherwise value is
			// returned as is. For example, 7 with bit 1 gives 6.
			return isFeatureEnabled() ? (value ^ featureValue) : value;
		}
	}
}
