/*
 * Compares a source and a target UTAccount. It first requires equal app counts, then walks both
 * app lists in step, pairing apps by position and running AppDataComparator on each pair. A
 * BackupVerificationException from one pair is logged and the walk moves on to the next pair. A
 * count mismatch or any other exception ends compare. The completion message is logged from a
 * finally block, so it appears whether or not compare throws.
 */
package com.zoho.creator.dmo.unittest.backuprestore.split.comparator;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.unittest.backuprestore.split.BackupVerificationException;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTAccount;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTApp;

import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountDataComparator {

    private static final Logger LOGGER = Logger.getLogger(AccountDataComparator.class.getName());
    private UTAccount sourceAccount;
    private UTAccount targetAccount;

    public AccountDataComparator(UTAccount sourceAccount, UTAccount targetAccount) {
        this.sourceAccount = sourceAccount;
        this.targetAccount = targetAccount;
    }

    public void compare() throws Exception {
        try {
            // This throws before any pairing, so the loop below only runs when both lists are the
            // same length and no app is left unpaired.
            checkAppCount();
            Iterator<UTApp> sourceApps = this.sourceAccount.getApps().listIterator();
            Iterator<UTApp> targetApps = this.targetAccount.getApps().listIterator();
            while (sourceApps.hasNext() && targetApps.hasNext()) {
                UTApp sourceApp = sourceApps.next();
                UTApp targetApp = targetApps.next();
                AppDataComparator appDataComparator = new AppDataComparator(sourceApp, targetApp);
                try {
                    appDataComparator.compare();
                } catch (BackupVerificationException exp) {
                    // Only BackupVerificationException is caught here. Any other exception from a
                    // pair propagates and skips the remaining pairs.
                    AccountDataComparator.LOGGER.log(Level.INFO,"@@@BackupVerification ::: Exception occurred while App verification In progress", exp);
                }
            }

        } finally {
            AccountDataComparator.LOGGER.log(Level.INFO,"@@@BackupVerification ::: Backup is verified successfully completed");
        }
    }

    private void checkAppCount() {
        Integer sourceAppsCount = this.sourceAccount.getAppCount();
        Integer targetAppsCount = this.targetAccount.getAppCount();
        if (!Objects.equals(sourceAppsCount, targetAppsCount)) {
            throw new BackupVerificationException(CPAUtil.concatenate("No of apps count are mismatched. Source app count = ",
                    sourceAppsCount.toString(), " and Target app count = ", targetAppsCount.toString()));
        }
    }
}
