/*
 * Applies the shared restrictions for bookings client or package publishing, as chosen by the
 * factory, and allows the notification mail id integration task.
 */
package com.adventnet.appcreator.wel.execute;

import com.zoho.workengine.parser.symbolTable.SymbolTable;

public class DevClientPublishRestrictions extends DelugeRestrictions {
    public DevClientPublishRestrictions(int workflowType, SymbolTable appBean) throws Exception {
        super(workflowType, appBean);
    }

    @Override
    public boolean isNotificationIntegTaskallowed() {
        return true;
    }
}
