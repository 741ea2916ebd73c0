/*
 * Extends the address holder so addresses can be loaded straight from stored records instead of
 * being passed in one at a time. For each address field, it queries the form's records by their
 * record link IDs. When the flag is set, it keeps only rows whose latitude and longitude are both
 * null. Each fetched record goes to the inherited addAddress, which files the address JSON under
 * the field's ID for the geocode generator to send.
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

public class AddressHolderExtended extends AddressHolder
{
	/**
	 * When true, each field's query also requires null latitude and longitude. The same flag goes
	 * to the generator, so the callback URL carries updateEmptyCoordinates=true.
	 */
	private boolean fetchOnlyEmptyCoordinates;
	
	private static final Logger LOGGER = Logger.getLogger(AddressHolderExtended.class.getName());
	
	protected AddressHolderExtended(boolean fetchOnlyEmptyCoordinates) throws Exception {
		super();
		this.fetchOnlyEmptyCoordinates = fetchOnlyEmptyCoordinates;
		// The flag is set here so getCallBackURL already sees it when generateGeoCode later builds
		// the callback.
		updateEmptyCoordinates(fetchOnlyEmptyCoordinates);
	}
	
	protected static AddressHolderExtended getInstance(boolean fetchOnlyEmptyCoordinates)throws Exception {
		return new AddressHolderExtended(fetchOnlyEmptyCoordinates);
	}

	public void addRecordsToQueue(Long formID,List<ZCFormField> addressFields,Set<Long> recordIDs) {
		try {
			ZCForm zcform = MMB.getForm(formID);
			ZCFormField recorIDField = zcform.getFormField(DataModelConstants.LABEL_RECORDLINKID); 
			FormField fcRecordLinkID = FormField.getInstance(recorIDField.getFormComponentId());
			
			Iterator<ZCFormField> fieldItr = addressFields.iterator();
			while(fieldItr.hasNext()) {
				ZCFormField  addressField = fieldItr.next();
				Map<String, ZCFormField> compositeFieldsMap = addressField.getGroupFieldsByColName();
				// Selects every subfield of the address plus the record link ID, which the
				// inherited addAddress reads back as the address's id entry.
				List<Long> selectFieldList = compositeFieldsMap.values().stream().map(compositeSubfield -> compositeSubfield.getFormComponentId()).collect(Collectors.toList());
				selectFieldList.add(recorIDField.getFormComponentId());
				RecordQuery recQuery = RecordQuery.getInstance(formID);
				recQuery.addSelectField(FormFieldSet.getInstance(getfcArray(selectFieldList)));
				// Records are matched on the record link ID field against all IDs in recordIDs.
				FieldCriteria criteria = new FieldCriteria(fcRecordLinkID, recordIDs.toArray(), BasicFieldOperator.IN);
				if(fetchOnlyEmptyCoordinates) {
					// Subfields are looked up by column name. If the address has no latitude or
					// longitude column, get returns null and the resulting exception is caught
					// below.
					criteria = criteria.and(new FieldCriteria(FormField.getInstance(compositeFieldsMap.get("latitude").getFormComponentId()), null, BasicFieldOperator.EQUAL));
					criteria = criteria.and(new FieldCriteria(FormField.getInstance(compositeFieldsMap.get("longitude").getFormComponentId()), null, BasicFieldOperator.EQUAL));
				}
				recQuery.setCriteria(criteria);
				QueryManager manager = QueryManager.getInstance();
				RecordSet recordSet = manager.getRecordSet(recQuery,CPAEnums.BatchSize.THOUSAND);
				// This is a do-while so the batch the record set holds first is read before
				// fillNextBatch is asked for the next thousand rows. The loop ends when
				// fillNextBatch returns false.
				do {
					Iterator<Optional<Record>> optRecordItr = recordSet.getRecords();
					while(optRecordItr.hasNext()) {
						Optional<Record> optRecord = optRecordItr.next();
						if(optRecord.isPresent()) {
							addAddress(addressField, recorIDField, optRecord.get());
						}
					}
				}while(recordSet.fillNextBatch());
				
			}
		} catch (Exception e) {
            // A single failure ends the loop over all fields, so fields after the failing one are
            // not queued. The error is only logged.
            LOGGER.log(Level.SEVERE, e.getMessage(),e);
        }
	}
	
	/**
	 * Copies the component IDs into an array in list order, the form passed to
	 * FormFieldSet.getInstance here.
	 */
	private Long[] getfcArray(List<Long> fcIds)
    {
        Long[] fcs = new Long[fcIds.size()];
        for (int i = 0; i < fcIds.size(); i++)
        {
            fcs[i] = fcIds.get(i);
        }
        return fcs;
    }
}
