/*
 * Parses a milestone name into major and minor numbers and orders milestones numerically, major
 * first and then minor, so sorting ranks them by version rather than by text.
 */
package com.zoho.creator.dmo.util;

public class DMOMilestone implements Comparable<DMOMilestone> {
    private Integer majorVersion;
    /**
     * Stays 0 when the name has no minor part, so major 5 alone compares equal to major 5 with
     * minor 0.
     */
    private Integer minorVersion = 0;

    //Milestone name is a prefix followed by a major version and an optional minor version, separated by "_"
    public DMOMilestone(String milestone) {
        // Throws if the name is shorter than the prefix length or if a piece is not an integer.
        // The prefix text is skipped, not checked.
        String numericPart = milestone.substring(AppBackupRestoreConstants.DMO_MILESTONE_PREFIX_LENGTH);
        String[] versions = numericPart.split("_");
        majorVersion = Integer.parseInt(versions[0]);
        if (versions.length == AppBackupRestoreConstants.DMO_MILESTONE_PARTS_COUNT) {
            minorVersion = Integer.parseInt(versions[1]);
        }
    }

    @Override
    public int compareTo(DMOMilestone dmoMilestone) {

        int majorVersionComparison = majorVersion.compareTo(dmoMilestone.majorVersion);
        if (majorVersionComparison != 0) {
            return majorVersionComparison;
        }

        // With equal majors, minor 3 against minor 10 gives a negative result, whereas string
        // order would put 10 first.
        return minorVersion.compareTo(dmoMilestone.minorVersion);
    }
}
