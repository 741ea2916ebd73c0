/*
 * Holds the expected module permission value and the expected form component permission value for
 * one user or group, with no setters; constructors that omit a value set it to 0.
 */
package com.zoho.creator.authorization.migration.unittest;

public class ModulePermissions {
    private final Integer expectedModulePermissions;
    /**
     * Not final, but only the constructors assign it.
     */
    private Integer expectedFormComponentPermissions;

    public ModulePermissions() {
	this.expectedModulePermissions = 0;
	this.expectedFormComponentPermissions = 0;
    }

    public ModulePermissions(Integer expectedModulePermissions) {
	this.expectedModulePermissions = expectedModulePermissions;
	this.expectedFormComponentPermissions = 0;
    }

    public ModulePermissions(Integer expectedModulePermissions, Integer expectedFormComponentPermissions) {
	this.expectedModulePermissions = expectedModulePermissions;
	this.expectedFormComponentPermissions = expectedFormComponentPermissions;
    }

    public Integer getExpectedModulePermissions() {
	return expectedModulePermissions;
    }

    public Integer getExpectedFormComponentPermissions() {
	return expectedFormComponentPermissions;
    }
}
