/*
 * Declares batch-process operations keyed by a string locator. A caller gets an initial locator
 * from an identifier query or builds a form cache pool for a lookup field. It then inserts record
 * ids matching a criteria under a locator, finalises it to obtain a locator, and reads the
 * IdentifierSet for a locator. Each operation takes an AccessToken and may throw
 * BatchProcessException. getInstance returns whatever implementation CPAObjectProvider supplies.
 */
package com.zoho.creator.cpa.batchprocess;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierQuery;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierSet;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

public interface BatchProcessManager {

  static BatchProcessManager getInstance() {
    return CPAObjectProvider.getInstance().getBatchProcessManagerInstance();
  }

  String getInitialLocator(IdentifierQuery identifierQuery, AccessToken accessToken) throws BatchProcessException;

  String generateFormCachePool(Long lookupFieldId, BatchProcessEnums.BatchSize batchSize, AccessToken accessToken) throws BatchProcessException;

  void insertRecordIds(String locator, FieldCriteria criteria, AccessToken accessToken) throws BatchProcessException;

  String finaliseAndGetLocator(String locator, AccessToken accessToken) throws BatchProcessException;

  IdentifierSet getIdentifierSet(String locator, AccessToken accessToken) throws BatchProcessException;
}
