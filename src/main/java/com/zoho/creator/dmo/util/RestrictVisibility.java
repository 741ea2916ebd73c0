/*
 * Describes who may see one page component through a set of visibility permissions, a visibility
 * type and a list of unique resources. The permissions move between three forms. One is a DB hex
 * mask built from each permission's own hex string. Another is an encoded hex value that sets bit
 * number getIntValue() for each permission. The third is the in-memory set. The visibility type is
 * read from a DB integer or a file string, and it is written back as a file value or merged into a
 * DB value by updateWithVisibilityTypeDBValue.
 */
package com.zoho.creator.dmo.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RestrictVisibilityPermission;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.VisibilityType;

public class RestrictVisibility {

	private String pageCompName;

	private Set<RestrictVisibilityPermission> restrictVisibilityPermissions = new HashSet<>();

	private VisibilityType visibilityType;

	private List<UniqueResource> uniqueResources = new ArrayList<>();

	public String getPageCompName() {
		return pageCompName;
	}

	public void setPageCompName(String pageCompName) {
		this.pageCompName = pageCompName;
	}

	/**
	 * Returns the live set rather than a copy, so changes made by the caller alter this object's
	 * state.
	 */
	public Set<RestrictVisibilityPermission> getRestrictVisibilityPermissions() {
		return this.restrictVisibilityPermissions;
	}

	public VisibilityType getVisibilityType() {
		return visibilityType;
	}

	public List<UniqueResource> getUniqueResources() {
		return uniqueResources;
	}

	public void addUniqueResource(UniqueResource uniqueResource) {
		uniqueResources.add(uniqueResource);
	}

	public void setPermissionsDBValue(String permissionsDBValue) {
		setRestrictVisibilityPermissionsFromDBValue(Integer.parseInt(permissionsDBValue, 16));
	}

	public String getPermissionsEncodedValue() {
		return Integer.toHexString(getEncodedValueFromRestrictVisibilityPermissions());
	}

	public void setVisibilityTypeDBValue(int dbValue) {
		visibilityType = VisibilityType.fromDBValue(dbValue);
	}

	/**
	 * Requires a visibility type set by one of the two setters first; otherwise the field is null
	 * and this call, like updateWithVisibilityTypeDBValue, throws NullPointerException.
	 */
	public String getVisibilityTypeFileValue() {
		return visibilityType.getFileValue();
	}

	public void setPermissionsEncodedValue(String permissionsEncodedValue) {
		setRestrictVisibilityPermissionsFromEncodedValue(Integer.parseInt(permissionsEncodedValue, 16));
	}

	public String getPermissionsDBValue() {
		return Integer.toHexString(getDBValueFromRestrictVisibilityPermissions());
	}

	public void setVisibilityTypeFileValue(String fileValue) {
		visibilityType = VisibilityType.fromFileValue(fileValue);
	}

	public String updateWithVisibilityTypeDBValue(String dbValue) {
		return visibilityType.updateDBValue(dbValue);
	}

	private void setRestrictVisibilityPermissionsFromDBValue(int permissionsDBValue) {
		for (RestrictVisibilityPermission restrictVisibilityPermission : RestrictVisibilityPermission.values()) {
			int num = Integer.parseInt(restrictVisibilityPermission.getHexString(), 16);
			if ((permissionsDBValue & num) == num) {
				restrictVisibilityPermissions.add(restrictVisibilityPermission);
			}
		}
	}

	private int getEncodedValueFromRestrictVisibilityPermissions() {
		int permissionsEncodedValue = 0;
		for (RestrictVisibilityPermission restrictVisibilityPermission : restrictVisibilityPermissions) {
			// Each permission sets the bit at its integer position: a permission with value 2
			// gives 1 << 2 = 4, which is written out as "4".
			permissionsEncodedValue |= (1 << restrictVisibilityPermission.getIntValue());
		}
		return permissionsEncodedValue;
	}

	private void setRestrictVisibilityPermissionsFromEncodedValue(int permissionsEncodedValue) {
		for (RestrictVisibilityPermission restrictVisibilityPermission : RestrictVisibilityPermission.values()) {
			int num = restrictVisibilityPermission.getIntValue();
			// Tests a single bit, so one set bit is enough; an encoded value of 6 selects the
			// permissions at positions 1 and 2.
			if ((permissionsEncodedValue & (1 << num)) != 0) {
				restrictVisibilityPermissions.add(restrictVisibilityPermission);
			}
		}
	}

	private int getDBValueFromRestrictVisibilityPermissions() {
		int permissionsDBValue = 0;
		for (RestrictVisibilityPermission restrictVisibilityPermission : restrictVisibilityPermissions) {
			permissionsDBValue |= Integer.parseInt(restrictVisibilityPermission.getHexString(), 16);
		}
		return permissionsDBValue;
	}
}
