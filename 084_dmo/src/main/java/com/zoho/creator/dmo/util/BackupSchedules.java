/*
 * A JAXB-bound holder for a list of BackupSchedule entries, written as a backup-schedules root
 * with one backup-schedule element per entry.
 */
package com.zoho.creator.dmo.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "backup-schedules")
public class BackupSchedules {
    public static final String BACKUP_SCHEDULES = "backup-schedules";
    public static final String BACKUP_SCHEDULE = "backup-schedule";
    public static final String FILE_NAME = "backup_schedules.xml";

    private List<BackupSchedule> backupSchedules;

    public BackupSchedules() {
    }

    public BackupSchedules(List<BackupSchedule> backupSchedules) {
        // Copies the list, so later changes to the caller's list do not reach this object; a null
        // argument throws NullPointerException.
        this.backupSchedules = new ArrayList<>(backupSchedules);
    }

    @XmlElement(name = BACKUP_SCHEDULE)
    public List<BackupSchedule> getBackupSchedules() {
        return backupSchedules;
    }

    /**
     * Stores the given reference as is, with no copy.
     */
    public void setBackupSchedules(List<BackupSchedule> backupSchedules) {
        this.backupSchedules = backupSchedules;
    }

    /**
     * Treats a list that was never set the same as an empty one.
     */
    public boolean isEmpty() {
        if (backupSchedules == null) { return true; }
        return backupSchedules.isEmpty();
    }
}
