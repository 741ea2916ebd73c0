/*
 * Converts C4FormPermission values between the inherited permission set, a hex bit mask and a
 * comma-separated name list.
 */
package com.zoho.creator.dmo.util;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.C4FormPermission;

public class ProfileComponentC4Form extends ProfileComponentForm<C4FormPermission> {
    @Override
    protected void setModulePermissionsFromDBValue(int permissionsDBValue) {
        modulePermissions = new HashSet<>();
        for (C4FormPermission c4FormPermission : C4FormPermission.values()) {
            int num = Integer.parseInt(c4FormPermission.getHexString(), 16);
            if ((permissionsDBValue & num) == num) {
                modulePermissions.add(c4FormPermission);
            }
        }
    }

    @Override
    protected String getFileValueFromModulePermissions() {
        // Null means never set and gives null, which is distinct from an empty set, which gives
        // "".
        if (modulePermissions == null) {
            return null;
        }
        if (modulePermissions.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (C4FormPermission c4FormPermission : modulePermissions) {
            stringBuilder.append(c4FormPermission.name());
            stringBuilder.append(",");
        }
        int lastIndexOfComma = stringBuilder.lastIndexOf(",");
        stringBuilder.deleteCharAt(lastIndexOfComma);
        return stringBuilder.toString();
    }

    @Override
    protected void setModulePermissionsFromFileValue(String permissionsFileValue) {
        // Always starts a new set, so null or empty input leaves an empty, non-null set. Unknown
        // names make valueOf throw IllegalArgumentException.
        modulePermissions = new HashSet<>();
        if (!StringUtils.isEmpty(permissionsFileValue)) {
            String[] permissions = permissionsFileValue.split(",");
            for (String permission : permissions) {
                modulePermissions.add(C4FormPermission.valueOf(permission));
            }
        }
    }

    @Override
    protected Integer getDBValueFromModulePermissions() {
        // ORs together each permission's parsed hex bits. An empty set gives 0, a null set gives
        // null.
        if (modulePermissions == null) {
            return null;
        }
        int permissioinsEncodedValue = 0;
        for (C4FormPermission c4FormPermission : modulePermissions) {
            permissioinsEncodedValue |= Integer.parseInt(c4FormPermission.getHexString(), 16);
        }
        return permissioinsEncodedValue;
    }
}
