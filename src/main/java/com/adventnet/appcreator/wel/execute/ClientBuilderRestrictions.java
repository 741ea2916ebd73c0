/*
 * Applies the shared Deluge restrictions for ordinary client builders, rejecting the notification
 * mail id integration task because the hook returns false.
 */
package com.adventnet.appcreator.wel.execute;

import com.zoho.workengine.parser.symbolTable.SymbolTable;

public class ClientBuilderRestrictions extends DelugeRestrictions {
    public ClientBuilderRestrictions(int workflowType, SymbolTable appBean) throws Exception {
        super(workflowType, appBean);
    }

    @Override
    public boolean isNotificationIntegTaskallowed() {
        return false;
    }
}
