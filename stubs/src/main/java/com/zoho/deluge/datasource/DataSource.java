// Stand-in for the script/workflow engine: DataSource (plain replacement written from its callers).
package com.zoho.deluge.datasource;

import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.FCIDContainer;
import com.zoho.deluge.query.QueryFormer;
import java.util.HashMap;
import java.util.List;

public interface DataSource extends AutoCloseable {
	default void setReferencer(ExecutionReferencer reference) {
		throw new UnsupportedOperationException("setReferencer is not provided by the stand-in engine");
	}

	default Long insertRecords(Long formID, HashMap<Long, Object> formComps) throws Exception {
		throw new UnsupportedOperationException("insertRecords is not provided by the stand-in engine");
	}

	default int deleteRecords(Long formID, CriteriaFormer criteriaformer) throws Exception {
		throw new UnsupportedOperationException("deleteRecords is not provided by the stand-in engine");
	}

	default Object fetchRecordData(QueryFormer qryformer, FCIDContainer fcidcontainer, boolean isList) throws Exception {
		throw new UnsupportedOperationException("fetchRecordData is not provided by the stand-in engine");
	}

	default Object fetchRecordValue(ValueInterface valObj, List<Object> fcids, boolean isList) throws Exception {
		throw new UnsupportedOperationException("fetchRecordValue is not provided by the stand-in engine");
	}

	default Object getAggregateValue(ValueInterface valob, String functionName, Long nviewCompID) throws Exception {
		throw new UnsupportedOperationException("getAggregateValue is not provided by the stand-in engine");
	}

	/** Nothing is held open by the stand-in; implementations release their own resources. */
	@Override
	default void close() throws Exception {
	}

	default ValueInterface fetchRecords(QueryFormer qryFormer) throws Exception {
		throw new UnsupportedOperationException("fetchRecords is not provided by the stand-in engine");
	}

	default void addCurrentFormEntity(String entryKey, ValueInterface entryValue) {
		throw new UnsupportedOperationException("addCurrentFormEntity is not provided by the stand-in engine");
	}

	default List getPKValues(Long a0, Object a1, Object a2, Object a3) {
		throw new UnsupportedOperationException("getPKValues is not provided by the stand-in engine");
	}

	default Long updateRecord(QueryFormer qryFormer, Long formID, List<Object> fcids, HashMap<Long, Object> formComps) throws Exception {
		throw new UnsupportedOperationException("updateRecord is not provided by the stand-in engine");
	}

	/** Updates the record(s) a fetched value stands for. */
	default Long updateRecord(ValueInterface valObj, List<Object> fcids, HashMap<Long, Object> formComps) throws Exception {
		throw new UnsupportedOperationException("updateRecord is not provided by the stand-in engine");
	}

	default List<Long> getRecordValues(QueryFormer qryFormer) throws Exception {
		throw new UnsupportedOperationException("getRecordValues is not provided by the stand-in engine");
	}

	default Object getValueForColumn(String tableName, com.adventnet.ds.query.Criteria criteria, com.adventnet.ds.query.Column column, com.zoho.workengine.parser.symbolTable.NViewComponent component) throws Exception {
		throw new UnsupportedOperationException("getValueForColumn is not provided by the stand-in engine");
	}
}
