/*
 * Adds a component id to the functional log fields, and element logs extend it further.
 */
package com.adventnet.appcreator.applogs;

public class AppCompLogs extends AppFunctionalLogs {
    private Long compId = null;

    public Long getCompId() {
        return compId;
    }

    public void setCompId(Long compId) {
        this.compId = compId;
    }
}
