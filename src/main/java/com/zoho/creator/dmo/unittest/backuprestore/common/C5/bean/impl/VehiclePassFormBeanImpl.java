/*
 * Reads every record of the vehicle pass form into VehiclePassPojo objects holding the number
 * plate and the vehicle type. The query selects just those two fields, runs in the CPA_UNITTEST
 * data context and skips empty Optionals. It returns null, not an empty list, when nothing is
 * present.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.VehiclePassFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.VehiclePassPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class VehiclePassFormBeanImpl implements VehiclePassFormBean{

	@Override
	public List<VehiclePassPojo> getVehiclePassAllData(C5App.VehiclePassForm vehiclePassForm) throws Exception {
		List<VehiclePassPojo> result = null;
		RecordQuery query = RecordQuery.getInstance(vehiclePassForm.form.getId());
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{vehiclePassForm.vehicleNumberPlate.getId(), vehiclePassForm.vehicleType.getId()});
		query.addSelectField(formFieldSet);
		query.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if(optionalRecord.isPresent()) {
				if(result == null) {
					result = new ArrayList<>();
				}
				Record currentVehiclePassRecord = optionalRecord.get();
				VehiclePassPojo vehiclePassPojo = new VehiclePassPojo();
				vehiclePassPojo.setVehicleNumberPlate((String) currentVehiclePassRecord.getValue(vehiclePassForm.vehicleNumberPlate.getId()));
				// The vehicle type is read with getValue and cast to String, so the pojo holds the
				// stored value, not a display value.
				vehiclePassPojo.setVehicleType((String) currentVehiclePassRecord.getValue(vehiclePassForm.vehicleType.getId()));
				result.add(vehiclePassPojo);
			}
		}
		return result;

	}

}
