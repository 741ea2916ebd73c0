/*
 * Lists the default dashboard filters, each tied to a fixed long code from 0 to 3 that
 * fromLongValue maps back to the constant.
 */
package com.zoho.creator.home.common;

public enum DefaultDashboardOption {
    ALL_MY_APPLICATIONS(0L),
    OWNED_BY_ME(1L),
    SHARED_WITH_ME(2L),
    SHARED_WITH_MY_GROUPS(3L);

    private final long longValue;

    DefaultDashboardOption(long longValue) {
        this.longValue = longValue;
    }

    public long getLongValue() {
        return longValue;
    }

    /**
     * An unknown code such as 4 throws IllegalArgumentException instead of returning null.
     */
    public static DefaultDashboardOption fromLongValue(long longValue) {
        for (DefaultDashboardOption option : DefaultDashboardOption.values()) {
            if (option.getLongValue() == longValue) {
                return option;
            }
        }
        throw new IllegalArgumentException("Invalid DefaultDashboardOption: " + longValue);
    }

}
