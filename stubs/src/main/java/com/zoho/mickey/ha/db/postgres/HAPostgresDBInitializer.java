package com.zoho.mickey.ha.db.postgres;

import java.io.IOException;

// Stand-in for the maker's PostgreSQL start-up hook of a high-availability node (single node: nothing to prepare).
public class HAPostgresDBInitializer {
    /** True when the database server may be started. */
    public boolean preDBServerStartUp() throws IOException {
        return true;
    }
}
