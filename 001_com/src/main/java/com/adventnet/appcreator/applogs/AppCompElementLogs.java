/*
 * Carries the element id array and action type of a component-element log, on top of the component
 * log fields, and joins them into one composite id string.
 */
package com.adventnet.appcreator.applogs;

public class AppCompElementLogs extends AppCompLogs {
    private Long[] compElements = null;
    private AppLogsEnums.ActionType actionType = null;

    public Long[] getCompElements() {
        return compElements;
    }

    public void setCompElements(Long[] compElements) {
        this.compElements = compElements;
    }

    public void setActionType(AppLogsEnums.ActionType actionType) {
        this.actionType = actionType;
    }

    /*
     * Method to generate the Composite comp_element_id
     */
    public String getCompElementId() {
    	// Skips index 0 and puts a colon after each later element before the action type's number,
    	// so {10, 20, 30} with FORM_EVENT_ON_SUBMIT gives "20:30:1"; both fields must be set
    	// first.
    	StringBuilder compElementId = new StringBuilder();

		for(int i = 1; i < compElements.length; i++) {
			compElementId.append(compElements[i]);

			if(i != compElements.length) {
				compElementId.append(":");
			}
		}

		compElementId.append(actionType.getIntValue());

        return compElementId.toString();
    }

	public AppLogsEnums.ActionType getActionType() {
		return actionType;
	}
}
