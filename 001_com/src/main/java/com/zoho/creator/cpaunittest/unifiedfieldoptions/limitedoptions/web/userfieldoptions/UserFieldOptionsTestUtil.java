/*
 * Builds, once at class load, the sorted lists of option values that the user-field option tests
 * expect, and answers queries against them. The static block fills two per-test-case limit maps
 * and then runs the two initializers. Those initializers generate 60 user entries and 60
 * portal-user entries, with search keys built into the names. The getters either cut a prefix of a
 * list for a page limit or filter it by a search term through one shared helper. USERS_ROLE_MAP is
 * filled alongside the user lists and is the mail-to-role table that UpdateUserDetails.updateRole
 * writes to the database.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFieldOptionsTestUtil {
    /**
     * These limits are positions in the 1 to 60 generation loop, not page sizes. An entry made at
     * index i carries every search key whose limit is at least i, so each key matches as many
     * generated entries as its limit (lt1 11, et1 22, gt1 43, et2 54). GREATER_THAN_5000_LIMIT is
     * also the loop bound, so it fixes the number of generated entries at 60.
     */
    public static final int LESS_THAN_200_LIMIT = 11;
    public static final int EQUAL_TO_200_LIMIT = 22;
    public static final int GREATER_THAN_200_LIMIT = 43;
    public static final int EQUAL_TO_5000_LIMIT = 54;
    public static final int GREATER_THAN_5000_LIMIT = 60;

    /**
     * Keys are appended in the order lt1, et1, gt1, et2, gt2, so the entry made at index 1 is
     * named user60lt1et1gt1et2gt2.
     */
    public static final String LESS_THAN_200_SEARCH_KEY = "lt1";
    public static final String EQUAL_TO_200_SEARCH_KEY = "et1";
    public static final String GREATER_THAN_200_SEARCH_KEY = "gt1";
    public static final String EQUAL_TO_5000_SEARCH_KEY = "et2";
    public static final String GREATER_THAN_5000_SEARCH_KEY = "gt2";
    /**
     * Only these two exact strings make the search helper return the whole list unfiltered; any
     * other whitespace is searched for as a substring.
     */
    public static final String EMPTY_SEARCH_KEY = "";
    public static final String BLANK_SEARCH_KEY = "   ";

    public static final Map<TestCaseType, Pair<Integer, Integer>> USERS_AND_CUSTOMERS_LIMITS_MAP = new HashMap<TestCaseType, Pair<Integer, Integer>>();
    public static final Map<TestCaseType, Pair<Integer, Integer>> SEL_USERS_AND_SEL_ROLES_LIMITS_MAP = new HashMap<TestCaseType, Pair<Integer, Integer>>();

    private static final String SUPER_ADMIN_ROLE = "Super Admin";
    private static final String ADMIN_ROLE = "Admin";
    private static final String MANAGER_ROLE = "Manager";
    private static final String ASSISTANT_MANAGER_ROLE = "Assistant Manager";
    private static final String USER_ROLE = "User";
    private static final String CEO_ROLE = "CEO";

    /**
     * The name and mail lists are filled in step but then sorted separately. The SEL_USERS lists
     * drop every index divisible by 11, and the SEL_ROLES lists drop the Super Admin entries.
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
     * Keyed by mail ID with the role each user should get, one entry per distinct mail, the admin
     * account included.
     */
    public static final Map<String, String> USERS_ROLE_MAP = new HashMap<>();

    public enum TestCaseType {
        LESS_THAN_200_OPTIONS,
        EQUAL_TO_200_OPTIONS,
        GREATER_THAN_200_OPTIONS,
        EQUAL_TO_5000_OPTIONS,
        GREATER_THAN_5000_OPTIONS,
    }

    /**
     * Map for storing (FIRST_PHASE_LIMIT, NEXT_PHASE_LIMIT) for the users and customers phase
     */
    static {
        USERS_AND_CUSTOMERS_LIMITS_MAP.put(TestCaseType.LESS_THAN_200_OPTIONS, new Pair<>(200, 0));
        USERS_AND_CUSTOMERS_LIMITS_MAP.put(TestCaseType.EQUAL_TO_200_OPTIONS, new Pair<>(60, 0));
        USERS_AND_CUSTOMERS_LIMITS_MAP.put(TestCaseType.GREATER_THAN_200_OPTIONS, new Pair<>(20, 50));
        USERS_AND_CUSTOMERS_LIMITS_MAP.put(TestCaseType.EQUAL_TO_5000_OPTIONS, new Pair<>(20, 40));
        USERS_AND_CUSTOMERS_LIMITS_MAP.put(TestCaseType.GREATER_THAN_5000_OPTIONS, new Pair<>(20, 30));

        SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.put(TestCaseType.LESS_THAN_200_OPTIONS, new Pair<>(200, 0));
        // 55 is the size of each SEL list (60 minus 5 excluded entries), just as 60 in the other
        // map is the size of the USERS lists.
        SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.put(TestCaseType.EQUAL_TO_200_OPTIONS, new Pair<>(55, 0));
        SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.put(TestCaseType.GREATER_THAN_200_OPTIONS, new Pair<>(20, 40));
        SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.put(TestCaseType.EQUAL_TO_5000_OPTIONS, new Pair<>(20, 35));
        SEL_USERS_AND_SEL_ROLES_LIMITS_MAP.put(TestCaseType.GREATER_THAN_5000_OPTIONS, new Pair<>(20, 30));

        // These calls must stay after the field declarations above, because static initializers
        // run in text order and the lists and role map would still be null otherwise.
        initializeExpectedOptions();
        initializeExpectedPortalUsersOptions();
    }

    /**
     * Runs index from 1 to 60 and numbers users downward from user60. Roles are given by index
     * band: 1 to 11 Assistant Manager, 12 to 22 Manager, 23 to 43 User, 44 to 54 Admin, 55 to 59
     * Super Admin, and 60 CEO.
     */
    private static void initializeExpectedOptions(){
        for (int index = 1; index <= GREATER_THAN_5000_LIMIT; index++) {
            String userName = "user" + (GREATER_THAN_5000_LIMIT + 1 - index);
            String role = null;

            if (index <= LESS_THAN_200_LIMIT)
                userName += LESS_THAN_200_SEARCH_KEY;
            if (index <= EQUAL_TO_200_LIMIT)
                userName += EQUAL_TO_200_SEARCH_KEY;
            if (index <= GREATER_THAN_200_LIMIT)
                userName += GREATER_THAN_200_SEARCH_KEY;
            if (index <= EQUAL_TO_5000_LIMIT)
                userName += EQUAL_TO_5000_SEARCH_KEY;
            // gt2 is added unconditionally; for example, index 30 gets only gt1, et2 and gt2,
            // giving user31gt1et2gt2.
            userName += GREATER_THAN_5000_SEARCH_KEY;

            String mailId = userName + "@cpatest.com";

            if (index <= LESS_THAN_200_LIMIT) {
                role = ASSISTANT_MANAGER_ROLE;
            } else if (index <= EQUAL_TO_200_LIMIT) {
                role = MANAGER_ROLE;
            } else if (index <= GREATER_THAN_200_LIMIT) {
                role = USER_ROLE;
            } else if (index <= EQUAL_TO_5000_LIMIT) {
                role = ADMIN_ROLE;
            } else if (index <= GREATER_THAN_5000_LIMIT - 1) {
                role = SUPER_ADMIN_ROLE;
            } else {
                // The last index replaces the generated name and mail with the admin account from
                // the unit-test properties, so user1gt2 never reaches any list.
                userName = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminUserName");
                mailId = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");
                role = CEO_ROLE;
            }

            USERS_USER_NAME.add(userName);
            USERS_EMAIL_ID.add(mailId);

            // Skips indices 11, 22, 33, 44 and 55, keeping 55 of 60 entries; index 60 stays
            // because 60 % 11 is 5.
            if (index % LESS_THAN_200_LIMIT != 0) {
                SEL_USERS_USER_NAME.add(userName);
                SEL_USERS_EMAIL_ID.add(mailId);
            }

            // Every branch above sets role, so it is never null here. Dropping indices 55 to 59
            // leaves 55 entries in the SEL_ROLES lists.
            if (!role.equals(SUPER_ADMIN_ROLE)){
                SEL_ROLES_USER_NAME.add(userName);
                SEL_ROLES_EMAIL_ID.add(mailId);
            }

            USERS_ROLE_MAP.put(mailId, role);
        }

        // Natural String order compares digits as text, so user10... sorts before user2..., and
        // the tester checks options in exactly this order.
        Collections.sort(USERS_USER_NAME);
        Collections.sort(USERS_EMAIL_ID);
        Collections.sort(SEL_ROLES_USER_NAME);
        Collections.sort(SEL_ROLES_EMAIL_ID);
        Collections.sort(SEL_USERS_USER_NAME);
        Collections.sort(SEL_USERS_EMAIL_ID);
    }

    /**
     * Uses the same naming scheme with a puser prefix, but has no roles, no admin swap and no
     * exclusions, so each portal list keeps all 60 entries.
     */
    private static void initializeExpectedPortalUsersOptions(){
        for (int index = 1; index <= GREATER_THAN_5000_LIMIT; index++) {
            String userName = "puser" + (GREATER_THAN_5000_LIMIT + 1 - index);
            if (index <= LESS_THAN_200_LIMIT)
                userName += LESS_THAN_200_SEARCH_KEY;
            if (index <= EQUAL_TO_200_LIMIT)
                userName += EQUAL_TO_200_SEARCH_KEY;
            if (index <= GREATER_THAN_200_LIMIT)
                userName += GREATER_THAN_200_SEARCH_KEY;
            if (index <= EQUAL_TO_5000_LIMIT)
                userName += EQUAL_TO_5000_SEARCH_KEY;
            userName += GREATER_THAN_5000_SEARCH_KEY;

            PORTAL_USERS_USER_NAME.add(userName + "4");
            PORTAL_USERS_EMAIL_ID.add(userName + "@cpaportaltest.com");
        }

        Collections.sort(PORTAL_USERS_USER_NAME);
        Collections.sort(PORTAL_USERS_EMAIL_ID);
    }

    /**
     * Returns a subList view of the shared sorted list, at most limit entries long. A limit above
     * the list size yields the whole list, and a negative limit makes subList throw.
     */
    public static List<String> getExpectedUsersNameForUsers(int limit) {
        return USERS_USER_NAME.subList(0, Math.min(limit, USERS_USER_NAME.size()));
    }

    public static List<String> getExpectedUsersNameForUsersWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(USERS_USER_NAME, searchTerm);
    }

    public static List<String> getExpectedMailIDsForUsers(int limit) {
        return USERS_EMAIL_ID.subList(0, Math.min(limit, USERS_EMAIL_ID.size()));
    }

    public static List<String> getExpectedUserMailIDsForUsersWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(USERS_EMAIL_ID, searchTerm);
    }

    public static List<String> getExpectedUsersNameForSelUsers(int limit) {
        return SEL_USERS_USER_NAME.subList(0, Math.min(limit, SEL_USERS_USER_NAME.size()));
    }

    public static List<String> getExpectedUsersNameForSelUsersWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(SEL_USERS_USER_NAME, searchTerm);
    }

    public static List<String> getExpectedMailIDsForSelUsers(int limit) {
        return SEL_USERS_EMAIL_ID.subList(0, Math.min(limit, SEL_USERS_EMAIL_ID.size()));
    }

    public static List<String> getExpectedMailIDsForSelUsersWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(SEL_USERS_EMAIL_ID, searchTerm);
    }

    public static List<String> getExpectedUsersNameForSelRoles(int limit) {
        return SEL_ROLES_USER_NAME.subList(0, Math.min(limit, SEL_ROLES_USER_NAME.size()));
    }

    public static List<String> getExpectedUsersNameForSelRolesWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(SEL_ROLES_USER_NAME, searchTerm);
    }

    public static List<String> getExpectedMailIDsForSelRoles(int limit) {
        return SEL_ROLES_EMAIL_ID.subList(0, Math.min(limit, SEL_ROLES_EMAIL_ID.size()));
    }

    public static List<String> getExpectedMailIDsForSelRolesWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(SEL_ROLES_EMAIL_ID, searchTerm);
    }

    public static List<String> getExpectedUsersNameForPortalUsers(int limit) {
        return PORTAL_USERS_USER_NAME.subList(0, Math.min(limit, PORTAL_USERS_USER_NAME.size()));
    }

    public static List<String> getExpectedUsersNameForPortalUsersWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(PORTAL_USERS_USER_NAME, searchTerm);
    }

    public static List<String> getExpectedMailIDForPortalUsers(int limit) {
        return PORTAL_USERS_EMAIL_ID.subList(0, Math.min(limit, PORTAL_USERS_EMAIL_ID.size()));
    }

    public static List<String> getExpectedMailIDsForPortalUsersWithSearchTerm(String searchTerm) {
        return getExpectedOptionsWithSearch(PORTAL_USERS_EMAIL_ID, searchTerm);

    }

    /**
     * Filtering is a case-sensitive substring test that keeps list order, so the result stays
     * sorted; for example, lt1 on USERS_USER_NAME matches the 11 generated names from indices 1 to
     * 11. A null searchTerm fails at the first equals call, and the empty or blank key returns the
     * passed list itself.
     */
    private static List<String> getExpectedOptionsWithSearch(List<String> actualOptions, String searchTerm) {
        if (!(searchTerm.equals(EMPTY_SEARCH_KEY) || searchTerm.equals(BLANK_SEARCH_KEY))) {
            List<String> expectedOptions = new ArrayList<>();
            for (String option : actualOptions) {
                if (option.contains(searchTerm)) {
                    expectedOptions.add(option);
                }
            }
            return expectedOptions;
        }
        return actualOptions;
    }

}
