/*
 * Holds the names, subdomain lists, host-name regexes and initial space pool counts for each
 * service, as used by PlatformService. Each pattern is built when the class loads by joining the
 * service's subdomains with "|" inside a group and appending a value looked up through
 * BusinessUtil.getRebrandValForKey, so that lookup must work at class-initialization time.
 */
package com.zoho.creator.verticals.constants;

import com.adventnet.appcreator.util.BusinessUtil;

import java.util.Arrays;
import java.util.regex.Pattern;

public class SolutionConstants {

    public static final String ZOHO_SERVICE_NAME_BOOKINGS = "ZohoBookings";
    public static final String ZOHO_SERVICE_BOOKINGS_SUB_DOMAIN = "bookings";
    public static final String ZOHO_SERVICE_PRE_BOOKINGS_SUBDOMAIN = "prebookings";
    public static final String ZOHO_SERVICE_BOOKINGS_LAB_SUBDOMAIN = "bookingslab";
    public static final String ZOHO_SERVICE_BOOKINGS_DEBUG_SUBDOMAIN = "bookingsdebug";
    public static final String ZOHO_SERVICE_BOOKINGS_STAGE_SUBDOMAIN = "bookings-stage";
    public static final String ZOHO_SERVICE_BOOKINGS_DEVELOPMENT_SUBDOMAIN = "bookings-development";

    public static final String[] ZOHO_SERVICE_BOOKINGS_DOMAINS = {
        ZOHO_SERVICE_BOOKINGS_SUB_DOMAIN,
        ZOHO_SERVICE_PRE_BOOKINGS_SUBDOMAIN,
        ZOHO_SERVICE_BOOKINGS_LAB_SUBDOMAIN,
        ZOHO_SERVICE_BOOKINGS_DEBUG_SUBDOMAIN,
        ZOHO_SERVICE_BOOKINGS_STAGE_SUBDOMAIN,
        ZOHO_SERVICE_BOOKINGS_DEVELOPMENT_SUBDOMAIN
    };
    /**
     * Example: the six subdomains reduce to
     * "(bookings|prebookings|bookingslab|bookingsdebug|bookings-stage|bookings-development)"
     * followed by the rebrand suffix. The suffix is inserted as raw regex, so any metacharacters
     * in it, such as dots, act as regex syntax. reduce().get() throws on an empty array, so each
     * list must keep at least one entry.
     */
    public static final Pattern BOOKINGS_DOMAIN_PATTERN = Pattern.compile(
            "("
                    + Arrays.stream(ZOHO_SERVICE_BOOKINGS_DOMAINS).reduce((subdomain1, subdomain2) -> subdomain1 + "|" + subdomain2).get()
                    + ")"
                    + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")
    );
    public static final int BOOKINGS_INITIAL_SPACE_POOL_COUNT = 3;
    public static final int BOOKINGS_STAGE_INITIAL_SPACE_POOL_COUNT = 3;

    public static final String ZOHO_SERVICE_NAME_JEEVES = "ZohoJeeves";
    public static final String ZOHO_SERVICE_JEEVES_SUB_DOMAIN = "jeeves";
    public static final String ZOHO_SERVICE_JEEVES_STAGE_SUB_DOMAIN = "jeeves-stage";
    public static final String ZOHO_SERVICE_JEEVES_DEVELOPMENT_SUB_DOMAIN = "jeeves-development";

    public static final String[] ZOHO_SERVICE_JEEVES_DOMAINS = {
        ZOHO_SERVICE_JEEVES_SUB_DOMAIN,
        ZOHO_SERVICE_JEEVES_STAGE_SUB_DOMAIN,
        ZOHO_SERVICE_JEEVES_DEVELOPMENT_SUB_DOMAIN
    };
    /**
     * Same construction as the bookings pattern; e.g. "(jeeves|jeeves-stage|jeeves-development)"
     * plus the "creatorsuffixdomainname" value.
     */
    public static final Pattern JEEVES_DOMAIN_PATTERN = Pattern.compile(
        "("
            + Arrays.stream(ZOHO_SERVICE_JEEVES_DOMAINS).reduce((subdomain1, subdomain2) -> subdomain1 + "|" + subdomain2).get()
            + ")"
            + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")
    );
    public static final int JEEVES_INITIAL_SPACE_POOL_COUNT = 3;
    public static final int JEEVES_STAGE_INITIAL_SPACE_POOL_COUNT = 3;

    public static final String ZOHO_SERVICE_NAME_KEPTO = "Kepto";

    public static final String ZOHO_SERVICE_NAME_PAYROLL = "Payroll";
    public static final String ZOHO_SERVICE_PAYROLL_SUB_DOMAIN = "payroll";
    public static final String ZOHO_SERVICE_PAYROLL_STAGE_SUB_DOMAIN = "payroll-stage";
    public static final String ZOHO_SERVICE_PAYROLL_DEVELOPMENT_SUB_DOMAIN = "payroll-development";
    public static final String[] ZOHO_SERVICE_PAYROLL_DOMAINS = {
        ZOHO_SERVICE_PAYROLL_SUB_DOMAIN,
        ZOHO_SERVICE_PAYROLL_STAGE_SUB_DOMAIN,
        ZOHO_SERVICE_PAYROLL_DEVELOPMENT_SUB_DOMAIN
    };
    /**
     * Unlike bookings and jeeves, this pattern appends the "customerportaldomainpattern" value
     * rather than "creatorsuffixdomainname".
     */
    public static final Pattern PAYROLL_DOMAIN_PATTERN = Pattern.compile(
        "("
            + Arrays.stream(ZOHO_SERVICE_PAYROLL_DOMAINS).reduce((subdomain1, subdomain2) -> subdomain1 + "|" + subdomain2).get()
            + ")"
            + BusinessUtil.getRebrandValForKey("customerportaldomainpattern")
    );
    public static final int PAYROLL_STAGE_INITIAL_SPACE_POOL_COUNT = 3;
    public static final int PAYROLL_INITIAL_SPACE_POOL_COUNT = 3;

    public static final String ZOHO_SERVICE_NAME_PROCUREMENT = "Procurement";
    public static final String ZOHO_SERVICE_PROCUREMENT_SUB_DOMAIN = "procurement";
    public static final String ZOHO_SERVICE_PROCUREMENT_STAGE_SUB_DOMAIN = "procurement-stage";
    public static final String ZOHO_SERVICE_PROCUREMENT_DEVELOPMENT_SUB_DOMAIN = "procurement-development";

    public static final String[] ZOHO_SERVICE_PROCUREMENT_DOMAINS = {
        ZOHO_SERVICE_PROCUREMENT_SUB_DOMAIN,
        ZOHO_SERVICE_PROCUREMENT_STAGE_SUB_DOMAIN,
        ZOHO_SERVICE_PROCUREMENT_DEVELOPMENT_SUB_DOMAIN
    };
    /**
     * Built like the payroll pattern, with the same "customerportaldomainpattern" suffix.
     */
    public static final Pattern PROCUREMENT_DOMAIN_PATTERN = Pattern.compile(
        "("
            + Arrays.stream(ZOHO_SERVICE_PROCUREMENT_DOMAINS).reduce((subdomain1, subdomain2) -> subdomain1 + "|" + subdomain2).get()
            + ")"
            + BusinessUtil.getRebrandValForKey("customerportaldomainpattern")
    );

    public static final int PROCUREMENT_STAGE_INITIAL_SPACE_POOL_COUNT = 3;
    public static final int PROCUREMENT_INITIAL_SPACE_POOL_COUNT = 3;

    /**
     * Accepts any run of lowercase letters, digits and hyphens, including none, before the
     * "platformliveurl" value. The pattern is compiled without flags, so uppercase host names do
     * not match.
     */
    public static final Pattern NON_ZOHO_SERVICE_DOMAIN_PATTERN = Pattern.compile(
        "[a-z0-9-]*" + BusinessUtil.getRebrandValForKey("platformliveurl")
    );

    public static final int NON_ZOHO_INITIAL_SPACE_POOL_COUNT = 3;
    public static final int NON_ZOHO_STAGE_INITIAL_SPACE_POOL_COUNT = 3;
}
