/*
 * Declares operations to write, read and update AccountBRStatus records for a split job and
 * account, fetch their successful applications, and add application statuses. getInstance returns
 * the instance supplied by AccountBRStatusApiImpl.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.cassandra.accountbackuprestore.AccountBRStatusApiImpl;
import com.zoho.creator.dmo.util.AccountBRStatus;

public interface AccountBRStatusApi {
    static AccountBRStatusApi getInstance() { return AccountBRStatusApiImpl.getInstance(); }

    void write(AccountBRStatus status) throws Exception;

    AccountBRStatus read(Long splitJobId, Long accountId) throws Exception;

    AccountBRStatus getSuccessApps(Long splitJobId, Long accountId) throws Exception;

    void update(AccountBRStatus status) throws Exception;

    void addAppStatus(AccountBRStatus.ApplicationStatus appStatus) throws Exception;
}
