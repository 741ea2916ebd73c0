/*
 * Lists the signup targets, each tied to a fixed integer ID, and lets code map an ID back to its
 * constant.
 */
package com.zoho.creator.signup.util;

public enum Service{
    CREATOR(1),
    CRM(2),
    CONNECT(3),
    SITES(4),
    SDPOD(5),
    DESK(6),
    CRM_PLATFORM(7),
    CREATOR_DEV_ACCOUNT(8),
    CRM_SANDBOX(9),
    CREATOR_PLATFORM_CLIENT_ACCT(10),
    CREATOR_PLATFORM_JEEVES_ACCT(11),
    CREATOR_PLATFORM_BOOKINGS_ACCT(12),
    CREATOR_ON_PREMISE(13),
    DC_MIGRATION_WORKSPACE(14),
    CREATOR_PLATFORM_EXTENSIONS_ACCT(15),
    CREATOR_SOLUTIONS_PAYROLL_SPACE_CREATION(16),
    CREATOR_SOLUTIONS_PAYROLL_SPACE_MAPPING(17),
    CREATOR_SOLUTIONS_PROCUREMENT_SPACE_CREATION(18),
    CREATOR_SOLUTIONS_PROCUREMENT_SPACE_MAPPING(19),
    MOCK_DC_MIGRATION_WORKSPACE(20),
    CAMPUS(21),
    CREATOR_DC_MIGRATION_2_0(22),
    CONNECT_DC_MIGRATION_2_0(23),
	CREATOR_MOCK_DC_MIGRATION_2_0(24),
    BOOKINGS_CLIENT_SPACE_MAPPING(25);


    /**
     * Set only by the constructor. IDs run from 1 to 25 with no repeats, so each ID matches at
     * most one constant.
     */
    private int id;

    private Service(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Scans values() in order. An unmatched ID, such as 0 or 26, throws a RuntimeException rather
     * than returning null.
     */
    public static Service getService(int id)
    {
        for (Service service : Service.values())
        {
            if (service.id == id)
            {
                return service;
            }
        }
        throw new RuntimeException("No such service with id='" + id + "' found.");
    }
}
