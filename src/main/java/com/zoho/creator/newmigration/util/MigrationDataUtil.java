/*
 * Turns three permission flags into one display string, joining the granted ones in a fixed order
 * with " - " or returning "No Permission" when none is set; for example true, false, true gives
 * "Create Application - Subscription".
 */
package com.zoho.creator.newmigration.util;

public class MigrationDataUtil {
    
    /**
     * The arguments are Boolean objects that are unboxed in the if tests, so a null argument
     * throws NullPointerException.
     */
    public static String getUserPermissionColumValue(Boolean hasCreateAppAccess, Boolean hasAccountSetupAccess, Boolean hasSubscriptionAccess) {
        StringBuilder columnValueBuilder = new StringBuilder();
        
        // Records whether anything has been appended yet, so that a separator goes only between
        // two names and the fallback text goes only when none was added.
        boolean hasPermission = false;
        
        if(hasCreateAppAccess) {
            columnValueBuilder.append("Create Application");
            hasPermission = true;
        }
        if(hasAccountSetupAccess) {
            if(hasPermission) {
                columnValueBuilder.append(" - ");
            }
            columnValueBuilder.append("Account Setup");
            hasPermission = true;
        }
        if(hasSubscriptionAccess) {
            if(hasPermission) {
                columnValueBuilder.append(" - ");
            }
            columnValueBuilder.append("Subscription");
            hasPermission = true;
        }
        
        if(!hasPermission) {
            columnValueBuilder.append("No Permission");
        }
        
        return columnValueBuilder.toString();
    }
}
