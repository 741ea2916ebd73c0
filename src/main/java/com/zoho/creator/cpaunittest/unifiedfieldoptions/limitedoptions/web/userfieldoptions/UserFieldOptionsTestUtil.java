/*
 * Builds, at class load, the expected option lists that user-field option tests compare against,
 * and the phase limits for each test case type. A static block fills two limit maps and then
 * generates 60 users and 60 portal users. Their names carry nested search keys, so each key
 * matches a known number of names. Names and mail ids go into sorted static lists for users,
 * selected users, selected roles and portal users, plus a mail-to-role map. Getters return either
 * a prefix of one list up to a limit, or the list filtered by a search term.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFieldOptionsTestUtil {

    /**
     * Thresholds on the loop index i, 1 to 60. A generated name gets a key when i is at most that
     * key's limit, so 11 names contain lt1, 22 et1, 43 gt1 and 54 et2.
     */
    public static final int LESS_THAN_200_LIMIT = 11;
    public static final int EQUAL_TO_200_LIMIT = 22;
    public static final int GREATER_THAN_200_LIMIT = 43;
    public static final int EQUAL_TO_5000_LIMIT = 54;
    public static final int GREATER_THAN_5000_LIMIT = 60;

    /**
     * Keys are appended in this order. For example, i = 1 gives user60lt1et1gt1et2gt2 and i = 30
     * gives user31gt1et2gt2.
     */
    public static final String LESS_THAN_200_SEARCH_KEY = "lt1";
    public static final String EQUAL_TO_200_SEARCH_KEY = "et1";
    public static final String GREATER_THAN_200_SEARCH_KEY = "gt1";
    public static final String EQUAL_TO_5000_SEARCH_KEY = "et2";
    public static final String GREATER_THAN_5000_SEARCH_KEY = "gt2";
    /**
     * Only these two exact strings skip filtering; any other whitespace string is matched
     * literally as a substring.
     */
    public static final String EMPTY_SEARCH_KEY = "";
    public static final String BLANK_SEARCH_KEY = "   ";

    public static final Map<TestCaseType, Pair<Integer,Integer>> USERS_AND_CUSTOMERS_LIMITS_MAP = new HashMap<>();
    public static final Map<TestCaseType, Pair<Integer,Integer>> SEL_USERS_AND_SEL_ROLES_LIMITS_MAP = new HashMap<>();

    private static final String SUPER_ADMIN_ROLE = "Super Admin";
    private static final String ADMIN_ROLE = "Admin";
    private static final String MANAGER_ROLE = "Manager";
    private static final String ASSISTANT_MANAGER_ROLE = "Assistant Manager";
    private static final String USER_ROLE = "User";
    //To consider creator admin as well
    private static final String CEO_ROLE = "CEO";

    /**
     * Each list is sorted by String natural order, so user10... comes before user2....
     */
    private static final List<String> USERS_USER_NAME = new ArrayList<>();
    private static final List<String> USERS_EMAIL_ID = new ArrayList<>();
    private static final List<String> SEL_USERS_USER_NAME = new ArrayList<>();
    private static final List<String> SEL_USERS_EMAIL_ID = new ArrayList<>();
    private static final List<String> SEL_ROLES_USER_NAME = new ArrayList<>();
    private static final List<String> SEL_ROLES_EMAIL_ID = new ArrayList<>();
    private static final List<String> PORTAL_USERS_USER_NAME = new ArrayList<>();
    private static final List<String> PORTAL_USERS_EMAIL_ID = new ArrayList<>();

    /**
     * Keyed by mail id, including the admin's mail id from properties, with the role set by the
     * index band.
     */
    public static final Map<String, String> USERS_ROLE_MAP = new HashMap<>();

    static {
        //0th Index - For Initial phase; 1st Index - For next phase
        USERS_AND_CUSTOMERS_LIMITS_MAP.put(TestCaseType.LESS_THAN_200_OPTIONS, new Pair(200, 0));
        // EQUAL_TO_200 first-phase limits match the list sizes: 60 users, and 55 for selected
        // users and for selected roles, since each of those drops 5 entries.
        USERS_AND_CUSTOMERS_LIMITS_MAP.put(TestCaseType.EQUAL_TO_200_OPTIONS, new Pair(60, 0));
        USERS_AND_CUSTOMERS_LIMITS_MAP.put(TestCaseType.GREATER_THAN_200_OPTIONS, new Pair(20, 50));
        USERS_AND_CUSTOMERS_LIMITS_MAP.put(TestCaseType.EQUAL_TO_5000_OPTIONS, new Pair(20, 40));
        USERS_AND_CUSTOMERS_LIMITS_MAP.put(TestCaseType.GREATER_THAN_5000_OPTIONS, new Pair(20, 30));
        SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.put(TestCaseType.LESS_THAN_200_OPTIONS, new Pair(200, 0));
        SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.put(TestCaseType.EQUAL_TO_200_OPTIONS, new Pair(55, 0));
        SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.put(TestCaseType.GREATER_THAN_200_OPTIONS, new Pair(20, 40));
        SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.put(TestCaseType.EQUAL_TO_5000_OPTIONS, new Pair(20, 35));
        SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.put(TestCaseType.GREATER_THAN_5000_OPTIONS, new Pair(20, 30));
        // Java runs static initializers in textual order. These calls work only because the lists
        // and the role map are declared above this block; otherwise they would still be null here.
        initializeExpectedOptions();
        initializeExpectedPortalUsersOptions();
    }

    public enum TestCaseType {
        LESS_THAN_200_OPTIONS,
        EQUAL_TO_200_OPTIONS,
        GREATER_THAN_200_OPTIONS,
        EQUAL_TO_5000_OPTIONS,
        GREATER_THAN_5000_OPTIONS
    }

    private static void initializeExpectedOptions() {
        for (int i=1;i<=60;i++) {
            // 61 - i counts down: i = 1 gives user60, and i = 60 gives user1, which is replaced by
            // the admin name below.
            String userName = "user"+(61-i);
            String role = null;
            if (i<=LESS_THAN_200_LIMIT) {
                userName += LESS_THAN_200_SEARCH_KEY;
            }
            if (i<=EQUAL_TO_200_LIMIT) {
                userName += EQUAL_TO_200_SEARCH_KEY;
            }
            if (i<=GREATER_THAN_200_LIMIT) {
                userName += GREATER_THAN_200_SEARCH_KEY;
            }
            if (i<=EQUAL_TO_5000_LIMIT) {
                userName += EQUAL_TO_5000_SEARCH_KEY;
            }
            userName += GREATER_THAN_5000_SEARCH_KEY;
            String mailId = userName + "@members.example";
            // Role bands follow the limits: i 1–11 Assistant Manager, 12–22 Manager, 23–43 User,
            // 44–54 Admin, 55–59 Super Admin.
            if (i<=LESS_THAN_200_LIMIT) {
                role = ASSISTANT_MANAGER_ROLE;
            } else if (i<=EQUAL_TO_200_LIMIT) {
                role = MANAGER_ROLE;
            } else if (i<=GREATER_THAN_200_LIMIT) {
                role = USER_ROLE;
            } else if (i<=EQUAL_TO_5000_LIMIT) {
                role = ADMIN_ROLE;
            } else if (i<=GREATER_THAN_5000_LIMIT-1) {
                role = SUPER_ADMIN_ROLE;
            } else {
                // Index 60 takes both its name and its mail id from the unit test properties,
                // which discards the generated ones.
                userName = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminUserName");
                mailId = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");
                role = CEO_ROLE;
            }
            USERS_USER_NAME.add(userName);
            USERS_EMAIL_ID.add(mailId);
            // Skips i = 11, 22, 33, 44 and 55, so 55 of the 60 users are selected.
            if (i%11 != 0) {
                SEL_USERS_USER_NAME.add(userName);
                SEL_USERS_EMAIL_ID.add(mailId);
            }
            // Drops the five Super Admin entries, i = 55 to 59, leaving 55; every branch above
            // sets role, so it is never null here.
            if (!role.equals(UserFieldOptionsTestUtil.SUPER_ADMIN_ROLE)) {
                SEL_ROLES_USER_NAME.add(userName);
                SEL_ROLES_EMAIL_ID.add(mailId);
            }
            USERS_ROLE_MAP.put(mailId,role);
        }
        // Each list is sorted on its own, so index k of a name list need not line up with index k
        // of the matching mail list.
        Collections.sort(USERS_USER_NAME);
        Collections.sort(USERS_EMAIL_ID);
        Collections.sort(SEL_ROLES_USER_NAME);
        Collections.sort(SEL_ROLES_EMAIL_ID);
        Collections.sort(SEL_USERS_USER_NAME);
        Collections.sort(SEL_USERS_EMAIL_ID);
    }

    /**
     * Same index and key scheme as initializeExpectedOptions, with a puser prefix and no roles,
     * admin entry or selected lists.
     */
    private static void initializeExpectedPortalUsersOptions() {
        for (int i=1;i<=60;i++) {
            String userName = "puser"+(61-i);
            if (i<=LESS_THAN_200_LIMIT) {
                userName += LESS_THAN_200_SEARCH_KEY;
            }
            if (i<=EQUAL_TO_200_LIMIT) {
                userName += EQUAL_TO_200_SEARCH_KEY;
            }
            if (i<=GREATER_THAN_200_LIMIT) {
                userName += GREATER_THAN_200_SEARCH_KEY;
            }
            if (i<=EQUAL_TO_5000_LIMIT) {
                userName += EQUAL_TO_5000_SEARCH_KEY;
            }
            userName += GREATER_THAN_5000_SEARCH_KEY;
            // The name list adds a trailing 4. The mail id is built from the name without it, plus
            // a fixed domain.
            PORTAL_USERS_USER_NAME.add(userName + "4");
            PORTAL_USERS_EMAIL_ID.add(userName + "@visitors.example");
        }
        Collections.sort(PORTAL_USERS_USER_NAME);
        Collections.sort(PORTAL_USERS_EMAIL_ID);
    }

    public static List<String> getExpectedUsersNameForUsers(int limit) {
        // Returns a subList view of the shared list, capped at its size; limit 200 on the 60 users
        // returns all 60. A negative limit throws.
        return USERS_USER_NAME.subList(0,Math.min(limit,USERS_USER_NAME.size()));
    }

    public static List<String> getExpectedUsersNameForUsersWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(USERS_USER_NAME,searchTerm);
    }

    public static List<String> getExpectedMailIDsForUsers(int limit) {
        return USERS_EMAIL_ID.subList(0, Math.min(limit, USERS_EMAIL_ID.size()));
    }

    public static List<String> getExpectedUserMailIDsForUsersWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(USERS_EMAIL_ID,searchTerm);
    }

    public static List<String> getExpectedUsersNameForSelUsers(int limit) {
        return SEL_USERS_USER_NAME.subList(0, Math.min(limit, SEL_USERS_USER_NAME.size()));
    }

    public static List<String> getExpectedUsersNameForSelUsersWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(SEL_USERS_USER_NAME,searchTerm);
    }

    public static List<String> getExpectedMailIDsForSelUsers(int limit) {
        return SEL_USERS_EMAIL_ID.subList(0, Math.min(limit, SEL_USERS_EMAIL_ID.size()));
    }

    public static List<String> getExpectedMailIDsForSelUsersWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(SEL_USERS_EMAIL_ID,searchTerm);
    }

    public static List<String> getExpectedUsersNameForSelRoles(int limit) {
        return SEL_ROLES_USER_NAME.subList(0, Math.min(limit, SEL_ROLES_USER_NAME.size()));
    }

    public static List<String> getExpectedUsersNameForSelRolesWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(SEL_ROLES_USER_NAME,searchTerm);
    }

    public static List<String> getExpectedMailIDsForSelRoles(int limit) {
        return SEL_ROLES_EMAIL_ID.subList(0, Math.min(limit, SEL_ROLES_EMAIL_ID.size()));
    }

    public static List<String> getExpectedMailIDsForSelRolesWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(SEL_ROLES_EMAIL_ID,searchTerm);
    }

    public static List<String> getExpectedUsersNameForPortalUsers(int limit) {
        return PORTAL_USERS_USER_NAME.subList(0, Math.min(limit, PORTAL_USERS_USER_NAME.size()));
    }

    public static List<String> getExpectedUsersNameForPortalUsersWithSearchTerm( String searchTerm) {
        return getExpectedOptionsWithSearch(PORTAL_USERS_USER_NAME,searchTerm);
    }

    public static List<String> getExpectedMailIDForPortalUsers(int limit) {
        return PORTAL_USERS_EMAIL_ID.subList(0, Math.min(limit, PORTAL_USERS_EMAIL_ID.size()));
    }

    public static List<String> getExpectedMailIDsForPortalUsersWithSearchTerm( String searchTerm) {
        return getExpectedOptionsWithSearch(PORTAL_USERS_EMAIL_ID,searchTerm);
    }

    private static List<String> getExpectedOptionsWithSearch(List<String> actualOptions, String searchTerm) {
        // A null term throws here on equals. An empty or exactly-three-space term returns the
        // shared list itself, uncopied.
        if (!searchTerm.equals(EMPTY_SEARCH_KEY) && !searchTerm.equals(BLANK_SEARCH_KEY)) {
            List<String> expectedOptions = new ArrayList<>();
            for (String option:actualOptions) {
                // Matching is a case-sensitive substring test; lt1 keeps the 11 generated names
                // built with i from 1 to 11.
                if (option.contains(searchTerm)) {
                    expectedOptions.add(option);
                }
            }
            return expectedOptions;
        }
        return actualOptions;
    }

}
