/*
 * Checks that vehicle pass records read from the source side match those read from the target
 * side. A one-time setup gets the source and target vehicle pass forms and one bean per side. Each
 * test reads the full data set from both sides, passing only the vehicle pass form, then compares
 * the lists either by rows or by columns.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.form;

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
	
	private static C5App.VehiclePassForm vehiclePassSourceForm;
	private static C5App.VehiclePassForm vehiclePassTargetForm;
	
	private static VehiclePassFormBean vehiclePassFormSourceBean;
	private static VehiclePassFormBean vehiclePassFormTargetBean;
	
	/**
	 * JUnit calls this once before the tests, so the handles are static and shared. Any exception
	 * here fails both tests without running them.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		vehiclePassSourceForm = C5App.VehiclePassForm.getInstance();
		vehiclePassTargetForm = C5App.VehiclePassForm.getTargetInstance();
		
		vehiclePassFormSourceBean = (VehiclePassFormBean) BeanUtil.lookup("VehiclePassFormBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
		vehiclePassFormTargetBean = (VehiclePassFormBean) BeanUtil.lookup("VehiclePassFormBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);	
	}
	
	@Test
	public void vehiclePassAllRowTest() throws Exception {
		
		// The source form goes only to the source bean and the target form only to the target
		// bean.
		List<VehiclePassPojo> sourceVehiclePassList = vehiclePassFormSourceBean.getVehiclePassAllData(vehiclePassSourceForm);
		List<VehiclePassPojo> targetVehiclePassList = vehiclePassFormTargetBean.getVehiclePassAllData(vehiclePassTargetForm);
		
		// toArray turns each list into an Object array. A null list would throw
		// NullPointerException here.
		AssertUtil.assertPojoArrays(sourceVehiclePassList.toArray(),targetVehiclePassList.toArray());
	}
	
	@Test
	public void vehiclePassAllColumnTest() throws Exception {
		
		// Reads both sides again rather than reusing the row test's lists, so this test does not
		// depend on run order.
		List<VehiclePassPojo> sourceVechilePassList = vehiclePassFormSourceBean.getVehiclePassAllData(vehiclePassSourceForm);
		List<VehiclePassPojo> targetVehiclePassList = vehiclePassFormTargetBean.getVehiclePassAllData(vehiclePassTargetForm);
		
		// The column check gets the unconverted lists plus VehiclePassPojo.class.
		AssertUtil.assertColumns(VehiclePassPojo.class,sourceVechilePassList,targetVehiclePassList);	
	}
	
	
	
	
}
