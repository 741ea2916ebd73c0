/*
 * Loads every record of the department form into flat DepartmentPojo objects. One query selects
 * the department name, the phone, and the eight sub-fields of each of two addresses: the main
 * address and the lab address. Each sub-field is then copied by id into its own String setter,
 * with the lab parts going to the Lab-prefixed setters. The list is created on the first present
 * record, so null is returned when none is found.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.DepartmentFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.DepartmentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class DepartmentFormBeanImpl implements DepartmentFormBean {
    
    @Override
    public List<DepartmentPojo> getDepartmentAllData(C5App.DepartmentForm departmentForm) throws Exception {
        // Stays null until a present record arrives, so callers get null for a form with no
        // present records.
        List<DepartmentPojo> departmentPojos = null;
        
        RecordQuery query = RecordQuery.getInstance(departmentForm.form.getId());
        
        // Selects eighteen ids: the name, eight main address parts, eight lab address parts and
        // the phone. Both addresses use the same sub-field getters, so which address a value
        // belongs to depends only on whether departmentAddress or departmentLabAddress supplies
        // the id.
        FormFieldSet formFieldSet = FormFieldSet.getInstance(
            new Long[] {
                departmentForm.departmentName.getId(),
                departmentForm.departmentAddress.getAddressLine1(),departmentForm.departmentAddress.getAddressLine2(),departmentForm.departmentAddress.getAddressCity(),departmentForm.departmentAddress.getAddressState(),departmentForm.departmentAddress.getAddressPostal(),departmentForm.departmentAddress.getAddressCountry(),departmentForm.departmentAddress.getAddressLatitude(),departmentForm.departmentAddress.getAddressLongitude(),
                departmentForm.departmentLabAddress.getAddressLine1(),departmentForm.departmentLabAddress.getAddressLine2(),departmentForm.departmentLabAddress.getAddressCity(),departmentForm.departmentLabAddress.getAddressState(),departmentForm.departmentLabAddress.getAddressPostal(),departmentForm.departmentLabAddress.getAddressCountry(),departmentForm.departmentLabAddress.getAddressLatitude(),departmentForm.departmentLabAddress.getAddressLongitude(),
                departmentForm.departmentPhone.getId()
            });

        query.addSelectField(formFieldSet);
        query.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);
        
        Iterator<Optional<Record>> records = recordSet.getRecords();

        while(records.hasNext()) {

            Optional<Record> optionalRecord = records.next();

            // Empty Optionals are skipped, so each pojo matches one present record, in iteration
            // order.
            if(optionalRecord.isPresent()) {
                
                if(departmentPojos == null) {

                    departmentPojos = new ArrayList<>();
                }

                Record currentDepartmentRecord = optionalRecord.get();

                DepartmentPojo departmentPojo = new DepartmentPojo();

                // Every value, including latitude and longitude, is cast to String; a value of
                // another type would throw ClassCastException, while null passes through.
                departmentPojo.setDepartmentName((String)currentDepartmentRecord.getValue(departmentForm.departmentName.getId()));
                departmentPojo.setAddressLine1((String)currentDepartmentRecord.getValue(departmentForm.departmentAddress.getAddressLine1()));
                
                departmentPojo.setAddressLine2((String)currentDepartmentRecord.getValue(departmentForm.departmentAddress.getAddressLine2()));
                departmentPojo.setCityDistrict((String)currentDepartmentRecord.getValue(departmentForm.departmentAddress.getAddressCity()));
                departmentPojo.setStateProvince((String)currentDepartmentRecord.getValue(departmentForm.departmentAddress.getAddressState()));
                departmentPojo.setPostalCode((String)currentDepartmentRecord.getValue(departmentForm.departmentAddress.getAddressPostal()));
                departmentPojo.setCountry((String)currentDepartmentRecord.getValue(departmentForm.departmentAddress.getAddressCountry()));
                departmentPojo.setLatitude((String)currentDepartmentRecord.getValue(departmentForm.departmentAddress.getAddressLatitude()));
                departmentPojo.setLongitude((String)currentDepartmentRecord.getValue(departmentForm.departmentAddress.getAddressLongitude()));
                // From here on, the lab address parts are read with departmentLabAddress ids into
                // the Lab setters, in the same order as the main address block above.
                departmentPojo.setLabAddressLine1((String)currentDepartmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLine1()));
                departmentPojo.setLabAddressLine2((String)currentDepartmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLine2()));
                departmentPojo.setLabCityDistrict((String)currentDepartmentRecord.getValue(departmentForm.departmentLabAddress.getAddressCity()));
                departmentPojo.setLabStateProvince((String)currentDepartmentRecord.getValue(departmentForm.departmentLabAddress.getAddressState()));
                departmentPojo.setLabPostalCode((String)currentDepartmentRecord.getValue(departmentForm.departmentLabAddress.getAddressPostal()));
                departmentPojo.setLabCountry((String)currentDepartmentRecord.getValue(departmentForm.departmentLabAddress.getAddressCountry()));
                departmentPojo.setLabLatitude((String)currentDepartmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLatitude()));
                departmentPojo.setLabLongitude((String)currentDepartmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLongitude()));
                // The phone is read last by its own field id; the order of the setter calls does
                // not change the result, because each call reads by its own id.
                departmentPojo.setDepartmentPhone((String)currentDepartmentRecord.getValue(departmentForm.departmentPhone.getId()));

                departmentPojos.add(departmentPojo);
            }
        }

        // Returns null when no present record was found; otherwise returns one pojo per present
        // record.
        return departmentPojos;
    }
}
