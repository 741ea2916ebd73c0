/*
 * Applies the shared restrictions for platform developer accounts and allows the notification mail
 * id integration task; every other rule comes from the base class.
 */
package com.adventnet.appcreator.wel.execute;

import com.zoho.workengine.parser.symbolTable.SymbolTable;

public class DeveloperBuilderRestrictions extends DelugeRestrictions {
    public DeveloperBuilderRestrictions(int workflowType, SymbolTable appBean) throws Exception {
        super(workflowType, appBean);
    }

    @Override
    public boolean isNotificationIntegTaskallowed() {
        return true;
    }
}
