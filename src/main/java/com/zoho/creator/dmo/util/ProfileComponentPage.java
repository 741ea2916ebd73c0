/*
 * Permission holder for a page component, converting PagePermission values between the inherited
 * set, a hex bit mask and a comma-separated name list.
 */
package com.zoho.creator.dmo.util;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.PageComponentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.PagePermission;

public class ProfileComponentPage extends ProfileComponent<PagePermission> {

    /**
     * Sets the component type by enum name. valueOf throws IllegalArgumentException if
     * PageComponentType lacks PAGE.
     */
    public ProfileComponentPage() {
        pageComponentType = PageComponentType.valueOf("PAGE");
    }

    @Override
    protected void setModulePermissionsFromDBValue(int permissionsDBValue) {
        modulePermissions = new HashSet<>();
        for (PagePermission pagePermission : PagePermission.values()) {
            int num = Integer.parseInt(pagePermission.getHexString(), 16);
            if ((permissionsDBValue & num) == num) {
                modulePermissions.add(pagePermission);
            }
        }
    }

    @Override
    protected String getFileValueFromModulePermissions() {
        // Distinguishes null, which returns null, from empty, which returns "". Name order follows
        // the HashSet and is not fixed.
        if (modulePermissions == null) {
            return null;
        }
        if (modulePermissions.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (PagePermission pagePermission : modulePermissions) {
            stringBuilder.append(pagePermission.name());
            stringBuilder.append(",");
        }
        int lastIndexOfComma = stringBuilder.lastIndexOf(",");
        stringBuilder.deleteCharAt(lastIndexOfComma);
        return stringBuilder.toString();
    }

    @Override
    protected void setModulePermissionsFromFileValue(String permissionsFileValue) {
        // Resets to a new empty set first. Each piece must match a PagePermission name exactly, or
        // valueOf throws.
        modulePermissions = new HashSet<>();
        if (!StringUtils.isEmpty(permissionsFileValue)) {
            String[] permissions = permissionsFileValue.split(",");
            for (String permission : permissions) {
                modulePermissions.add(PagePermission.valueOf(permission));
            }
        }
    }

    @Override
    protected Integer getDBValueFromModulePermissions() {
        // Null set gives null. Otherwise it returns the OR of the parsed hex bits, which is 0 when
        // the set is empty.
        if (modulePermissions == null) {
            return null;
        }
        int permissioinsEncodedValue = 0;
        for (PagePermission pagePermission : modulePermissions) {
            permissioinsEncodedValue |= Integer.parseInt(pagePermission.getHexString(), 16);
        }
        return permissioinsEncodedValue;
    }
}
