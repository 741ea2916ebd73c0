/*
 * Two lookup enums pair a lowercase name with a numeric id, one for button kinds and one for
 * record actions. Each offers a lookup by name and by id, and both throw when nothing matches.
 */
package com.zoho.creator.form.common.enums;

public class ButtonEnums {

	public static enum ButtonType{
		
		BUTTON("button", 61),
		SUBMIT("submit",62),
		RESET("reset",63),
		CANCEL("cancel",64);
		
		private String type;
		private int id;
		
		private ButtonType(String type, int id){
			this.type = type;
			this.id = id;
		}
		
		public String getType(){
			return type;
		}
		
		public int getId(){
			return id;
		}
		
		/**
		 * Matching ignores case, so "Submit" gives SUBMIT. A null or unknown name matches nothing
		 * and throws an Exception naming the input.
		 */
		public static ButtonType getButtonType(String type) throws Exception{
			
			for (ButtonType buttonType : ButtonType.values()) {
			    if (buttonType.getType().equalsIgnoreCase(type)){
			    	return buttonType;
			    }
			}
			throw new Exception("Invalid type: " + type);
		}
		
		/**
		 * Linear scan over the ids 61 to 64; any other id, such as 65, throws.
		 */
		public static ButtonType getButtonType(int id) throws Exception{
			
			for (ButtonType buttonType : ButtonType.values()) {
			    if (buttonType.getId() == id){
			    	return buttonType;
			    }
			}
			throw new Exception("Invalid id: " + id);
		}
	}
	
	public static enum ActionType{
		
		ADD("add",1),
		EDIT("edit",2);
		
		private String type;
		private int id;
		
		private ActionType(String type, int id){
			this.type = type;
			this.id = id;
		}
		
		public String getType(){
			return type;
		}
		
		public int getId(){
			return id;
		}
		
		/**
		 * Same case-insensitive scan as the button lookup, over "add" and "edit".
		 */
		public static ActionType getActionType(String type) throws Exception{
			
			for (ActionType actionType : ActionType.values()) {
			    if (actionType.getType().equalsIgnoreCase(type)){
			    	return actionType;
			    }
			}
			throw new Exception("Invalid type: " + type);
		}
		
		/**
		 * Only ids 1 and 2 resolve; anything else throws.
		 */
		public static ActionType getActionType(int id) throws Exception{
			
			for (ActionType actionType : ActionType.values()) {
			    if (actionType.getId() == id){
			    	return actionType;
			    }
			}
			throw new Exception("Invalid id: " + id);
		}
	}
}
