// Stand-in for the script/workflow engine: RecordInfoHolder (records touched by one kind of statement, per form).
package com.zoho.deluge.execute;

import com.zoho.deluge.livedata.EntitySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecordInfoHolder {
	private final Map<Long, EntitySet> entitySets = new LinkedHashMap<>();
	private final Map<Long, Hashtable<Long, Set<Long>>> usedCompIDs = new LinkedHashMap<>();

	/** Adds the records of one form; the used components map field id to the record ids it was used in. */
	public void addRecords(Long formID, EntitySet records, Hashtable<Long, Set<Long>> usedComps) {
		EntitySet set = entitySets.get(formID);
		if (set == null) {
			entitySets.put(formID, records);
		} else if (set != records) {
			set.mergeEntities(records);
		}
		if (usedComps != null) {
			Hashtable<Long, Set<Long>> mine = usedCompIDs.computeIfAbsent(formID, k -> new Hashtable<>());
			for (Map.Entry<Long, Set<Long>> e : usedComps.entrySet()) {
				mine.computeIfAbsent(e.getKey(), k -> new HashSet<>()).addAll(e.getValue());
			}
		}
	}

	public List<Long> getFormIDs() {
		return new ArrayList<>(entitySets.keySet());
	}

	public EntitySet getEntitSet(Long formID) {
		return entitySets.get(formID);
	}

	public List getPKIDList(Long formID) {
		EntitySet set = entitySets.get(formID);
		return set == null ? new ArrayList() : set.getPKs();
	}

	public List getRecordIdList(Long formID) {
		return getPKIDList(formID);
	}

	public Hashtable<Long, Set<Long>> getUsedCompIDS(Long formID) {
		return usedCompIDs.computeIfAbsent(formID, k -> new Hashtable<>());
	}

	/** Adds everything the other holder has. */
	public void merge(RecordInfoHolder other) {
		for (Long formID : other.entitySets.keySet()) {
			addRecords(formID, other.entitySets.get(formID), other.usedCompIDs.get(formID));
		}
	}
}
