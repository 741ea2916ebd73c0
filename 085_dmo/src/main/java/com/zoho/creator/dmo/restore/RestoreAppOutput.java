/*
 * Reports the result of restoring one app: its old and new ids, a record count, and a map from
 * Long keys to lists of Pair<Long, Long> for auto-number fields.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.cpa.clib.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestoreAppOutput {
	
	private Long oldAppId;
	private Long newAppId;
	
	private Integer noOfRecords;
	private Map<Long, List<Pair<Long, Long>>> autoNumberFieldsMap;
	
	/**
	 * The record count starts at zero rather than null, and the map starts as an empty HashMap, so
	 * callers can add to both straight away.
	 */
	public RestoreAppOutput(){
		
		noOfRecords = 0;
		autoNumberFieldsMap = new HashMap<Long, List<Pair<Long,Long>>>();
	}
	
	public Long getNewAppId() {

		return newAppId;
	}

	public void setNewAppId(Long newAppId) {

		this.newAppId = newAppId;
	}

	public Long getOldAppId() {

		return oldAppId;
	}

	public void setOldAppId(Long oldAppId) {

		this.oldAppId = oldAppId;
	}

	public Integer getNoOfRecords() {
		return noOfRecords;
	}

	public void setNoOfRecords(Integer noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	public Map<Long, List<Pair<Long, Long>>> getAutoNumberFieldsMap() {
		return autoNumberFieldsMap;
	}

	public void setAutoNumberFieldsMap(Map<Long, List<Pair<Long, Long>>> autoNumberFieldsMap) {
		this.autoNumberFieldsMap = autoNumberFieldsMap;
	}
}
