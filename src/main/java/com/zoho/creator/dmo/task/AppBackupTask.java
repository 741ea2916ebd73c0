/*
 * Declares a backup task that adds no members and takes all its behaviour from
 * AbstractAppBackupTask.
 */
package com.zoho.creator.dmo.task;

public class AppBackupTask extends AbstractAppBackupTask {

}
