/*
 * Carries out Deluge record inserts and deletes through a DataManager that is created in the
 * constructor, shared by both operations and released by close. An insert builds a fresh entity
 * for the form, fills it from the component values using the form's NView and the referencer given
 * to setReferencer, stores it, and reads the new record id back out of the entity. A delete turns
 * the Deluge criteria into a FieldCriteria for the same form and deletes the matching records.
 */
package com.zoho.creator.deluge.datasource;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.deluge.crudoperations.InsertCPAUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FreshEntity;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CPADS implements DataSource {
	
	DelugeAppBean appBean = null;
	DelugeImpl external = null;
	/**
	 * The name is spelled this way throughout; it stays non-null after construction unless
	 * reassigned.
	 */
	DataManager dataMaganer = null;
	ExecutionReferencer reference = null;
	private static Logger logger = Logger.getLogger(CPADS.class.getName());

	public CPADS(DelugeAppBean appBean, DelugeImpl external) {
		this.appBean = appBean;
		this.external = external;
		dataMaganer = new DataManager();
	}

	@Override
	public void setReferencer(ExecutionReferencer reference) {
		this.reference = reference;

	}

	@Override
	public Long insertRecords(Long formID, HashMap<Long, Object> formComps) throws Exception {
		try {
			Entity freshEntity = new FreshEntity(formID);
			NView formNview = appBean.getNView(formID);
			InsertCPAUtil.fillRecord(freshEntity, formNview, formComps, external, reference);
			dataMaganer.insert(freshEntity);
			// The id is read after the insert from whichever component the NView maps to
			// LABEL_RECORDLINKID; the cast requires that value to be a Long or null.
			return (Long) freshEntity.getValue(formNview.getNViewCompDetail(DataModelConstants.LABEL_RECORDLINKID).getComponentID());
		} catch (Exception ex) {
			// Only the message goes into the log entry, and the same exception is rethrown so
			// callers still receive it.
			logger.log(Level.INFO, "Error while insert record cpa", ex.getMessage());
			throw ex;
		}
	}

	@Override
	public void deleteRecords(Long formID, CriteriaFormer criteriaformer) throws Exception {
		try {
			NView formNview = appBean.getNView(formID);
			FieldCriteria cri = CPACriteriaBuilder.getCPACriteria(formNview, criteriaformer, appBean, external);
			dataMaganer.delete(formID, cri);
		} catch (Exception ex) {
			logger.log(Level.INFO, "Error while delete record cpa", ex.getMessage());
			throw ex;
		}
	}

	@Override
	public void close() throws Exception {
		// The null check keeps close from throwing if the field was cleared.
		if(dataMaganer != null) {
			dataMaganer.close();
		}
	}
}
