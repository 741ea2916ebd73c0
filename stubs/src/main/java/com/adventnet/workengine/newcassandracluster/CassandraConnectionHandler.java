// Stand-in for the script/workflow engine: CassandraConnectionHandler (plain replacement written from its callers).
package com.adventnet.workengine.newcassandracluster;


public class CassandraConnectionHandler {

}
