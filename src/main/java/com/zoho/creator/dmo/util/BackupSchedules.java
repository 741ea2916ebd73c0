/*
 * Wraps a list of BackupSchedule objects as the JAXB root element backup-schedules. Each schedule
 * is written as a backup-schedule element.
 */
package com.zoho.creator.dmo.util;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "backup-schedules")
public class BackupSchedules {

    public static final String BACKUP_SCHEDULES = "backup-schedules";
    public static final String BACKUP_SCHEDULE = "backup-schedule";
    public static final String FILE_NAME = "backup_schedules.xml";

    private List<BackupSchedule> backupSchedules;

    /**
     * JAXB needs a no-argument constructor to unmarshal. The list stays null until it is set.
     */
    public BackupSchedules() {}

    /**
     * Copies the given list, so later changes by the caller do not reach this object. A null
     * argument throws NullPointerException.
     */
    public BackupSchedules(List<BackupSchedule> backupSchedules) {
        this.backupSchedules = new ArrayList<>(backupSchedules);
    }

    @XmlElement(name = BACKUP_SCHEDULE)
    public List<BackupSchedule> getBackupSchedules() {
        return backupSchedules;
    }

    /**
     * Stores the reference as given, unlike the copying constructor.
     */
    public void setBackupSchedules(List<BackupSchedule> backupSchedules) {
        this.backupSchedules = backupSchedules;
    }
    
    /**
     * A null list counts as empty, as after the no-argument constructor.
     */
    public boolean isEmpty(){
        if(backupSchedules == null){
            return true;
        }
        else{
            return backupSchedules.isEmpty();
        }
    }
}
