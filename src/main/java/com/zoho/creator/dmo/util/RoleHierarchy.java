/*
 * Carries a form's role-hierarchy settings and maps its two enums between integer DB values and
 * file strings. The settings are a form name, a default access type, a status and a record-owner
 * label name. getDefaultAccessTypeDBValue returns the type's hex string rather than an int. The
 * status is written back only by merging it into an existing DB value through
 * updateWithRoleHierarchyStatusDBValue. equals, hashCode and toString compare all four fields and
 * print them as JSON.
 */
package com.zoho.creator.dmo.util;

import com.google.gson.GsonBuilder;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.DefaultAccessType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RoleHierarchyStatus;

import java.util.Objects;

public class RoleHierarchy {

	private String formName;

	private DefaultAccessType defaultAccessType;

	private RoleHierarchyStatus roleHierarchyStatus;

	private String recordOwnerLabelName;

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public DefaultAccessType getDefaultAccessType() {
		return defaultAccessType;
	}

	public RoleHierarchyStatus getRoleHierarchyStatus() {
		return roleHierarchyStatus;
	}

	public String getRecordOwnerLabelName() {
		return recordOwnerLabelName;
	}

	public void setRecordOwnerLabelName(String recordOwnerLabelName) {
		this.recordOwnerLabelName = recordOwnerLabelName;
	}

	public void setDefaultAccessTypeDBValue(int dbValue) {
		defaultAccessType = DefaultAccessType.fromDBValue(dbValue);
	}

	public String getDefaultAccessTypeFileValue() {
		// The file-value getters, the DB-value getter and the update method all dereference their
		// enum field, so the matching setter must run first.
		return defaultAccessType.getFileValue();
	}

	public void setRoleHierarchyStatusDBValue(int dbValue) {
		roleHierarchyStatus = RoleHierarchyStatus.fromDBValue(dbValue);
	}

	public String getRoleHierarchyStatusFileValue() {
		return roleHierarchyStatus.getFileValue();
	}

	public void setDefaultAccessTypeFileValue(String fileValue) {
		defaultAccessType = DefaultAccessType.fromFileValue(fileValue);
	}

	public String getDefaultAccessTypeDBValue() {
		return defaultAccessType.getHexString();
	}

	public void setRoleHierarchyStatusFileValue(String fileValue) {
		roleHierarchyStatus = RoleHierarchyStatus.fromFileValue(fileValue);
	}

	public String updateWithRoleHierarchyStatusDBValue(String dbValue) {
		return roleHierarchyStatus.updateWithDBValue(dbValue);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Uses instanceof, so a subclass instance may compare equal; the enums are compared by
		// identity, which is exact for enum constants.
		if (!(o instanceof RoleHierarchy))
			return false;
		RoleHierarchy that = (RoleHierarchy) o;
		return Objects.equals(formName, that.formName) && defaultAccessType == that.defaultAccessType
				&& roleHierarchyStatus == that.roleHierarchyStatus
				&& Objects.equals(recordOwnerLabelName, that.recordOwnerLabelName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(formName, defaultAccessType, roleHierarchyStatus, recordOwnerLabelName);
	}

	@Override
	public String toString() {
		// Builds a new Gson on each call, and serializeNulls makes unset fields appear as null in
		// the JSON instead of being left out.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
