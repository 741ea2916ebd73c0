/*
 * Permission holder for a report component, converting C5ReportPermission values between the
 * inherited set, a hex bit mask and a comma-separated name list.
 */
package com.zoho.creator.dmo.util;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.C5ReportPermission;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.PageComponentType;

public class ProfileComponentC5Report extends ProfileComponent<C5ReportPermission> {

    /**
     * Sets the component type by enum name, and valueOf throws if PageComponentType has no REPORT
     * constant. This is what keeps getPageCompType from dereferencing null.
     */
    public ProfileComponentC5Report() {
        pageComponentType = PageComponentType.valueOf("REPORT");
    }

    @Override
    protected void setModulePermissionsFromDBValue(int permissionsDBValue) {
        modulePermissions = new HashSet<>();
        for (C5ReportPermission c5ReportPermission : C5ReportPermission.values()) {
            int num = Integer.parseInt(c5ReportPermission.getHexString(), 16);
            if ((permissionsDBValue & num) == num) {
                modulePermissions.add(c5ReportPermission);
            }
        }
    }

    @Override
    protected String getFileValueFromModulePermissions() {
        // Null and empty sets give different results, null and "" respectively, so callers can
        // tell "never set" from "none granted".
        if (modulePermissions == null) {
            return null;
        }
        if (modulePermissions.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (C5ReportPermission c5ReportPermission : modulePermissions) {
            stringBuilder.append(c5ReportPermission.name());
            stringBuilder.append(",");
        }
        int lastIndexOfComma = stringBuilder.lastIndexOf(",");
        stringBuilder.deleteCharAt(lastIndexOfComma);
        return stringBuilder.toString();
    }

    @Override
    protected void setModulePermissionsFromFileValue(String permissionsFileValue) {
        // A new set is created before parsing, so previous permissions are dropped even when the
        // input is empty.
        modulePermissions = new HashSet<>();
        if (!StringUtils.isEmpty(permissionsFileValue)) {
            String[] permissions = permissionsFileValue.split(",");
            for (String permission : permissions) {
                modulePermissions.add(C5ReportPermission.valueOf(permission));
            }
        }
    }

    @Override
    protected Integer getDBValueFromModulePermissions() {
        if (modulePermissions == null) {
            return null;
        }
        int permissioinsEncodedValue = 0;
        for (C5ReportPermission c5ReportPermission : modulePermissions) {
            permissioinsEncodedValue |= Integer.parseInt(c5ReportPermission.getHexString(), 16);
        }
        return permissioinsEncodedValue;
    }
}
