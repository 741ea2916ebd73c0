/*
 * Passes every DataSource call unchanged to a CPADS built in the constructor from the same two
 * arguments, so callers get CPADS behaviour through the DataSource interface, including its error
 * translation and its close-time release of fetch details.
 */
package com.zoho.creator.deluge.datasource;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.FCIDContainer;
import com.zoho.deluge.query.QueryFormer;

import java.util.HashMap;
import java.util.List;

public class DataSourceImpl implements DataSource{
	/**
	 * Always a CPADS, because the constructor is the only place it is assigned;
	 * getCurrentFormEntity depends on that for its cast.
	 */
	DataSource datasourceInstance;
	
	public DataSourceImpl(DelugeAppBean appBean,DelugeImpl external){
		datasourceInstance=new CPADS(appBean,external);
	}
	
	@Override
	public void setReferencer(ExecutionReferencer reference){
		datasourceInstance.setReferencer(reference);
	}
	
	@Override
	public Long insertRecords(Long formID, HashMap<Long, Object> formComps) throws Exception {
		return datasourceInstance.insertRecords(formID, formComps);
	}

	@Override
	public int deleteRecords(Long formID, CriteriaFormer criteriaformer) throws Exception {
		return datasourceInstance.deleteRecords(formID, criteriaformer);
	}

	@Override
	public Object fetchRecordData(QueryFormer qryformer, FCIDContainer fcidcontainer, boolean isList) throws Exception {
		return datasourceInstance.fetchRecordData(qryformer, fcidcontainer, isList);
	}

	@Override
	public Object fetchRecordValue(ValueInterface valob, List<Object> fcids, boolean isList) throws Exception {
		return datasourceInstance.fetchRecordValue(valob, fcids, isList);
	}

	@Override
	public Object getAggregateValue(ValueInterface valob, String functionName, Long nviewCompID) throws Exception {
		return datasourceInstance.getAggregateValue(valob, functionName, nviewCompID);
	}

	@Override
	public void close() throws Exception{
		// Closing releases the CPADS's registered fetch details first and then its DataManager.
		datasourceInstance.close();
	}

	@Override
	public ValueInterface fetchRecords(QueryFormer qryFormer) throws Exception {
		return datasourceInstance.fetchRecords(qryFormer);
	}
	
	@Override
	public void addCurrentFormEntity(String entryKey,ValueInterface entryValue){
		datasourceInstance.addCurrentFormEntity(entryKey, entryValue);
	}
	public ValueInterface getCurrentFormEntity(String entryKey){
		return ((CPADS) datasourceInstance).getCurrentFormEntity(entryKey);
	}
	@Override
	public List<Long> getPKValues(Long formId, FieldCriteria fieldCriteria,SortField[] sortFields,Range range)throws Exception{
		return datasourceInstance.getPKValues(formId, fieldCriteria,sortFields,range);
	}
}
