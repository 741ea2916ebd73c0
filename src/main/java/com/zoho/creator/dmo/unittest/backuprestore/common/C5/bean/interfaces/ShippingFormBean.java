/*
 * Declares the contract for loading all shipping records of the given form as a list of
 * ShippingPojo, with failures thrown.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.ShippingPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.List;

public interface ShippingFormBean {

    public List<ShippingPojo> getShippingAllData(C5App.ShippingForm shippingForm) throws Exception;

}
