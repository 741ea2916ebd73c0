/*
 * Records in memory every row and table change passed through the record-sync callbacks, so tests
 * can check which ids and tables each call reported. processDMLOperations drains each iterator
 * into a fresh set and files it under the form id in the insert, update or delete multimap.
 * processDDLOperations files a copy of the table list in the create, alter or drop list. Both also
 * feed processedPKs and processedTables, which getOperationsSize counts, while the getters either
 * return the stored batches or merge them per form.
 */
package com.zoho.creator.cpamock.sync;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.zoho.creator.userdatasync.RecordSyncInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RecSyncTestCommand implements RecordSyncInterface {

  /**
   * One entry per call, keyed by form id. LinkedHashMultimap keeps insertion order but drops a
   * key/value pair already present, so two calls for the same form with equal id sets leave only
   * one batch.
   */
  Multimap<Long, Set<Long>> insertedPKs = LinkedHashMultimap.create();
  Multimap<Long, Set<Long>> updatedPKs = LinkedHashMultimap.create();
  Multimap<Long, Set<Long>> deletedPKs = LinkedHashMultimap.create();
  List<Set<String>> createdTables = new ArrayList<Set<String>>();
  List<Set<String>> droppedTables = new ArrayList<Set<String>>();
  List<Set<String>> alteredTables = new ArrayList<Set<String>>();
  /**
   * Shared by inserts, updates and deletes, so an id inserted and later deleted counts once in
   * getOperationsSize.
   */
  Set<Long> processedPKs = new HashSet<Long>();
  Set<String> processedTables = new HashSet<String>();
  
  @Override
  public boolean processDMLOperations(Long formId, Iterator<Long> recordIdentifiers, int operation) {
    try {
      // Codes other than 1, 2 and 3 fall through with nothing recorded, and the method still
      // returns true.
      switch(operation) {
        // insert
        case 1:
          // An empty iterator still stores an empty set, so the form id shows up in
          // getInsertedFormIds.
          Set<Long> insertedIds = new HashSet<Long>();
          recordIdentifiers.forEachRemaining(pk -> {
            insertedIds.add(pk);
            processedPKs.add(pk);
          });
          insertedPKs.put(formId, insertedIds);
          break;
        // delete
        case 3:
          Set<Long> delPks = new HashSet<Long>();
          recordIdentifiers.forEachRemaining(delPks::add);
          deletedPKs.put(formId, delPks);
          processedPKs.addAll(delPks);
          break;
        // update
        case 2:
          Set<Long> updatedIds = new HashSet<Long>();
          recordIdentifiers.forEachRemaining(pk -> {
            updatedIds.add(pk);
            processedPKs.add(pk);
          });
          updatedPKs.put(formId, updatedIds);
          break;
      }
    } catch(Exception e) {
      // Wraps any failure from the iterator so the caller sees an unchecked exception instead of a
      // false return.
      throw new RuntimeException(e);
    }
    return true;
  }

  @Override
  public void processDDLOperations(List<String> tableNames, int operation) {
    try {
      // Codes other than 4, 5 and 6 are ignored. Each call stores its own set copy, so duplicate
      // names within one call collapse and later changes to the caller's list do not affect it.
      switch(operation) {
        // create
        case 4:
          createdTables.add(new HashSet<String>(tableNames));
          processedTables.addAll(tableNames);
          break;
        // alter
        case 5:
          alteredTables.add(new HashSet<String>(tableNames));
          processedTables.addAll(tableNames);
          break;
        // drop
        case 6:
          droppedTables.add(new HashSet<String>(tableNames));
          processedTables.addAll(tableNames);
          break;
      }
    } catch(Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public int getServiceId() {
    return 100;
  }

  /**
   * Unions every batch stored for the form, so batches {1,2} and {2,3} give {1,2,3}. An unknown
   * form yields a new empty set, never null.
   */
  public Set<Long> getAllInsertedPKs(Long formId){
    Set<Long> allPKs = new HashSet<Long>();
    if(insertedPKs.containsKey(formId)) {
      insertedPKs.get(formId).forEach(allPKs::addAll);
    }
    return allPKs;
  }
  
  public Set<Long> getAllUpdatedPKs(Long formId){
    Set<Long> allPKs = new HashSet<Long>();
    if(updatedPKs.containsKey(formId)) {
      updatedPKs.get(formId).forEach(allPKs::addAll);
    }
    return allPKs;
  }
  
  public Set<Long> getAllDeletedPKs(Long formId){
    Set<Long> allPKs = new HashSet<Long>();
    if(deletedPKs.containsKey(formId)) {
      deletedPKs.get(formId).forEach(allPKs::addAll);
    }
    return allPKs;
  }
  
  /**
   * Returns the multimap's live key view, which reflects later calls and is not a copy.
   */
  public Set<Long> getInsertedFormIds(){
    return insertedPKs.keySet();
  }
  
  public Set<Long> getDeletedFormIds(){
    return deletedPKs.keySet();
  }
  
  public Set<Long> getUpdatedFormIds(){
    return updatedPKs.keySet();
  }
  
  /**
   * Guava returns a view collection here, empty rather than null for a form with no batches.
   */
  public Collection<Set<Long>> getInsertedPKs(Long formId){
    return insertedPKs.get(formId);
  }
  
  public Collection<Set<Long>> getUpdatedPKs(Long formId){
    return updatedPKs.get(formId);
  }
  
  public Collection<Set<Long>> getDeletedPKs(Long formId){
    return deletedPKs.get(formId);
  }
  
  /**
   * Counts distinct record ids plus distinct table names; three ids and two tables across any
   * calls give 5.
   */
  public int getOperationsSize() {
    return processedPKs.size() + processedTables.size();
  }
  
  /**
   * Flattens all create calls into one set of distinct names.
   */
  public Set<String> getAllCreatedTables(){
    Set<String> allCreatedTables = new HashSet<String>();
    createdTables.forEach(allCreatedTables::addAll);
    return allCreatedTables;
  }

  /**
   * Returns the backing list itself, one set per call in call order.
   */
  public List<Set<String>> getCreatedTables() {
    return createdTables;
  }

  public Set<String> getAllAlteredTables(){
    Set<String> allAlteredTables = new HashSet<String>();
    alteredTables.forEach(allAlteredTables::addAll);
    return allAlteredTables;
  }
  
  public List<Set<String>> getAlteredTables() {
    return alteredTables;
  }
  
  public Set<String> getAllDroppedTables(){
    Set<String> allDroppedTables = new HashSet<String>();
    droppedTables.forEach(allDroppedTables::addAll);
    return allDroppedTables;
  }
  

  public List<Set<String>> getDroppedTables() {
    return droppedTables;
  }
}
