/*
 * Reads every record of the sales call form into SalesCallPojo objects holding the prospect name,
 * the date, the address split into parts, and the list of employees on duty. One RecordQuery
 * selects the prospect name, the date, eight address sub-field IDs and, through the
 * employeesOnDuty lookup, each employee's ID and nickname. The query runs in the CPA_UNITTEST data
 * context. Each present record is copied into a pojo, and empty Optionals are skipped. The method
 * returns null when no present record is found.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.SalesCallFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.EmployeePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.SalesCallPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class SalesCallFormBeanImpl implements SalesCallFormBean {

	@Override
	public List<SalesCallPojo> getSalesCallAllData(C5App.SalesCallForm salesCallForm, C5App.EmployeeForm employeeForm) throws Exception {
		List<SalesCallPojo> result = null;
		RecordQuery query = RecordQuery.getInstance(salesCallForm.form.getId());
		// The address field contributes one ID per part through its getters, not a single getId,
		// so each part is selected and then read back separately below.
		FormFieldSet formFieldSetBasic = FormFieldSet.getInstance(new Long[]{salesCallForm.prospectName.getId(), salesCallForm.date.getId(), salesCallForm.salesCallAddress.getAddressLine1(), salesCallForm.salesCallAddress.getAddressLine2(), salesCallForm.salesCallAddress.getAddressCity(), salesCallForm.salesCallAddress.getAddressState(), salesCallForm.salesCallAddress.getAddressPostal(), salesCallForm.salesCallAddress.getAddressCountry(), salesCallForm.salesCallAddress.getAddressLongitude(), salesCallForm.salesCallAddress.getAddressLatitude()});
		FormFieldSet formFieldSetLookup = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{salesCallForm.employeesOnDuty.getId()}), new Long[]{employeeForm.empId.getId(), employeeForm.employeeNickName.getId()});
		query.addSelectField(formFieldSetBasic);
		query.addSelectField(formFieldSetLookup);
		query.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if(optionalRecord.isPresent()) {
				if(result == null) {
					result = new ArrayList<SalesCallPojo>();
				}
				Record currentSalesCallRecord = optionalRecord.get();
				SalesCallPojo salesCallPojo = new SalesCallPojo();
				salesCallPojo.setProspectName((String) currentSalesCallRecord.getValue(salesCallForm.prospectName.getId()));
				salesCallPojo.setDate((Date) currentSalesCallRecord.getValue(salesCallForm.date.getId()));
				// Each address part is read with the same getter that selected it, and the casts
				// assume every part, latitude and longitude included, comes back as a String.
				salesCallPojo.setAddressLine1((String) currentSalesCallRecord.getValue(salesCallForm.salesCallAddress.getAddressLine1()));
				salesCallPojo.setAddressLine2((String) currentSalesCallRecord.getValue(salesCallForm.salesCallAddress.getAddressLine2()));
				salesCallPojo.setCityDistrict((String) currentSalesCallRecord.getValue(salesCallForm.salesCallAddress.getAddressCity()));
				salesCallPojo.setStateProvince((String) currentSalesCallRecord.getValue(salesCallForm.salesCallAddress.getAddressState()));
				salesCallPojo.setPostalCode((String) currentSalesCallRecord.getValue(salesCallForm.salesCallAddress.getAddressPostal()));
				salesCallPojo.setCountry((String) currentSalesCallRecord.getValue(salesCallForm.salesCallAddress.getAddressCountry()));
				// Latitude and longitude appear in the opposite order in the select array, but
				// each value here is read back by its own ID, not by position.
				salesCallPojo.setLatitude((String) currentSalesCallRecord.getValue(salesCallForm.salesCallAddress.getAddressLatitude()));
				salesCallPojo.setLongitude((String) currentSalesCallRecord.getValue(salesCallForm.salesCallAddress.getAddressLongitude()));
				Iterator<Record> employeeRecords = currentSalesCallRecord.getRelatedRecords(salesCallForm.employeesOnDuty.getId());
				// Every linked employee is kept, in iteration order. The list stays null when none
				// are linked, so setEmployeesOnDuty can receive null.
				List<EmployeePojo> employeePojos = null;
				while (employeeRecords.hasNext()) {
					if(employeePojos == null) {
						employeePojos = new ArrayList<EmployeePojo>();
					}
					Record currentEmployeeRecord = employeeRecords.next();
					EmployeePojo employeePojo = new EmployeePojo();
					employeePojo.setEmpId((Long) currentEmployeeRecord.getValue(employeeForm.empId.getId()));
					employeePojo.setEmployeeNickName((String) currentEmployeeRecord.getValue(employeeForm.employeeNickName.getId()));
					employeePojos.add(employeePojo);
				}
				salesCallPojo.setEmployeesOnDuty(employeePojos);
				result.add(salesCallPojo);
			}
		}
		return result;

	}

}
