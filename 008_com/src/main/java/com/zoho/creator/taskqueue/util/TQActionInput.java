/*
 * Holds an action type paired with an action object. `TQFunctionAction` is the one concrete action
 * shown and carries only a function id. `setActionType` and `setFunctionId` return `this` for
 * chaining, while `setAction` returns nothing.
 */
package com.zoho.creator.taskqueue.util;

public class TQActionInput {
	
    private TQConstants.ActionType actionType;
    private TQAction action;

    public TQConstants.ActionType getActionType() {
        return actionType;
    }

    public TQActionInput setActionType(TQConstants.ActionType actionType) {
        this.actionType = actionType;
        return this;
    }

    public TQAction getAction() {
        return action;
    }

    public void setAction(TQAction action) {
        this.action = action;
    }
    
    public static abstract class TQAction {
    	
    }
    
    public static class TQFunctionAction extends TQAction {
		
		private Long functionId;
		
		public Long getFunctionId() {
			return functionId;
		}
		
		public TQFunctionAction setFunctionId(Long functionId) {
			this.functionId = functionId;
			return this;
		}
	}
    
}
