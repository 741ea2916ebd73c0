/*
 * Fetches stored addresses for a set of records and queues them for geocoding. For each address
 * field it builds a record query selecting the field's subfields and the record-link ID, filtered
 * to the given record IDs. When constructed with fetchOnlyEmptyCoordinates, it also requires empty
 * latitude and longitude. Matching records are read batch by batch and passed to the inherited
 * addAddress, so the JSON ends up in the same per-field map. Any exception is logged and stops
 * processing of the remaining fields.
 */
package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class AddressHolderExtended extends AddressHolder {

	private boolean fetchOnlyEmptyCoordinates;
	private static final Logger LOGGER = Logger.getLogger(AddressHolderExtended.class.getName());
	
	/**
	 * The flag is stored for the query filter and also passed to the inherited
	 * updateEmptyCoordinates.
	 */
	protected AddressHolderExtended(boolean fetchOnlyEmptyCoordinates) throws Exception {
		this.fetchOnlyEmptyCoordinates = fetchOnlyEmptyCoordinates;
		updateEmptyCoordinates(fetchOnlyEmptyCoordinates);
	}
	
	protected static AddressHolderExtended getInstance(boolean fetchOnlyEmptyCoordinates) throws Exception {
		return new AddressHolderExtended(fetchOnlyEmptyCoordinates);
	}

	public void addRecordsToQueue(Long formID, List<ZCFormField> addressFields, Set<Long> recordIDs) {
		try {
			ZCForm zcform = (ZCForm) MMB.getForm(formID);
			// The record-link ID field serves as both the IN filter and the "id" written into each
			// address JSON.
			ZCFormField recorIDField = zcform.getFormField(DataModelConstants.LABEL_RECORDLINKID);
			FormField fcRecordLinkID = FormField.getInstance(recorIDField.getFormComponentId());
			Iterator<ZCFormField> fieldItr = addressFields.iterator();
			while (fieldItr.hasNext()) {
				ZCFormField addressField = fieldItr.next();
				Map<String, ZCFormField> compositeFieldsMap = addressField.getGroupFieldsByColName();
				// Selects every subfield of the address plus the record-link ID, so that
				// addAddress can read all of them from each Record.
				List<Long> selectFieldList = compositeFieldsMap.values().stream().map(compositeSubfield -> compositeSubfield.getFormComponentId()).collect(Collectors.toList());
				selectFieldList.add(recorIDField.getFormComponentId());
				RecordQuery recQuery = RecordQuery.getInstance(formID);
				recQuery.addSelectField(FormFieldSet.getInstance(getfcArray(selectFieldList)));
				
				FieldCriteria criteria = new FieldCriteria(fcRecordLinkID, recordIDs.toArray(), BasicFieldOperator.IN);
				// Both the "latitude" and "longitude" subfields must exist. A missing one makes
				// get return null, and the resulting exception is logged, ending the loop. Both
				// must be empty for a record to match.
				if(fetchOnlyEmptyCoordinates) {
					criteria = criteria.and(new FieldCriteria(
						FormField.getInstance(compositeFieldsMap.get("latitude").getFormComponentId()), 
						null, 
						BasicFieldOperator.EQUAL
					));
					criteria = criteria.and(new FieldCriteria(
						FormField.getInstance(compositeFieldsMap.get("longitude").getFormComponentId()), 
						null, 
						BasicFieldOperator.EQUAL
					));
				}
				recQuery.setCriteria(criteria);
				
				QueryManager manager = QueryManager.getInstance();
				// Records come in batches of a thousand. The do-while handles the batch already
				// loaded before fillNextBatch asks for the next one.
				RecordSet recordSet = manager.getRecordSet(recQuery, CPAEnums.BatchSize.THOUSAND);
				do {
					Iterator<Optional<Record>> optRecordItr = recordSet.getRecords();
					while(optRecordItr.hasNext()) {
						Optional<Record> optRecord = optRecordItr.next();
						// Empty Optionals are skipped.
						if(optRecord.isPresent()) {
							addAddress(addressField, recorIDField, optRecord.get());
						}
					}
				} while (recordSet.fillNextBatch());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Copies the component IDs in list order into the array form that FormFieldSet.getInstance
	 * takes.
	 */
	private Long[] getfcArray(List<Long> fcIds) {
		Long[] fcs= new Long[fcIds.size()];
		for(int i=0;i<fcIds.size();i++) {
			fcs[i] = (fcIds.get(i));
		}
		return fcs;
	}
	
}
