/*
 * Enumerates the services a signup can be for, each tied to a fixed integer id from 1 to 19, and
 * resolves an id back to its constant.
 */
package com.zoho.creator.signup.util;

public enum Service {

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
    CPA_DC_MIGRATION_WORKSPACE(14),
    CREATOR_PLATFORM_EXTENSIONS_ACCT(15),
    CREATOR_SOLUTIONS_PAYROLL_SPACE_CREATION(16),
	CREATOR_SOLUTIONS_PAYROLL_SPACE_MAPPING(17),
	CREATOR_SOLUTIONS_PROCUREMENT_SPACE_CREATION(18),
	CREATOR_SOLUTIONS_PROCUREMENT_SPACE_MAPPING(19);

    private int id;

    private Service(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans every constant in declaration order; an id with no match, such as 0 or 20, ends in a
     * RuntimeException rather than null.
     */
    public static Service getService(int id) {
        for (Service service : Service.values()) {
            if (service.id == id) {
                return service;
            }
        }
        throw new RuntimeException("No such service with id='" + id + "' found.");
    }
}
