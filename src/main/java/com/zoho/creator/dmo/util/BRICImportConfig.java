/*
 * Immutable pair of flags for an import, saying whether data is present and whether it is a DC
 * migration, both fixed at construction.
 */
package com.zoho.creator.dmo.util;

public class BRICImportConfig
{
    private final boolean isDataPresent;
    private final boolean isDCMigration;

    public BRICImportConfig(boolean isDataPresent, boolean isDCMigration)
    {
        this.isDataPresent = isDataPresent;
        this.isDCMigration = isDCMigration;
    }

    public boolean isDataPresent()
    {
        return isDataPresent;
    }

    public boolean isDCMigration()
    {
        return isDCMigration;
    }
}
