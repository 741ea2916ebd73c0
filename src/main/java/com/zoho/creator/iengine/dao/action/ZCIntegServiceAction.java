/*
 * Declares the abstract contract for one integration-service action, with enums that encode its
 * element kinds, approval status, action types and coarse operations as stored integer codes.
 * Subclasses provide the descriptive getters, the related API and resource, and the JSON pieces.
 * The base class combines these into a ServiceActionInfo summary and, as a JSONSerializable, into
 * basic and complete JSON. ActionType codes are distinct powers of two, so several types fit in
 * one int, built by getActionsValue and read back by getActionTypes, while Operations groups them
 * into read, create and update.
 */
package com.zoho.creator.iengine.dao.action;

import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCIntegServiceAction implements JSONSerializable{
	
	private static Logger logger=Logger.getLogger(ZCIntegServiceAction.class.getName());
	
	
	/**
	 * Kinds of node in an action's element tree, with the TYPE code stored for each.
	 */
	public enum ActionElementType {
		CONFIG_PARAM(1), RESOURCE_FIELD(2), GROUP(3), DYNAMIC_FIELD_GROUP(4), ROOT_ELEMENT(5);
		private int type;

		ActionElementType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/**
		 * Unknown codes, e.g. 0 or 6, throw IllegalArgumentException.
		 */
		public static ActionElementType getActionElement(int type) {
			for (ActionElementType elementType : values()) {
				if (elementType.type == type) {
					return elementType;
				}
			}
			throw new IllegalArgumentException("Invalid Action Element Type : " + type);
		}
	}

	/**
	 * 	Action status
	 */
	public static enum ActionStatus {
		APPROVED(1),
		NOT_YET_APPROVED(2);
		
		private int value;

		public int getValue() {
			return value;
		}
		
		private ActionStatus(int value) {
			this.value = value;
		}
		
		/**
		 * Null maps to null; the Integer is compared through intValue, and an unknown code such as
		 * 3 throws IllegalArgumentException.
		 */
		public static ActionStatus fromValue(Integer value) {
			if(value == null) {
				return null;
			}
			for(ActionStatus status : values()) {
				if(status.getValue() == value.intValue()) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid Service Status : " + value);
		}
	}
	/**
	 * 	Action Type
	 */
	public static enum ActionType {
		CREATE(1,"CREATE"),
		UPDATE(2,"UPDATE"),
		FETCH_ONE(4,"FETCH_ONE"),
		FETCH_ALL(8,"FETCH_ALL"),
		SEARCH(16,"SEARCH"),
		DELETE(32,"DELETE"),
		SYNC(64,"SYNC");
		
		private int value;
		private String actionName;
		public int getValue() {
			return value;
		}
		private ActionType(int value, String actionName) {
			this.value = value;
			this.actionName = actionName;
		}
		
		/**
		 * Unlike ActionStatus.fromValue, an unmatched number falls back to CREATE. So 12, the sum
		 * of FETCH_ONE and FETCH_ALL, returns CREATE rather than failing; only null gives null.
		 */
		public static ActionType fromValue(Integer value) {
			if(value == null) {
				return null;
			}
			for(ActionType type : values()) {
				if(type.getValue() == value.intValue()) {
					return type;
				}
			}
			return CREATE;
		}
		
		/**
		 * @return the actionName
		 */
		public String getString() {
			return actionName;
		}
		
		/**
		 * Converts an action name such as <code>CREATE</code>, <code>UPDATE</code>,
		 * <code>FETCH_ALL</code> or <code>SEARCH</code> to its <i>ActionType</i>.
		 * <code>READ</code> maps to FETCH_ONE and unknown names to CREATE.
		 * @return Enum of <i>ActionType</i>, or null for a null name.
		 */
		public static ActionType fromString(String actionName) {
			if(actionName==null) {
				return null;
			}
			if(("READ").equals(actionName)) {	//COMPARES THE actionName with "READ"
				return FETCH_ONE;
			}
			// Exact, case-sensitive match against the stored names; anything else, e.g.
			// "fetch_one", falls back to CREATE.
			for(ActionType type : values()) {
				if(actionName.equals(type.getString())) {
					return type;
				}
			}
			return CREATE;
		}
		
		// Decodes a bitmask of action values into the matching action types
		public static List<ActionType> getActionTypes(int value) {
			// Types are listed in declaration order; e.g. value 34 = 2 + 32 yields UPDATE and
			// DELETE, and bits above 64 match nothing.
			List<ActionType> actionsList = new ArrayList<ActionType>();
			for(ActionType actionType : values()) {
				if((actionType.value & value)!=0) {
					actionsList.add(actionType);
				}
			}
			return actionsList;
		}
		
		/**
		 * Wraps a single name in an array, so the result is that name's code: "SYNC" gives 64, and
		 * null throws NullPointerException.
		 */
		public static int getActionsValue(String action) {
			return getActionsValue(new String[] { action });
		}

		public static int getActionsValue(String[] actions) {
			int value=0;	
			for(String action:actions) {
				// Adds rather than ORs, so distinct names form a mask but a repeated name is
				// counted twice; a null entry throws NullPointerException because fromString
				// returns null for it.
				value=value+fromString(action).getValue();
			}
			return value;
		}
	}
	
	public enum Operations {
		/**
		 * Find records uses ActionType : FETCH_ONE,FETCH_ALL, SEARCH
		 */
		READ("Read","read"),
		/**
		 * Insert default use ActionType : CREATE.
		 */
		CREATE("Create","create"),
		
		/**
		 * Update default use ActionType : UPDATE.
		 */
		UPDATE("Update","update");
		
		private String displayName;
		private String linkName;
		
		/**
		 * @return the displayName
		 */
		public String getDisplayName() {
			return displayName;
		}
		/**
		 * @return the linkName
		 */
		public String getLinkName() {
			return linkName;
		}
		
		public static List<ActionType> getActionTypes(Operations operation) {
			
			List<ActionType> actionTypeList =new ArrayList<ActionType>();
			
			switch (operation) {
				case READ:
					actionTypeList.add(ActionType.FETCH_ONE);
					actionTypeList.add(ActionType.FETCH_ALL);
					actionTypeList.add(ActionType.SEARCH);
					break;
				case CREATE:
					actionTypeList.add(ActionType.CREATE);
					break;
				case UPDATE:
					actionTypeList.add(ActionType.UPDATE);
					break;
				default:
					actionTypeList.add(ActionType.CREATE);
					break;
			}
			return actionTypeList;
		}
		
		/**
		 * Only the explicit cases change the CREATE default, so DELETE and SYNC map to CREATE; a
		 * null actionType throws NullPointerException from the switch.
		 */
		public static Operations getOperation(ActionType actionType) {
			
			Operations operation=Operations.CREATE;
			
			switch (actionType) {
				case CREATE:
					operation=Operations.CREATE;
					break;
				case UPDATE:
					operation=Operations.UPDATE;
					break;
				case FETCH_ONE:
				case FETCH_ALL:
				case SEARCH:
					operation=Operations.READ;
					break;
				default:
					break;
			}
			
			return operation;
		}
		
		/**
		 * @param displayName
		 * @param linkName
		 */
		private Operations(String displayName,String linkName) {
			this.displayName = displayName;
			this.linkName 	 = linkName;
		}
	}
	
	public abstract Long getActionId();
	public abstract Long getResourceId();
	public abstract String getLinkName();
	public abstract String getDescription();
	public abstract String getDisplayName();
	public abstract ActionStatus getActionStatus();
	public abstract ActionType getActionType();
	public abstract boolean isDeprecated();
	public abstract boolean isDynamic();
	public abstract List<ApiInfo> getApi();
	public abstract ZCConnectorApi getPrimaryApi();
	public abstract JSONArray getApiJson();
	public abstract JSONArray getActionFieldJson();
	public abstract ZCConnectorResource getResourceInstance();
	public abstract String getDelugeName();
	public abstract List<ResourceFieldInfo> getActionFields();
	public abstract JSONArray getActionElements();
	public abstract JSONArray getActionElementsForDeluge();
	public abstract JSONArray getActionConfigParams();
	public abstract JSONObject getActionConfigParam(Long actionConfigId);
	public abstract JSONArray getActionElements(Long actionId);
	public abstract JSONArray getActionConfigFields();
	public abstract JSONArray getActionApiParams();
	public abstract JSONArray getActionFieldJson(JSONObject searchValues);
	public abstract JSONArray getActionElementsForExport();
	public abstract JSONObject getActionElement(String elementName);

	/**
	 * The action's summary as the connection and permission code keeps it.
	 */
	public ServiceActionInfo getServiceActionInfo() {
		ActionType actionType = getActionType();
		// A null action type is recorded as 0, which matches no ActionType code.
		ServiceActionInfo actionInfo = new ServiceActionInfo(getDisplayName(), getLinkName(), getDescription(), actionType != null ? actionType.getValue() : 0, isDeprecated(), getActionId());
		actionInfo.setActionStatus(getActionStatus());
		actionInfo.setDynamic(isDynamic());
		return actionInfo;
	}

	/**
	 * All keys are put in one try block. A null action type stops the build before type and status
	 * are added, while a null status drops only status; earlier keys are still returned. The id is
	 * stringified, giving "null" when absent.
	 */
	@Override
	public JSONObject getBasicJSON() {
		
		JSONObject basicJson = new JSONObject();
		try {
			basicJson.put("display_name", getDisplayName());
			basicJson.put("link_name", getLinkName());
			basicJson.put("description", getDescription());
			basicJson.put("is_deprecated", isDeprecated());
			basicJson.put("is_dynamic", isDynamic());
			basicJson.put("action_id", getActionId()+"");
			basicJson.put("type", getActionType().getValue());
			basicJson.put("status", getActionStatus().getValue());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured ", e);
		}
		return basicJson;
	}
	@Override
	public JSONObject getCompleteJSON() {
		
		// Reuses getBasicJSON and adds the action's fields under field; if getActionFieldJson
		// throws, the basic keys are still returned.
		JSONObject completeJson = getBasicJSON();
		try {
			completeJson.put("field", getActionFieldJson());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured ", e);
		}
		return completeJson;
	}
}
