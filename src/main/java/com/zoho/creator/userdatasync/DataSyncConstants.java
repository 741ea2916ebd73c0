/*
 * Holds one public string constant shared by the data sync code.
 */
package com.zoho.creator.userdatasync;

public class DataSyncConstants {
    public static final String DATA_SYNC_CONFIG_BEAN = "DataSyncConfigBean";

}
