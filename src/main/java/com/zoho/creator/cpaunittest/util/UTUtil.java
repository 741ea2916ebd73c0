/*
 * Holds static helpers shared by tests. They cover random selection, order-insensitive list
 * comparison, a wrapper that turns checked exceptions into unchecked ones, and reading one user's
 * details by email directly from the database. Everything is stateless apart from the shared query
 * params constant.
 */
package com.zoho.creator.cpaunittest.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.util.CPAEnums;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.junit.jupiter.api.Assertions;

public class UTUtil {

    /**
     * Built once and shared; its data context matches the one the test classes pass to
     * QueryManager.
     */
    public static final QueryParams UT_QUERY_PARAMS = new QueryParams(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.CREATOR, 30000L);

    /**
     * Each constant is equally likely; an enum with no constants makes nextInt(0) throw
     * IllegalArgumentException.
     */
    public static <T extends Enum<?>> T randomFromEnum(Class<T> clazz) {
        SecureRandom random = new SecureRandom();
        int x = random.nextInt(clazz.getEnumConstants().length);
        return clazz.getEnumConstants()[x];
    }

    /**
     * An empty collection makes nextInt throw IllegalArgumentException before any element is read.
     */
    public static <T> T randomFromList(Collection<T> collection) {
        SecureRandom random = new SecureRandom();
        int x = random.nextInt(collection.size());
        // Random-access collections are indexed directly; all others are walked.
        if(collection instanceof  RandomAccess) {
            return ((List<T>) collection).get(x);
        }
        else {
            // x is decremented before each check, so the element at position x is returned: with x
            // = 2 the counts go 1, 0, -1 and the third element comes back.
            for(T t : collection) {
                if(--x < 0) {
                    return t;
                }
            }
        }
        // Reached only if iteration yields fewer elements than size() reported.
        return null;
    }

    /**
     * Compares element counts, so duplicates matter: [a, b, a] equals [b, a, a] but not [a, b, b].
     */
    public static void assertEqualsIgnoreOrder(List<?> expected, List<?> actual) {
        Assertions.assertEquals(getCardinalityMap(expected), getCardinalityMap(actual));
    }

    public static void assertEqualsIgnoreOrder(List<?> expected, List<?> actual, String msg) {
        Assertions.assertEquals(getCardinalityMap(expected), getCardinalityMap(actual), msg);
    }

    /**
     * Sorts a copy, leaving the caller's list unchanged.
     */
    public static <T extends Comparable<? super T>> List<T> sortedList(List<T> actualList) {
        List<T> list = new ArrayList<>(actualList);
        Collections.sort(list);
        return list;
    }

    /**
     * Nested collections are replaced by their own count maps before counting, so order is ignored
     * at every level: [[1, 2]] and [[2, 1]] both become one entry, the map {1=1, 2=1}, counted
     * once.
     */
    private static Map<Object, Integer> getCardinalityMap(Collection<?> collection) {
        List<Object> copy = new ArrayList<>();
        for(Object c: collection) {
            if(c instanceof Collection<?>) {
                copy.add(getCardinalityMap((Collection<?>) c));
            } else {
                copy.add(c);
            }
        }
        return CollectionUtils.getCardinalityMap(copy);
    }

    /**
     * Any exception is logged at SEVERE and rethrown wrapped in a RuntimeException with a fixed
     * message, so throwing code can run where no checked exception may be declared.
     */
    public static <T> T handleCheckedException(ThrowingSupplier<T> supplier) {
        try {
            return supplier.get();
        } catch (Exception e) {
            Logger.getLogger(UTUtil.class.getName()).log(Level.SEVERE, "Exception Occurred at handleCheckedException method "+e);
            throw new RuntimeException("Failed to initialize", e);
        }
    }

    public static UserDetails getUserDetails(String email) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        // Filters rows on EMAIL_ID against the given email.
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), email, 0));
        // The data set is closed on leaving this block, whether or not a row was found.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Only the first row is read; the casts assume USER_ID is a Long and the name columns
            // are Strings.
            if(dataSet.next()) {
                UserDetails userDetails = new UserDetails();
                userDetails.setUserId((Long) dataSet.getValue("USER_ID"));
                userDetails.setEmailId((String) dataSet.getValue("EMAIL_ID"));
                userDetails.setUsername((String) dataSet.getValue("USER_NAME"));
                userDetails.setFirstname((String) dataSet.getValue("FIRST_NAME"));
                userDetails.setLastname((String) dataSet.getValue("LAST_NAME"));
                return userDetails;
            }
        }
        // Reached only when no row matched, after the data set has been closed.
        throw new RuntimeException("User not found for email: " + email);
    }


    /**
     * Like Supplier, except that get may throw checked exceptions, which lets
     * handleCheckedException accept such code.
     */
    @FunctionalInterface
    public interface ThrowingSupplier<T> {
        T get() throws Exception;
    }

    /**
     * Holder filled by getUserDetails; its constructor is package-private, so code outside this
     * package gets instances only from that method.
     */
    public static class UserDetails {
        private Long userId;
        private String emailId;
        private String username;
        private String firstname;
        private String lastname;

        UserDetails() {

        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }
        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }
        public void setUsername(String username) {
            this.username = username;
        }
        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }
        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public Long getUserId() {
            return userId;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getUsername() {
            return username;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }
    }

}
