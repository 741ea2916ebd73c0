/*
 * Declares the contract for loading all vehicle pass records of the given form as a list of
 * VehiclePassPojo, letting exceptions reach the caller.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.VehiclePassPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.List;

public interface VehiclePassFormBean {

    public List<VehiclePassPojo> getVehiclePassAllData(C5App.VehiclePassForm vehiclePassForm) throws Exception;

}
