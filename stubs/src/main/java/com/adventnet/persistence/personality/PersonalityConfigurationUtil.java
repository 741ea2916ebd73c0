package com.adventnet.persistence.personality;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.DataAccessException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Stand-in for the maker's personality look-up: a personality is a named group of tables, read from the
// metadata tables PersonalityConfiguration, ConstituentTable and TableDetails (dominant table first).
public final class PersonalityConfigurationUtil {
    private PersonalityConfigurationUtil() {
    }

    private static final String TABLES = "SELECT td.TABLE_NAME, ct.MANDATORY FROM PersonalityConfiguration pc"
            + " JOIN ConstituentTable ct ON ct.PERSONALITYID = pc.PERSONALITYID"
            + " JOIN TableDetails td ON td.TABLE_ID = ct.TABLEID"
            + " WHERE pc.PERSONALITYNAME = ? ORDER BY CASE WHEN ct.TABLEID = pc.DOMINANTTABLEID THEN 0 ELSE 1 END, ct.TABLEINDEX";

    /** All tables of the personality, dominant table first. */
    public static List<String> getConstituentTables(String personalityName) throws DataAccessException {
        return tables(personalityName, false);
    }

    /** Tables of the personalities, without repeats, in order. */
    public static List<String> getConstituentTables(Collection<String> personalityNames) throws DataAccessException {
        Set<String> all = new LinkedHashSet<>();
        for (String p : personalityNames) {
            all.addAll(getConstituentTables(p));
        }
        return new ArrayList<>(all);
    }

    /** Tables of the personality that need not have a row (joined with LEFT JOIN). */
    public static List<String> getOptionalTables(String personalityName) throws DataAccessException {
        return tables(personalityName, true);
    }

    private static List<String> tables(String personalityName, boolean optionalOnly) throws DataAccessException {
        List<String> out = new ArrayList<>();
        try (Connection c = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(TABLES)) {
            ps.setString(1, personalityName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    boolean mandatory = rs.getBoolean(2) || rs.wasNull();
                    if (!optionalOnly || !mandatory) {
                        out.add(rs.getString(1));
                    }
                }
            }
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
        if (out.isEmpty() && !optionalOnly) {
            throw new DataAccessException("Unknown personality " + personalityName);
        }
        return out;
    }

    /** Names of the personalities whose dominant table is the given table. */
    public static List<String> getContainedPersonalities(String dominantTableName) throws DataAccessException {
        String sql = "SELECT pc.PERSONALITYNAME FROM PersonalityConfiguration pc JOIN TableDetails td ON td.TABLE_ID = pc.DOMINANTTABLEID"
                + " WHERE td.TABLE_NAME = ? ORDER BY pc.PERSONALITYID";
        List<String> out = new ArrayList<>();
        try (Connection c = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, dominantTableName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    out.add(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
        return out;
    }
}
