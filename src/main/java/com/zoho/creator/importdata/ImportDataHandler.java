/*
 * Offers a stateless handler through getInstance, which builds a new instance on each call. Its
 * nested enum pairs each record action with workflow event type codes and resolves an integer code
 * to an action, falling back to ADD.
 */
package com.zoho.creator.importdata;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public final class ImportDataHandler {
	private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	
	private final static Logger LOGGER = Logger.getLogger(ImportDataHandler.class.getName());

	public static ImportDataHandler getInstance() {
		return new ImportDataHandler();
	}

	private ImportDataHandler() {
	}

  /**
   * Each constant ties a record action to a list of workflow event type codes; the ADDORUPDATE
   * list is the ADD codes plus the UPDATE code.
   */
  enum ActionWorkflowHandler {
    ADD(FormRecordContext.Action.ADD, Arrays.asList(new Integer[]{1, 4})), 
    UPDATE(FormRecordContext.Action.UPDATE, Arrays.asList(new Integer[]{21,})), 
    DELETE(FormRecordContext.Action.DELETE, Arrays.asList(new Integer[]{22,})),
    ADDORUPDATE(FormRecordContext.Action.ADDORUPDATE, Arrays.asList(new Integer[]{1, 4,21})); 
    private FormRecordContext.Action actionType;
    private List<Integer> workflowEventTypes;

    ActionWorkflowHandler(FormRecordContext.Action actionType, List<Integer> workflowEventTypes) {
      this.actionType = actionType;
      this.workflowEventTypes = workflowEventTypes;
    }

    public FormRecordContext.Action getAction() {
      return this.actionType;
    }

    public List<Integer> getWorkflowEvents() {
      return this.workflowEventTypes;
    }

    /**
     * Scans the constants in declaration order for one whose action's int value equals the
     * argument. A null argument or no match returns ADD, so an unknown code becomes an add.
     */
    public static FormRecordContext.Action getActionType(Integer actionType) {
    	FormRecordContext.Action action = FormRecordContext.Action.ADD; // ADD by default
      	if(actionType != null) {
      		for (ActionWorkflowHandler actions : values()) {
    			if(((actions.getAction().getIntValue()) == actionType)) {
    			 	action = actions.getAction();
    			  	break;
    			}
    		}
      	}
      	return action;
    }
  }

}
