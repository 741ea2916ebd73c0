/*
 * Groups the records to update by RecordStore, keeping them in order of addition within each
 * store. Separately, for each JoinField it maps a base record key to the referenced key.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UpdateData {

	private Map<RecordStore, List<Record>> data = new HashMap<>();
	private Map<JoinField, Map<Long,Long>> inlineJoinFieldMap = new HashMap<>();
	
	public void add(RecordStore recordStore, Record record) {
		List<Record> records = data.get(recordStore);
		if (Objects.isNull(records)) {
			records = new ArrayList<Record>();
			data.put(recordStore, records);
		}
		records.add(record);
	}

	/**
	 * Package-private, and returns the live map rather than a copy.
	 */
	Map<RecordStore, List<Record>> getData() {
		return data;
	}

	/**
	 * True only if no store has ever been added; removing every record from a store leaves an
	 * empty list behind, so this stays false.
	 */
	public boolean isEmpty() {
		return data.isEmpty();
	}

	public Collection<List<Record>> getRecords() {
		return data.values();
	}

	public void removeRecord(RecordStore recordStore, Record record) {
		// The store must already have been added, otherwise get returns null and the call throws
		// NullPointerException; List.remove drops only the first equal record.
		data.get(recordStore).remove(record);
	}

	public void addIntoRelatedSingleSelectMap(JoinField joinField, Long basePK, Long refPk) {
		Map<Long, Long> baskPKvsRefPK = inlineJoinFieldMap.get(joinField);
		if (Objects.isNull(baskPKvsRefPK)) {
			baskPKvsRefPK = new HashMap<>();
			inlineJoinFieldMap.put(joinField, baskPKvsRefPK);
		}
		// A later call for the same base key replaces the referenced key stored earlier.
		baskPKvsRefPK.put(basePK, refPk);
	}
	
	public Map<JoinField, Map<Long,Long>> getInlineJoinFieldMap() {
		return inlineJoinFieldMap;
	}
}
