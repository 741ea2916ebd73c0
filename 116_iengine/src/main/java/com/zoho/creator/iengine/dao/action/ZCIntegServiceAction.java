/*
 * Defines the abstract contract for one integration-service action, together with enums that
 * encode element kinds, action types, coarse operations and approval status as stored integer
 * codes. Subclasses supply every descriptive and JSON accessor. The one concrete method,
 * getServiceActionInfo, reads several of those accessors to build a summary object. ActionType
 * codes are distinct powers of two, so a set of types can be held in one int and decoded again
 * with getActionTypes. Operations maps read, create and update onto those types and back.
 */
package com.zoho.creator.iengine.dao.action;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;

public abstract class ZCIntegServiceAction {
	
	private static Logger logger = Logger.getLogger(ZCIntegServiceAction.class.getName());
	
	/**
	 * Set only by the Long constructor; the protected no-argument constructor leaves it null.
	 */
	private Long serviceVersionId = null;
	
	
	public ZCIntegServiceAction(Long serviceVersionId) throws Exception {
		this.serviceVersionId = serviceVersionId;
	}

	/**
	 * For subclasses that load the action from their own version details.
	 */
	protected ZCIntegServiceAction() {
	}
	
	public abstract Long getActionId();
	public abstract String getLinkName();
	public abstract String getDescription();
	public abstract String getDisplayName();
	public abstract ActionStatus getActionStatus();
	public abstract ActionType getActionType();
	public abstract boolean isDeprecated();
	public abstract boolean isDynamic();
	public abstract String getDelugeName();
	public abstract List<ResourceFieldInfo> getActionFields();
	public abstract JSONArray getActionElements();
	public abstract JSONArray getActionElements(Long actionId);
	public abstract JSONArray getActionElementsForDeluge();
	public abstract JSONObject getActionConfigParam(Long actionConfigId);
	public abstract JSONArray getActionConfigParams();
	public abstract JSONArray getActionConfigFields();
	public abstract JSONArray getActionApiParams();
	public abstract JSONArray getActionFieldJson();
	public abstract JSONArray getActionFieldJson(JSONObject searchValues);
	public abstract JSONArray getActionElementsForExport();
	public abstract JSONObject getActionElement(String elementName);
	public abstract JSONArray getApiJson();

	/**
	 * The action's summary as the connection and permission code keeps it.
	 */
	public ServiceActionInfo getServiceActionInfo() {
		ActionType actionType = getActionType();
		// A null action type is passed on as code 0, which matches no ActionType value, instead of
		// causing a failure here.
		ServiceActionInfo actionInfo = new ServiceActionInfo(getDisplayName(), getLinkName(), getDescription(), actionType != null ? actionType.getValue() : 0, isDeprecated(), getActionId());
		actionInfo.setActionStatus(getActionStatus());
		actionInfo.setDynamic(isDynamic());
		return actionInfo;
	}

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
		 * Linear scan over the five constants; an unknown code such as 9 throws
		 * IllegalArgumentException instead of returning null.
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
	
	public enum ActionType {
		/**
		 * Each value is a distinct power of two, from 1 to 64, which is what lets getActionTypes
		 * treat an int as a set of these types.
		 */
		CREATE(1,"CREATE"),UPDATE(2,"UPDATE"),FETCH_ONE(4,"FETCH_ONE"),FETCH_ALL(8,"FETCH_ALL"),SEARCH(16,"SEARCH"),DELETE(32,"DELETE"),SYNC(64,"SYNC");
		private int value = 0;
		private String actionName = null;
		public int getValue() {
			return value;
		}
		public String getString() {
			return actionName;
		}
		ActionType(int value,String actionName){
			this.value = value;
			this.actionName = actionName;
		}
		/**
		 * Null maps to null, but any other unmatched number, e.g. 3, falls back to CREATE rather
		 * than failing.
		 */
		public static ActionType fromValue(Integer value) {
			if (value == null) {
				return null;
			}
			for (ActionType type : values()) {
				if (type.getValue() == value) {
					return type;
				}
			}
			return CREATE;
		}
		
		public static ActionType fromString(String actionName) {
			if(actionName == null) {
				return null;
			}
			// READ is accepted as an alias for FETCH_ONE before the exact, case-sensitive match
			// against the stored names; any other unknown name, including lowercase "create",
			// yields CREATE.
			if("READ".equals(actionName)) {
			    return FETCH_ONE;
			}
			for (ActionType type : ActionType.values()) {
				if (actionName.equals(type.getString())) {
					return type;
				}
			}
			return CREATE;
		}
		
		/**
		 * Returns every type whose bit is set in value, in declaration order; e.g. 13 = 1 + 4 + 8
		 * gives CREATE, FETCH_ONE and FETCH_ALL, and 0 gives an empty list.
		 */
		public static List<ActionType> getActionTypes(int value){
		    List<ActionType> actionsList = new ArrayList<ActionType>();
		    ActionType[] actionTypes = ActionType.values();
		    for(ActionType actionType : actionTypes){
		        int actionTypeValue = actionType.value;
		        if((actionTypeValue&value)!=0){
		            actionsList.add(actionType);
		        }
		    }
		    return actionsList;
		}
		
		/**
		 * Sums the codes of the named actions, so distinct names build the mask that
		 * getActionTypes decodes: {"CREATE", "SEARCH"} gives 1 + 16 = 17. A null entry throws
		 * NullPointerException because fromString returns null for it, and a name listed twice is
		 * added twice.
		 */
		public static int getActionsValue(String[] actions) {
		    int value = 0;
		    for(String action : actions) {
		        value = value + ActionType.fromString(action).getValue();
		    }
		    return value;
		}
	}

	public enum Operations {
		READ("Read", "read"), CREATE("Create", "create"), UPDATE("Update", "update");

		private String displayName;
		private String linkName;

		public String getDisplayName() {
			return displayName;
		}
		
		public String getLinkName() {
			return linkName;
		}

		/**
		 * READ expands to the three fetch-style types; CREATE and UPDATE each map to their single
		 * same-named type.
		 */
		public static List<ActionType> getActionTypes(Operations operation) {
			List<ActionType> actionTypeList = new ArrayList<ActionType>();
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
			}
			return actionTypeList;
		}
		
		/**
		 * Works the other way from getActionTypes: the fetch-style types give READ, while DELETE
		 * and SYNC keep the CREATE default. A null actionType throws NullPointerException from the
		 * switch.
		 */
		public static Operations getOperation(ActionType actionType) {
			Operations operation = CREATE;
			switch (actionType) {
			case FETCH_ONE:
			case FETCH_ALL:
			case SEARCH:
				operation = READ;
				break;
			case CREATE:
				operation = CREATE;
				break;
			case UPDATE:
				operation = UPDATE;
				break;
			}
			return operation;
		}
		
		Operations(String displayName, String linkName) {
			this.displayName = displayName;
			this.linkName = linkName;
		}
	}
	
	public enum ActionStatus {
		APPROVED(1),NOT_YET_APPROVED(2);
		private int value;

		public int getValue() {
			return value;
		}

		ActionStatus(int value) {
			this.value = value;
		}

		/**
		 * Unlike ActionType.fromValue, an unknown code throws IllegalArgumentException rather than
		 * defaulting.
		 */
		public static ActionStatus fromValue(Integer value) {
			if (value == null) {
				return null;
			}
			for (ActionStatus status : ActionStatus.values()) {
				if (status.getValue() == value) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid Service Status : " + value);
		}
	}
}
