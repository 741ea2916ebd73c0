/*
 * Exposes the DataSource interface to callers and forwards every one of its four calls unchanged
 * to a CPADS created in the constructor. Because nothing is held here beyond that delegate, the
 * referencer and the data manager both live inside the CPADS instance.
 */
package com.zoho.creator.deluge.datasource;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.query.CriteriaFormer;

import java.util.HashMap;

public class DataSourceImpl implements DataSource {
	/**
	 * Fixed to a CPADS at construction; nothing here replaces it.
	 */
	DataSource datasourceInstance = null;

	public DataSourceImpl(DelugeAppBean appBean, DelugeImpl external) {
		datasourceInstance = new CPADS(appBean, external);
	}

	@Override
	public Long insertRecords(Long formID, HashMap<Long, Object> formComps) throws Exception {
		return datasourceInstance.insertRecords(formID, formComps);
	}

	@Override
	public void deleteRecords(Long formID, CriteriaFormer criteriaformer) throws Exception {
		datasourceInstance.deleteRecords(formID, criteriaformer);
		
	}

	@Override
	public void close() throws Exception {
		datasourceInstance.close();
	}

	@Override
	public void setReferencer(ExecutionReferencer reference) {
		datasourceInstance.setReferencer(reference);
	}

}
