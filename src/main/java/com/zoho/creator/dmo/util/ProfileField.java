/*
 * Converts one form field's permissions between a hexadecimal bit mask, used by the DB-value
 * methods, and a comma-separated list of permission names, used by the file-value methods. Both
 * setters add to the same set without clearing it, so calling them in sequence yields the union of
 * what each decoded.
 */
package com.zoho.creator.dmo.util;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.FieldPermission;

public class ProfileField {

	private String formCompLabelName;

	private Set<FieldPermission> fieldPermissions = new HashSet<>();

	public String getFormCompLabelName() {
		return formCompLabelName;
	}

	public void setFormCompName(String formCompLabelName) {
		this.formCompLabelName = formCompLabelName;
	}

	public void setPermissionsDBValue(String permissionsDBValue) {
		// Parses as hex, so "5" becomes the integer 5; a null or non-hex string throws
		// NumberFormatException.
		setFieldPermissionsFromDBValue(Integer.parseInt(permissionsDBValue, 16));
	}

	public String getPermissionsFileValue() {
		return getFileValueFromFieldPermissions();
	}

	public void setPermissionsFileValue(String permissionsFileValue) {
		setFieldPermissionsFromFileValue(permissionsFileValue);
	}

	public String getPermissionsDBValue() {
		return Integer.toHexString(getDBValueFromFieldPermissions());
	}

	private void setFieldPermissionsFromDBValue(int permissionsDBValue) {
		for (FieldPermission fieldPermission : FieldPermission.values()) {
			int num = Integer.parseInt(fieldPermission.getHexString(), 16);
			// A permission counts only when every bit of its mask is present: with a mask of 4 and
			// a value of 5, 5 & 4 is 4, so it is added.
			if ((permissionsDBValue & num) == num) {
				fieldPermissions.add(fieldPermission);
			}
		}
	}

	private String getFileValueFromFieldPermissions() {
		if (fieldPermissions.isEmpty()) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (FieldPermission fieldPermission : fieldPermissions) {
			// Names come out in HashSet iteration order, which is not fixed, so equal sets may
			// produce differently ordered strings.
			stringBuilder.append(fieldPermission.name());
			stringBuilder.append(",");
		}
		int lastIndexOfComma = stringBuilder.lastIndexOf(",");
		stringBuilder.deleteCharAt(lastIndexOfComma);
		return stringBuilder.toString();
	}

	private void setFieldPermissionsFromFileValue(String permissionsFileValue) {
		if (!StringUtils.isEmpty(permissionsFileValue)) {
			String[] permissions = permissionsFileValue.split(",");
			for (String permission : permissions) {
				// Each token must match a constant name exactly, including case and with no
				// surrounding spaces, or valueOf throws IllegalArgumentException.
				fieldPermissions.add(FieldPermission.valueOf(permission));
			}
		}
	}

	private Integer getDBValueFromFieldPermissions() {
		int permissionsDBValue = 0;
		for (FieldPermission fieldPermission : fieldPermissions) {
			permissionsDBValue |= Integer.parseInt(fieldPermission.getHexString(), 16);
		}
		return permissionsDBValue;
	}
}
