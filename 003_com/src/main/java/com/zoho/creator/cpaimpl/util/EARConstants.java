/*
 * Holds the cipher column datatype, read once from the setup variant handler when the class loads.
 */
package com.zoho.creator.cpaimpl.util;

import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;

public class EARConstants {
    public static final String CIPHER_COLUMN_DATATYPE = SetupVariantHandler.getInstance().getCipherColumnType();
}
