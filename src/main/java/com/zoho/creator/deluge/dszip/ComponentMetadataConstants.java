/*
 * Maps each component status to a fixed integer code and a display label, and resolves either form
 * back to its constant; a value that matches no constant raises IllegalArgumentException instead
 * of returning null.
 */
package com.zoho.creator.deluge.dszip;

public class ComponentMetadataConstants
{
    public enum ComponentStatus
    {

        NONE(0, "Released"),
        ADDED(1, "Added"),
        MODIFIED(2, "Modified"),
        DELETED(3, "Deleted"),
        RELATED(4, "Related");

        private final int intValue;
        private final String stringValue;

        private ComponentStatus (int intValue, String stringValue)
        {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        public int getIntValue()
        {
            return this.intValue;
        }

        public String getStringValue()
        {
            return this.stringValue;
        }

        /**
         * Scans the constants in declaration order and returns the first with this code, so 2
         * gives MODIFIED while 5 matches nothing and throws.
         */
        public static ComponentStatus fromValue(int value)
        {
            for (ComponentStatus componentStatus : ComponentStatus.values())
            {
                if (componentStatus.intValue == value)
                {
                    return componentStatus;
                }
            }

            throw new IllegalArgumentException("Invalid componentStatus: " + value);
        }

        /**
         * Matches on the label, ignoring case, so "released" gives NONE but "none" throws; a null
         * argument never matches because equalsIgnoreCase(null) is false, so it throws too.
         */
        public static ComponentStatus fromValue(String value)
        {
            for (ComponentStatus componentStatus : ComponentStatus.values())
            {
                if (componentStatus.stringValue.equalsIgnoreCase(value))
                {
                    return componentStatus;
                }
            }

            throw new IllegalArgumentException("Invalid componentStatus: " + value);
        }
    }

}
