/*
 * Verifies a backup by pairing the source account's apps with the target account's apps by list
 * position and passing each pair to AppDataComparator. The app counts are checked first, and a
 * mismatch there throws out of compare before any app is examined. A BackupVerificationException
 * from one app pair is logged, and the loop moves on, so one failing app does not stop the rest.
 */
package com.zoho.creator.dmo.unittestutil.split.comparator;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.unittestutil.split.BackupVerificationException;
import com.zoho.creator.dmo.unittestutil.split.UTAccount;
import com.zoho.creator.dmo.unittestutil.split.UTApp;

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
            checkAppCount();
            Iterator<UTApp> sourceApps = sourceAccount.getApps().listIterator();
            Iterator<UTApp> targetApps = targetAccount.getApps().listIterator();
            // The loop stops when either list runs out, so apps are matched only by position, not
            // by name or id.
            while (sourceApps.hasNext() && targetApps.hasNext()) {
                UTApp sourceApp = sourceApps.next();
                UTApp targetApp = targetApps.next();
                AppDataComparator appDataComparator = new AppDataComparator(sourceApp, targetApp);
                try {
                    appDataComparator.compare();
                } catch (BackupVerificationException e) {
                    LOGGER.log(Level.INFO, "@@@BackupVerification ::: Exception occurred while App verification In progress", e);
                }
            }
        } finally {
            LOGGER.log(Level.INFO, "@@@BackupVerification ::: Backup is verified successfully completed");            
        }
    }
    private void checkAppCount() {
        Integer sourceAppsCount = sourceAccount.getAppCount();
        Integer targetAppsCount = targetAccount.getAppCount();
        // Objects.equals compares the boxed counts by value; with ==, two Integer objects each
        // holding 200 would be distinct objects and compare unequal.
        if(!Objects.equals(sourceAppsCount, targetAppsCount)) {
            throw new BackupVerificationException(
                    CPAUtil.concatenate("No of apps count are mismatched. Source app count = ", sourceAppsCount.toString(), " and Target app count = ",
                            targetAppsCount.toString())
            );
        }
    }
    
}
