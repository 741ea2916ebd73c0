package com.zoho.creator.edit.util;

/**
 * Admin-only application operations an action can be guarded by. An action names one in its
 * "permission" parameter, by constant name (any case).
 */
public enum AdminPermission {
	CREATEAPP,
	DELETEAPP,
	DUPLICATEAPP;

	/** The permission named by the action parameter, or null for none or an unknown name. */
	public static AdminPermission getApplicationPermission(String permission) {
		if (permission != null) {
			for (AdminPermission value : values()) {
				if (value.name().equalsIgnoreCase(permission.trim())) {
					return value;
				}
			}
		}
		return null;
	}
}
