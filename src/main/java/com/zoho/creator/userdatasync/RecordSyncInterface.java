/*
 * A sync target receives a form id with an iterator of record keys for one operation code, or a
 * batch of table names for one code, and reports its numeric service id.
 */
package com.zoho.creator.userdatasync;

import java.util.Iterator;
import java.util.List;

public interface RecordSyncInterface {

    boolean processDMLOperations(Long id, Iterator<Long> itr, int recordOperation);

    void processDDLOperations(List<String> tableNames, int recordOperation);
    
    int getServiceId();
}
