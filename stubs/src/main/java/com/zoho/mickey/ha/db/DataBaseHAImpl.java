package com.zoho.mickey.ha.db;

import com.zoho.mickey.ha.HA;
import com.zoho.mickey.ha.HAImpl;

// Stand-in for the maker's database-replicated high-availability node: a single node, always the master.
public class DataBaseHAImpl extends HAImpl {
    public static String getCurrentMode() {
        return HA.Mode.MASTER.toString();
    }
}
