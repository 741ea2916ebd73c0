/*
 * Compares vehicle pass data read through a source-scope VehiclePassFormBean against the same data
 * from a target-scope one. One-time setup stores both vehicle pass form instances and both beans
 * in static fields. Each test fetches one list per scope from the vehicle pass form alone and
 * compares them, by assertPojoArrays in one test and by assertColumns in the other.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.VehiclePassFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.VehiclePassPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class VehiclePassFormTest {
	
	private static C5App.VehiclePassForm vehiclePassSourceForm  = null;
	private static C5App.VehiclePassForm vehiclePassTargetForm = null;
	private static VehiclePassFormBean vehiclePassFormSourceBean = null;
	private static VehiclePassFormBean vehiclePassFormTargetBean = null;
	
	/**
	 * Runs once before either test; a failure in getInstance, getTargetInstance, lookup or the
	 * cast fails the class before any comparison.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		vehiclePassSourceForm = C5App.VehiclePassForm.getInstance();
		vehiclePassTargetForm = C5App.VehiclePassForm.getTargetInstance();
		// Both beans are looked up under one name and told apart only by scope id.
		vehiclePassFormSourceBean = (VehiclePassFormBean) BeanUtil.lookup("VehiclePassFormBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
		vehiclePassFormTargetBean = (VehiclePassFormBean) BeanUtil.lookup("VehiclePassFormBean-ST",BRTestConstants.C5_TARGET_SCOPE_ID);
	}
	
	@Test
	public void vehiclePassAllRowTest() throws Exception {
		List<VehiclePassPojo> sourceVehiclePassList = vehiclePassFormSourceBean.getVehiclePassAllData(vehiclePassSourceForm);
		List<VehiclePassPojo> targetVehiclePassList = vehiclePassFormTargetBean.getVehiclePassAllData(vehiclePassTargetForm);
		// Converted to Object arrays for assertPojoArrays; a null list from either bean would
		// throw NullPointerException here.
		AssertUtil.assertPojoArrays(sourceVehiclePassList.toArray(), targetVehiclePassList.toArray());
	}
	
	
	@Test
	public void vehiclePassAllColumnTest() throws Exception {
		List<VehiclePassPojo> sourceVechilePassList = vehiclePassFormSourceBean.getVehiclePassAllData(vehiclePassSourceForm);
		List<VehiclePassPojo> targetVehiclePassList = vehiclePassFormTargetBean.getVehiclePassAllData(vehiclePassTargetForm);
		// assertColumns receives VehiclePassPojo.class plus the two lists, which are fetched
		// afresh rather than shared with the row test.
		AssertUtil.assertColumns(VehiclePassPojo.class, sourceVechilePassList, targetVehiclePassList);
	}

}
