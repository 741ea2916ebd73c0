/*
 * Reads every record of the shipping form into ShippingPojo objects holding the company name, the
 * ream count, the delivery address split into its parts, the invoice and the receiver signature. A
 * single FormFieldSet selects all twelve field IDs with no lookup, and the loop reads each one
 * back by the same ID. The method returns null when no present record is found.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.ShippingFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.ShippingPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class ShippingFormBeanImpl implements ShippingFormBean{

	@Override
	public List<ShippingPojo> getShippingAllData(C5App.ShippingForm shippingForm) throws Exception {
		List<ShippingPojo> result = null;
		RecordQuery query = RecordQuery.getInstance(shippingForm.form.getId());
		// The delivery address supplies eight separate sub-field IDs through its getters, and each
		// one is read back individually below.
		FormFieldSet formFieldSet=FormFieldSet.getInstance(new Long[]{shippingForm.companyName.getId(), shippingForm.numberOfReams.getId(), shippingForm.deliveryAddress.getAddressLine1(), shippingForm.deliveryAddress.getAddressLine2(), shippingForm.deliveryAddress.getAddressCity(), shippingForm.deliveryAddress.getAddressState(), shippingForm.deliveryAddress.getAddressPostal(), shippingForm.deliveryAddress.getAddressCountry(), shippingForm.deliveryAddress.getAddressLatitude(), shippingForm.deliveryAddress.getAddressLongitude(), shippingForm.invoice.getId(), shippingForm.receiverSignature.getId()});
		query.addSelectField(formFieldSet);
		query.setDBSortOrder(true);
		// This query uses the no-argument QueryManager instance, with no data context passed.
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(query);
		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if(optionalRecord.isPresent()) {
				// The list is created only on the first present record, so an empty result, or one
				// made only of empty Optionals, returns null.
				if(result == null) {
					result = new ArrayList<>();
				}
				Record currentShippingRecord = optionalRecord.get();
				ShippingPojo shippingPojo = new ShippingPojo();
				shippingPojo.setCompanyName((String) currentShippingRecord.getValue(shippingForm.companyName.getId()));
				// The ream count is cast to Long, so a non-null value of another type would throw
				// ClassCastException here.
				shippingPojo.setNumberOfReams((Long) currentShippingRecord.getValue(shippingForm.numberOfReams.getId()));
				shippingPojo.setAddressLine1((String) currentShippingRecord.getValue(shippingForm.deliveryAddress.getAddressLine1()));
				shippingPojo.setAddressLine2((String) currentShippingRecord.getValue(shippingForm.deliveryAddress.getAddressLine2()));
				shippingPojo.setCityDistrict((String) currentShippingRecord.getValue(shippingForm.deliveryAddress.getAddressCity()));
				shippingPojo.setStateProvince((String) currentShippingRecord.getValue(shippingForm.deliveryAddress.getAddressState()));
				shippingPojo.setPostalCode((String) currentShippingRecord.getValue(shippingForm.deliveryAddress.getAddressPostal()));
				shippingPojo.setCountry((String) currentShippingRecord.getValue(shippingForm.deliveryAddress.getAddressCountry()));
				shippingPojo.setLatitude((String) currentShippingRecord.getValue(shippingForm.deliveryAddress.getAddressLatitude()));
				shippingPojo.setLongitude((String) currentShippingRecord.getValue(shippingForm.deliveryAddress.getAddressLongitude()));
				// The invoice and receiver signature are taken from the record as String values,
				// just like the text fields.
				shippingPojo.setInvoice((String) currentShippingRecord.getValue(shippingForm.invoice.getId()));
				shippingPojo.setReceiverSignature((String) currentShippingRecord.getValue(shippingForm.receiverSignature.getId()));
				result.add(shippingPojo);
			}
		}
		return result;

	}

}
