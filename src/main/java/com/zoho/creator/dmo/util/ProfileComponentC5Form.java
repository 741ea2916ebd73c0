/*
 * Converts C5FormPermission values between the inherited permission set, a hex bit mask and a
 * comma-separated name list.
 */
package com.zoho.creator.dmo.util;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.C5FormPermission;

public class ProfileComponentC5Form extends ProfileComponentForm<C5FormPermission> {
    @Override
    protected void setModulePermissionsFromDBValue(int permissionsDBValue) {
        modulePermissions = new HashSet<>();
        for (C5FormPermission c5FormPermission : C5FormPermission.values()) {
            int num = Integer.parseInt(c5FormPermission.getHexString(), 16);
            if ((permissionsDBValue & num) == num) {
                modulePermissions.add(c5FormPermission);
            }
        }
    }

    @Override
    protected String getFileValueFromModulePermissions() {
        // A null set returns null. An empty set returns "", and otherwise the names are joined in
        // unordered HashSet iteration order.
        if (modulePermissions == null) {
            return null;
        }
        if (modulePermissions.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (C5FormPermission c5FormPermission : modulePermissions) {
            stringBuilder.append(c5FormPermission.name());
            stringBuilder.append(",");
        }
        int lastIndexOfComma = stringBuilder.lastIndexOf(",");
        stringBuilder.deleteCharAt(lastIndexOfComma);
        return stringBuilder.toString();
    }

    @Override
    protected void setModulePermissionsFromFileValue(String permissionsFileValue) {
        // Null or empty text still leaves an empty, non-null set behind. A name that is not a
        // C5FormPermission constant throws IllegalArgumentException.
        modulePermissions = new HashSet<>();
        if (!StringUtils.isEmpty(permissionsFileValue)) {
            String[] permissions = permissionsFileValue.split(",");
            for (String permission : permissions) {
                modulePermissions.add(C5FormPermission.valueOf(permission));
            }
        }
    }

    @Override
    protected Integer getDBValueFromModulePermissions() {
        if (modulePermissions == null) {
            return null;
        }
        int permissioinsEncodedValue = 0;
        for (C5FormPermission c5FormPermission : modulePermissions) {
            permissioinsEncodedValue |= Integer.parseInt(c5FormPermission.getHexString(), 16);
        }
        return permissioinsEncodedValue;
    }
}
