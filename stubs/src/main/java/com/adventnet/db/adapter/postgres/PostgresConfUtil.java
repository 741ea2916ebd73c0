package com.adventnet.db.adapter.postgres;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;

// Stand-in for the maker's PostgreSQL configuration helper: adds host entries to pg_hba.conf (setting pg.hba.file,
// default pgsql/data/pg_hba.conf under server.home).
public final class PostgresConfUtil {
    private PostgresConfUtil() {
    }

    private static Path hbaFile() {
        String def = Paths.get(System.getProperty("server.home", "."), "pgsql", "data", "pg_hba.conf").toString();
        return Paths.get(System.getProperty("pg.hba.file", def));
    }

    /** Adds "type database user address method" to pg_hba.conf unless the same entry is there; replication entries use database "replication". */
    public static void grantAccessForHost(String address, String database, String user, String method, String type, boolean replication) throws IOException {
        String entry = String.join("\t", type, replication ? "replication" : database, user, address, method);
        Path f = hbaFile();
        List<String> lines = Files.exists(f) ? Files.readAllLines(f, StandardCharsets.UTF_8) : java.util.Collections.emptyList();
        for (String l : lines) {
            if (String.join("\t", l.trim().split("\\s+")).equals(entry)) {
                return;
            }
        }
        Files.write(f, (entry + System.lineSeparator()).getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
