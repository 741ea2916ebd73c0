package com.adventnet.appcreator.applogs;

/**
 *Model class which consists the fields which are needed to write logs at component-element level
 */
public class AppCompElementLogs extends AppCompLogs {

    private Long[] compElements = null;

    private AppLogsEnums.ActionType actionType = null;

    /**
     * Get compElements from the log
     *
     * @return compElements
     */
    public Long[] getCompElements() { return compElements; }

    /**
     * Sets compElements to the log
     *
     * @param compElements Whose dataType is array of long
     */
    public void setCompElements(Long[] compElements) {
        this.compElements = compElements;
    }

    /**
     * Sets actionType to the log
     *
     * @param actionType whose dataType is AppLogsEnums.ActionType
     */
    public void setActionType(AppLogsEnums.ActionType actionType) {
        this.actionType = actionType;
    }

    /**
     * Get componentElementId from the log
     *
     * @return componentElementId
     */
    public String getCompElementId() {
        // Builds "id:id:...:action", starting at index 1 so element 0 is left out. For example,
        // {7, 12, 30} with FORM_EVENT_ON_SUBMIT (1) gives "12:30:1". A one-element array gives
        // only the action code. A null array or action type throws NullPointerException.
        StringBuilder compElementId = new StringBuilder();
        for (int i = 1; i < compElements.length; i++) {
            compElementId.append(compElements[i]);
            compElementId.append(":");
        }
        compElementId.append(actionType.getIntValue());
        return compElementId.toString();
    }

    /**
     * Gets actionType
     *
     * @return actionType
     */
    public AppLogsEnums.ActionType getActionType() {
        return actionType;
    }
}
