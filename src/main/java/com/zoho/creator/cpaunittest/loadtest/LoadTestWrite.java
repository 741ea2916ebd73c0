/*
 * Fills a load-test application with random data: five forms are emptied, then department,
 * company, device and child records are written and kept in lists, and finally 1000 employee
 * records are built whose lookup and multi-value fields point at those kept records. The
 * constructor must run first, because it initialises the form metadata and the form instances that
 * every insert method reads form and field ids from. Field values come from the fixed lists below,
 * with each field independently left null about one time in fifteen through assignNull. Records
 * are written through the unit-test QueryManager in record sets.
 */
package com.zoho.creator.cpaunittest.loadtest;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.UTConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoadTestWrite {
	
	/**
	 * Holds zero as a Long for the three system columns; the shown methods never read this map.
	 */
	protected Map<String, Object> defaultValueMap = new  HashMap<String,Object>();
	/**
	 * Number of employee records empFormInsert builds, numbered 1 to LIMIT.
	 */
	private static final Integer LIMIT=1000;
	private static final Integer TEN=10;
	private static final Integer TWENTY=20;
	/**
	 * Static and shared by every instance; every insert method calls fillDefaultValues on it for
	 * each new record.
	 */
	private static WriteTestFormHelper writeHelper;
	
	CPALoadTestApp.EmployeeForm emp;
	CPALoadTestApp.DeptForm dept;
	CPALoadTestApp.CompanyForm company;
	CPALoadTestApp.ChildrenForm children;
	CPALoadTestApp.DeviceForm device;
		
	/**
	 * The employee lists are parallel: one random index from 0 to 9 per employee picks the same
	 * column from each, so the values in one record belong together. Each list therefore needs at
	 * least 10 entries.
	 */
	ArrayList<Long> empId=new ArrayList<Long>(Arrays.asList(101L,102L,103L,104L,105L,106L,107L,108L,109L,110L));
	ArrayList<String> empNickName=new ArrayList<String>(Arrays.asList("nickname1","nickname2","nickname3","nickname4","nickname5","nickname6","nickname7","nickname8","nickname9","nickname10"));
	/**
	 * Parsing in a field initializer can throw a checked ParseException, which is why the
	 * constructor declares throws Exception.
	 */
	ArrayList<Date> empDOB=new ArrayList<Date>(Arrays.asList(UTConstants.DATA_FORMATTER.parse("2018.01.10 AD at 12:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.11 AD at 12:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.12 AD at 12:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.13 AD at 12:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.14 AD at 12:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.15 AD at 12:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.16 AD at 12:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.17 AD at 12:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.18 AD at 12:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.19 AD at 12:08:56 PDT")));
	ArrayList<Date> empSession=new ArrayList<Date>(Arrays.asList(UTConstants.DATA_FORMATTER.parse("2018.01.10 AD at 1:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.11 AD at 2:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.12 AD at 3:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.13 AD at 4:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.14 AD at 5:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.15 AD at 6:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.16 AD at 7:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.17 AD at 8:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.18 AD at 9:08:56 PDT"),UTConstants.DATA_FORMATTER.parse("2018.01.19 AD at 10:08:56 PDT")));
	ArrayList<Double> empSalary=new ArrayList<Double>(Arrays.asList(101000d,100002d,100003d,100004d,100005d,100006d,100007d,100008d,100009d,110000d));
	ArrayList<Double> empAssesmentScore=new ArrayList<Double>(Arrays.asList(60d,70d,80d,90d,100d,76d,56d,64d,83d,45d));
	ArrayList<String> empFirstName=new ArrayList<String>(Arrays.asList("Vijay","Tomas","Mark","Bruno","Waldo","Henry","Ford","Walter","Kenny","Lorde"));
	ArrayList<String> empLastName=new ArrayList<String>(Arrays.asList("Sethupathi","Q","A","Okafor","Winston","Write","El","Brown","Smith","Ld"));
	ArrayList<String> empPrefix=new ArrayList<String>(Arrays.asList("Mr","Mr","Mr","Mr","Mr","Mrs","Mrs","Mrs","Mrs","Mrs"));
	ArrayList<String> empAddressFirstLine=new ArrayList<String>(Arrays.asList("11 - Goodown Street","12 - Goodown Street","13 - Goodown Street","14 - Goodown Street","15 - Goodown Street","16 - Goodown Street","17 - Goodown Street","18 - Goodown Street","19 - Goodown Street","20 - Goodown Street"));
	ArrayList<String> empAddressSecondLine=new ArrayList<String>(Arrays.asList("Near Cinema City1","Near Cinema City2","Near Cinema City3","Near Cinema City4","Near Cinema City5","Near Cinema City6","Near Cinema Cit7","Near Cinema Cit8","Near Cinema City9","Near Cinema City10"));
	ArrayList<String> empCity=new ArrayList<String>(Arrays.asList("chennai1","chennai2","chennai3","chennai4","chenna5","chenna6","chenna7","chenna8","chenna9","chennai10"));
	ArrayList<String> empState=new ArrayList<String>(Arrays.asList("TamilNadu1","TamilNadu2","TamilNadu3","TamilNadu4","TamilNadu5","TamilNadu6","TamilNadu7","TamilNadu8","TamilNadu9","TamilNadu10"));
	ArrayList<String> empCountry=new ArrayList<String>(Arrays.asList("India1","India2","India3","India4","India5","India6","India7","India8","India9","India10"));
	ArrayList<String> empPostalCode=new ArrayList<String>(Arrays.asList("600000","600001","600002","600003","600004","600005","600006","600007","600008","600009"));
	ArrayList<String> empLatitude=new ArrayList<String>(Arrays.asList("61111110","61111111","61111112","61111113","61111114","61111115","61111116","61111117","61111118","61111119"));
	ArrayList<String> empLongitude=new ArrayList<String>(Arrays.asList("61111110","61111111","61111112","61111113","61111114","61111115","61111116","61111117","61111118","61111119"));
	/**
	 * These two lists hold 3 entries, which matches the limit of 3 passed to randomElem.
	 */
	ArrayList<String> empCityField=new ArrayList<String>(Arrays.asList("Chennai","Mumbai","Bangalore"));
	ArrayList<String> empColor=new ArrayList<String>(Arrays.asList("Red","Green","Blue"));	
	
	ArrayList<String> deptName=new ArrayList<String>(Arrays.asList("Dev","QA","Support","Sales","Marketting","HR","Admin","Sys-Admin","Tech-Architect","Security"));
	ArrayList<String> deptType=new ArrayList<String>(Arrays.asList("Engg","Engg","Engg","Business","Business","Management","Management","Management","Engg","Management"));
	
	ArrayList<String> companyName=new ArrayList<String>(Arrays.asList("Zoho","CTS","Infosys","Wipro","TCS","Emrites","Airbnb","Google","Microsoft","Facebook"));
	ArrayList<Long> companyRevenue=new ArrayList<Long>(Arrays.asList(100000L, 200000L, 300000L, 400000L, 500000L,600000L,700000L,800000L,900000L,1000000L));
	
	ArrayList<String> hobbyName=new ArrayList<String>(Arrays.asList("Math","Table_Tennis","Shuttle","BasketBall","FootBall"));
	ArrayList<String> foodTimingName=new ArrayList<String>(Arrays.asList("Morning","Afternoon","Night"));
	ArrayList<String> deviceName=new ArrayList<String>(Arrays.asList("IPhone","Mac","Laptop","Monitor","Avaya","Laptop Stand","Foot Rest","Charger","Head Phone","Laptop Bag"));
	ArrayList<String> deviceBrand=new ArrayList<String>(Arrays.asList("Apple","Apple","Dell","Dell","Avaya","Custom","Custom","Apple","Logitech","Custom"));
	
	/**
	 * The 20 children match TWENTY in childrenSubFormInsert and the index limit of 20 used for the
	 * children field.
	 */
	ArrayList<String> childName=new ArrayList<String>(Arrays.asList("child11","child12","child13","child14","child15","child16","child17","child18","child19","child20","child21","child22","child23","child24","child25","child26","child27","child28","child29","child30"));
	ArrayList<Long> childAge=new ArrayList<Long>(Arrays.asList(4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L,18L,19L,20L,21L,22L,23L));
	
	/**
	 * Filled by the insert methods with the records just written, and later used as values for the
	 * employee lookup fields.
	 */
	ArrayList<Record> deptRecords=new ArrayList<Record>();
	ArrayList<Record> companyRecords=new ArrayList<Record>();
	ArrayList<Record> childrenRecords=new ArrayList<Record>();
	ArrayList<Record> deviceRecords=new ArrayList<Record>();
	
	public LoadTestWrite() throws Exception
	{
		defaultValueMap.put("Record_Status", 0l);
		defaultValueMap.put("Modified_User", 0l);
		defaultValueMap.put("Added_User", 0l);
		
		// Must run before the INSTANCE lookups below so that the form and field ids they expose
		// are set.
		CPALoadTestApp.init();
		emp=CPALoadTestApp.EmployeeForm.INSTANCE;
		dept=CPALoadTestApp.DeptForm.INSTANCE;
		company=CPALoadTestApp.CompanyForm.INSTANCE;
		children=CPALoadTestApp.ChildrenForm.INSTANCE;
		device=CPALoadTestApp.DeviceForm.INSTANCE;
	}
	
	/**
	 * Runs the whole load: clears all five forms, writes the referenced forms, then the employees.
	 * The referenced inserts must come first, because randomNull and randomArray read deptRecords,
	 * companyRecords, deviceRecords and childrenRecords by index, and an empty list would throw
	 * IndexOutOfBoundsException.
	 */
	public void empFormInsert() throws Exception
	{
		clearAllRecords();
		deptFormInsert();
		companyFormInsert();
		deviceFormInsert();
		childrenSubFormInsert();
		RecordSet recordSet=RecordSet.getInstance(emp.empFormId); 
		for(int i=1;i<=LIMIT;i++)
		{
			// nextDouble is in [0,1), so id is 0 to 9; for example 0.734 gives 7.34, which is cut
			// to 7.
			int id=(int)((new SecureRandom().nextDouble())*10);			
			Record record=Record.getInstance(emp.empFormId);
			writeHelper.fillDefaultValues(record, emp.empForm);
			// The employee id is the loop counter 1 to 1000, not a value from empId, so ids are
			// unique and never null.
			record.set(emp.empIdId, i);
			record.set(emp.empNickNameId, randomNull(empNickName,id,15));
			record.set(emp.empDOBId, randomNull(empDOB,id,15));
			record.set(emp.empSessionId, randomNull(empSession,id,15));
			record.set(emp.empSalaryId, randomNull(empSalary,id,15));
			record.set(emp.empAssesmentScoreId, randomNull(empAssesmentScore,id,15));
			record.set(emp.empPrefixId, randomNull(empPrefix,id,15));
			record.set(emp.empFirstNameId, randomNull(empFirstName,id,15));
			record.set(emp.empLastNameId, randomNull(empLastName,id,15));
			record.set(emp.empAddressFirstLineId, randomNull(empAddressFirstLine,id,15));
			record.set(emp.empAddressSecondLineId, randomNull(empAddressSecondLine,id,15));
			record.set(emp.empStateId, randomNull(empState,id,15));
			record.set(emp.empPostalCodeId, randomNull(empPostalCode,id,15));
			record.set(emp.empCountryId, randomNull(empCountry,id,15));
			record.set(emp.empLatitudeId, randomNull(empLatitude,id,15));
			record.set(emp.empLongitudeId, randomNull(empLongitude,id,15));
			record.set(emp.empCityId, randomNull(empCity,id,15));
			// Picks one of the 3 entries independently of id, so city and colour don't follow the
			// employee's index.
			record.set(emp.empCityFieldId, randomElem(empCityField,15,3));
			record.set(emp.empColorId, randomElem(empColor,15,3));
			record.set(emp.empDepartmentId, randomNull(deptRecords,id,15));
			record.set(emp.empCompanyId, randomNull(companyRecords,id,15));
			// A list of 1 to 5 hobbies drawn with replacement from 5 names, so one list can repeat
			// a hobby.
			record.set(emp.empHobbiesId, randomArray(hobbyName,15,5,5));
			record.set(emp.empFoodId, randomArray(foodTimingName,15,3,3));
			record.set(emp.empDeviceId, randomArray(deviceRecords,15,10,10));
			// Draws 1 to 10 children by index from all 20 child records, again with replacement,
			// so one child can appear under several employees.
			record.set(emp.empChildrenId, randomArray(childrenRecords,15,20,10));
			recordSet.addRecord(record);
			// persist in batches of 1000 records
			if(i%1000 == 0)
			{
				// Persists the full set and starts a new one, so one RecordSet never grows past
				// 1000 records; with LIMIT at 1000 this runs only once, at i equal to 1000.
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
				recordSet=RecordSet.getInstance(emp.empFormId);
			}
		}
		// Writes whatever remains after the last full batch; with LIMIT at 1000 this is the new
		// set created at i equal to 1000.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * Writes one department per index 0 to 9, in list order. The name is always set, while the
	 * type can be null.
	 */
	public void deptFormInsert() throws Exception
	{
		RecordSet recordSet=RecordSet.getInstance(dept.deptFormId); 
		for(int i=0;i<TEN;i++)
		{
			int id=i;
			Record record=Record.getInstance(dept.deptFormId);
			writeHelper.fillDefaultValues(record, dept.deptForm);
			record.set(dept.deptNameId, deptName.get(id));
			record.set(dept.deptTypeId, randomNull(deptType,id,15));
			recordSet.addRecord(record);
			deptRecords.add(record);
		}
		// The records stay in deptRecords after this call, so the employee lookup refers to these
		// same objects.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * Writes 10 companies in the same way as the departments: the name is always set and the
	 * revenue may be null.
	 */
	public void companyFormInsert() throws Exception
	{
		RecordSet recordSet=RecordSet.getInstance(company.companyFormId); 
		for(int i=0;i<TEN;i++)
		{
			int id=i;	
			Record record=Record.getInstance(company.companyFormId);
			writeHelper.fillDefaultValues(record, company.companyForm);
			record.set(company.companyNameId, companyName.get(id));
			record.set(company.companyRevenueId, randomNull(companyRevenue,id, 15));
			recordSet.addRecord(record);
			companyRecords.add(record);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * Writes 10 devices; each one also goes into deviceRecords for the employees' multi-value
	 * device field.
	 */
	public void deviceFormInsert() throws Exception
	{
		RecordSet recordSet=RecordSet.getInstance(device.deviceFormId); 
		for(int i=0;i<TEN;i++)
		{
			int id=i;		
			Record record=Record.getInstance(device.deviceFormId);
			writeHelper.fillDefaultValues(record, device.deviceForm);
			record.set(device.deviceNameId, deviceName.get(id));
			record.set(device.deviceBrandId, randomNull(deviceBrand,id,15));
			recordSet.addRecord(record);
			deviceRecords.add(record);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * Writes 20 child records, whose names are always set and whose ages can be null, for use in
	 * the employee children field.
	 */
	public void childrenSubFormInsert() throws Exception
	{
		RecordSet recordSet=RecordSet.getInstance(children.childrenFormId); 
		for(int i=0;i<TWENTY;i++)
		{
			int id=i;	
			Record record=Record.getInstance(children.childrenFormId);
			writeHelper.fillDefaultValues(record, children.childrenForm);
			record.set(children.childNameId, childName.get(id));
			record.set(children.childAgeId, randomNull(childAge,id,15));
			recordSet.addRecord(record);
			childrenRecords.add(record);
		}		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * Returns null when (int)(prob*nullProb) is 0, which for nullProb 15 means prob below 1/15.
	 * The index is drawn from 0 to limit-1, so limit must not exceed the list size.
	 */
	public Object randomElem(ArrayList<? extends Object> list, double nullProb, int limit)
	{
		int idx=(int)((new SecureRandom().nextDouble())*limit);
		double prob=(new SecureRandom().nextDouble());
		if((int)(prob*nullProb)==0)
		{
			return null;
		}
		else
		{
			return list.get(idx);
		}		
	}
	
	/**
	 * Returns null with the same chance as assignNull(nullProb); otherwise returns a new list of
	 * random picks from the first limit entries.
	 */
	public List<Object> randomArray(ArrayList<? extends Object> list,double nullProb,int limit,int arrMaxSize)
	{
		List<Object> arr=new ArrayList<>();
		if(assignNull(nullProb))
		{
			return null;
		}
		else
		{
			// Adding 1 gives a size from 1 to arrMaxSize; with arrMaxSize 5, a draw of 0.99 gives
			// 4.95, cut to 4, plus 1 equals 5.
			int size=(int)((new SecureRandom().nextDouble())*arrMaxSize)+1;
			for(int i=0;i<size;i++)
			{
				int idx=(int)((new SecureRandom().nextDouble())*limit);
				arr.add(list.get(idx));
			}
			if(arr.isEmpty())
			{
				return null;
			}
			else
			{
				return arr;
			}			
		}
	}

	/**
	 * Returns the element at index i, or null about one call in chance. Unlike randomElem, the
	 * caller picks the index, which keeps the employee fields parallel.
	 */
	public Object randomNull(ArrayList<? extends Object> list,int i,double chance)
	{
		if(assignNull(chance))
		{
			return null;
		}
		else
		{
			return list.get(i);
		}		
	}
	
	/**
	 * Deletes every record from the five forms before new data is written, so repeated runs don't
	 * pile up rows.
	 */
	public void clearAllRecords() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		mmb = MetaManagerBeanImpl.getInstance();
		
		// Looks the application up by its link name to reach each form's metadata.
		ZCApplication app = mmb.getApplication("cpaloadtest");
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		
		List<Long> formIds = new ArrayList<Long>(Arrays.asList(emp.empFormId, dept.deptFormId, company.companyFormId,
				children.childrenFormId,device.deviceFormId)); 
		
		Iterator<Long> formIdiIterator = formIds.iterator();
		
		while (formIdiIterator.hasNext()) {
			Long formID = formIdiIterator.next();
			// Resolves the component id of each form's ID field, which the delete criteria below
			// need.
			Long componentIdLong = app.getForm(formID).getFormField("ID")
					.getFormComponentId();
			// deletes every record whose ID is not null
			queryManager.delete(formID,
					new FieldCriteria(FormField.getInstance(componentIdLong), null,
							BasicFieldOperator.NOT_EQUAL));
		}		
	}
	
	// true with a chance of about 1 in prob
	public boolean assignNull(double prob)
	{
		// roll is in [0,1), so (int)(roll*prob) is 0 only when roll is below 1/prob: with prob 15,
		// a roll of 0.06 gives 0.9, which returns true, while 0.5 gives 7.5, which returns false.
		// For any prob of 1 or below it always returns true.
		double roll=(new SecureRandom().nextDouble());
		if((int)(roll*prob)==0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}	
}
