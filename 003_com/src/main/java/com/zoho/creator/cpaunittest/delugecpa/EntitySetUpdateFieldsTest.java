/*
 * Exercises the DataManager entity-set write path against one seeded employee record. Before each
 * test, a transaction is begun, the employee form is emptied, and one record with empId 1 is
 * persisted with known nickname, file, image, audio, video, date, time and date-time values; after
 * each test the transaction is ended. Each test fetches that record with getFetchSet and
 * getEntitySet, limited to a single field, and writes a new value through the first DelugeEntity.
 * It then closes those resources, reads the form back through DelugeLayerTestUtil, and checks the
 * stored value with compare. Static FormField handles and the app link name are set once for the
 * class and shared by every test.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeTestSanitizer;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Static field handles are filled once by initialize. The date formats and the criteria are
 * instance fields, so each test instance gets its own copies.
 */
public class EntitySetUpdateFieldsTest {
	
	/**
	 * Form descriptor whose component ids are resolved into the FormField handles below. It also
	 * supplies the form id for every clear, fetch and read-back.
	 */
	private static DelugeCPATestApp.EmployeeForm employeeForm;
	
	/**
	 * Resolved in initialize. Tests call getFormCompId on these handles to pick the single field
	 * they write and read back.
	 */
	private static FormField empIdField;
	private static FormField empNickNameField;
	private static FormField empResumeField;
	private static FormField empProfilePhotoField;
	private static FormField empIntroVideoField;
	private static FormField empIntroAudioField;
	private static FormField empProbationEndsOnField;
	private static FormField empDOJField;
	private static FormField empShiftTimeField;
	
	/**
	 * Owned by the instance so that clearFormData and endTransaction, which run around the same
	 * test, call the same helper.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Both patterns put the day first, then the month. Parsing uses the JVM default time zone, as
	 * do the seeding formats in clearFormData, so equal strings give equal instants.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");	
	/**
	 * Example: 18-10-2022 10:30:59 parses to that local instant with zero milliseconds.
	 * assertEquals on two Dates compares their millisecond values, so the stored value must keep
	 * the seconds.
	 */
	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	private final FieldCriteria fieldCriteria = new FieldCriteria(empIdField,1,BasicFieldOperator.EQUAL );
	
	/**
	 * Runs once before any test. It resolves every field handle from the form's component ids and
	 * sets the app link name, which stays in force until removeAppLinkName.
	 */
	@BeforeAll
	public static void initialize() throws Exception
	{
		// Must come first, because each lookup below reads a component id from this instance.
		employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
				
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
		empResumeField = FormField.getInstance(employeeForm.empResume.getId());
		empProfilePhotoField = FormField.getInstance(employeeForm.empProfilePhoto.getId());
		empIntroVideoField = FormField.getInstance(employeeForm.empIntroVideo.getId());
		empIntroAudioField = FormField.getInstance(employeeForm.empIntroAudio.getId());
		empProbationEndsOnField = FormField.getInstance(employeeForm.empProbationEndsOn.getId());
		empDOJField = FormField.getInstance(employeeForm.empDOJ.getId());
		empShiftTimeField = FormField.getInstance(employeeForm.empShiftTime.getId());
		
		// Same link name that clearFormData passes as a literal when emptying the form.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
	}
	
	/**
	 * Runs after all tests of the class and clears the app link name set in initialize.
	 */
	@AfterAll
	public static void removeAppLinkName()
	{
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}
	
	/**
	 * Runs before each test. Every test therefore starts from the same single record, whatever an
	 * earlier test wrote.
	 */
	@BeforeEach
	public void clearFormData() throws Exception
	{
		// Begun before the form is emptied and refilled. endTransaction, run after the test, is
		// the matching call.
		delugeTransactionUtil.beginTransaction();
		DelugeLayerTestUtil.clearFormData("delugecpatestapp", employeeForm.form.getId());
		
		RecordStore empFormRecordStore = new FormRecordStore(employeeForm.form.getId());
		Record empRecord = Record.getInstance(empFormRecordStore);
		// empId 1 is what fieldCriteria matches; changing it here means no fetch or read-back
		// finds the record.
		empRecord.set(empIdField.getFormCompId(), 1L);
		empRecord.set(empNickNameField.getFormCompId(), "TestNickName");
		// File-type seeds join a timestamp and a suffix with a plus sign. The new values in the
		// tests use an underscore suffix, so a written value never equals its seed, even if the
		// timestamps were equal.
		empRecord.set(empResumeField.getFormCompId(), System.currentTimeMillis()+"+Test_File_Path");
		empRecord.set(empProfilePhotoField.getFormCompId(), System.currentTimeMillis()+"+Test_Image_File_Path");
		empRecord.set(empIntroAudioField.getFormCompId(), System.currentTimeMillis()+"+Test_Audio_File_Path");
		empRecord.set(empIntroVideoField.getFormCompId(), System.currentTimeMillis()+"+Test_Video_File_Path");
		// Seeds the date and time tests overwrite: join date 12-10-2022, shift time 08:30:33, and
		// probation end 20-10-2022 11:30:00.
		empRecord.set(empDOJField.getFormCompId(), new SimpleDateFormat("dd-MM-yyyy").parse("12-10-2022"));
		empRecord.set(empShiftTimeField.getFormCompId(), Time.from(8, 30, 33));
		empRecord.set(empProbationEndsOnField.getFormCompId(), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("20-10-2022 11:30:00"));
		WriteTestFormHelper.INSTANCE.fillDefaultValues(empRecord);
		
		// The record must be added to a RecordSet on the same store before it can be persisted.
		RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);
		recordSet.addRecord(empRecord);
		
		// Persisted through the unit-test data context, after the transaction was begun above.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}
	
	/**
	 * JUnit runs this even when the test fails. In that case the failing test never reached its
	 * IS_COMMITTABLE.set call.
	 */
	@AfterEach
	public void endTransaction() throws Exception
	{
		delugeTransactionUtil.endTransaction();
	}
	
	/**
	 * Writes join date 18-10-2022 over the seeded 12-10-2022 and expects the stored date to equal
	 * the parsed instant exactly.
	 */
	@Test
	public void updateDateFieldAllowedValueTest() throws Exception
	{
		Date newValue = dateFormat.parse("18-10-2022");
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		// Limits the entity set to the one field under test. The same list is reused for the
		// read-back, so only that field is fetched there too.
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDOJField.getFormCompId()}));
		
		// Try-with-resources closes the entity, then the entity set, then the DataManager. The
		// read-back below runs only after all three are closed.
		try(DataManager dataManager = new DataManager();)
		{
			// Uses fieldCriteria, so only the seeded empId 1 record can match. The null and 1
			// arguments are passed the same way in every test.
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				// Only the first element is handled. If the iterator is empty or yields an empty
				// Optional, nothing is written and the test goes straight to the read-back.
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						// The entity is closed right after the single setValue, before its set and
						// manager.
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							// Writes the typed value by component id; here it is a Date from
							// dateFormat.
							delugeEntity.setValue(empDOJField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		// Reads the form again through a separate helper, with the same field list and criteria.
		// The two trailing nulls are passed the same way in every test.
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		// compare fails through Assertions if any present record holds another value.
		compare(empDOJField.getFormCompId(),newValue,recordSet);
		
		// Reached only after compare returns, so a failed assertion leaves this flag unset for the
		// test.
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Writes 20-10-2022, the same day as the seeded probation end. As in the allowed-value case,
	 * it expects the stored join date to equal the value written.
	 */
	@Test
	public void updateDateFieldNotAllowedValueTest() throws Exception
	{
		Date newValue = dateFormat.parse("20-10-2022");
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDOJField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empDOJField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets,fieldCriteria,null,null);
		// The expected value is newValue itself, not the seeded 12-10-2022.
		compare(empDOJField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Writes shift time 09:00:00 over the seeded 08:30:33. The check passes when Time.equals
	 * reports the stored value equal to the one written.
	 */
	@Test
	public void updateTimeFieldAllowedValueTest() throws Exception
	{
		Time newValue = Time.from(9, 0, 0);
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empShiftTimeField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empShiftTimeField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		compare(empShiftTimeField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Writes 16:30:00 and, like the 09:00:00 case, expects that value back rather than the seeded
	 * 08:30:33.
	 */
	@Test
	public void updateTimeFieldNotAllowedValueTest() throws Exception
	{
		Time newValue = Time.from(16, 30, 0);
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empShiftTimeField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empShiftTimeField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets,fieldCriteria,null,null);
		compare(empShiftTimeField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Writes probation end 18-10-2022 10:30:59 over the seeded 20-10-2022 11:30:00. With 59
	 * seconds, a stored value without its seconds would differ by 59000 ms and fail compare.
	 */
	@Test
	public void updateDateTimeFieldInAllowedValueTest() throws Exception
	{
		Date newValue = dateTimeFormat.parse("18-10-2022 10:30:59");
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empProbationEndsOnField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets,fieldCriteria,null,null);
		compare(empProbationEndsOnField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Changes only the date part, to 15-10-2022 with a 10:00:00 time, and expects that exact
	 * instant back.
	 */
	@Test
	public void updateDateTimeFieldDateNotINAllowedValueTest() throws Exception
	{
		Date newValue = dateTimeFormat.parse("15-10-2022 10:00:00");
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empProbationEndsOnField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets,fieldCriteria,null,null);
		compare(empProbationEndsOnField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Keeps the date 18-10-2022 but moves the time to 20:00:00, and expects that exact instant
	 * back.
	 */
	@Test
	public void updateDateTimeFieldTimeNotInAllowedValueTest() throws Exception
	{
		Date newValue = dateTimeFormat.parse("18-10-2022 20:00:00");
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empProbationEndsOnField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets,fieldCriteria,null,null);
		compare(empProbationEndsOnField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Combines the date of the date-only case with the time of the time-only case, 15-10-2022
	 * 20:00:00, and expects that exact instant back.
	 */
	@Test
	public void updateDateTimeFieldDateAndTimeNotInAllowedValueTest() throws Exception
	{
		Date newValue = dateTimeFormat.parse("15-10-2022 20:00:00");
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empProbationEndsOnField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		compare(empProbationEndsOnField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Replaces the seeded resume path with a new timestamped string and expects the identical
	 * string back.
	 */
	@Test
	public void updateFileFieldTest() throws Exception
	{
		String newValue = System.currentTimeMillis()+"_New_Test_File_Path";
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empResumeField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empResumeField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		compare(empResumeField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Same check as the resume test, applied to the profile photo field.
	 */
	@Test
	public void updateImageFieldTest() throws Exception
	{
		String newValue = System.currentTimeMillis()+"_New_Test_File_Path";
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empProfilePhotoField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empProfilePhotoField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		compare(empProfilePhotoField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Same check as the resume test, applied to the intro audio field.
	 */
	@Test
	public void updateAudioFieldTest() throws Exception
	{
		String newValue = System.currentTimeMillis()+"_New_Test_File_Path";
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIntroAudioField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empIntroAudioField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		compare(empIntroAudioField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Same check as the resume test, applied to the intro video field.
	 */
	@Test
	public void updateVideoFieldTest() throws Exception
	{
		String newValue = System.currentTimeMillis()+"_New_Test_File_Path";
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIntroVideoField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empIntroVideoField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		compare(empIntroVideoField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Writes null over the seeded resume path. compare then passes only if getValue returns null
	 * for the field.
	 */
	@Test
	public void updateFileFieldNullValueTest() throws Exception
	{
		String newValue = null;
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empResumeField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empResumeField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		compare(empResumeField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Null write to the profile photo field, checked the same way as the resume null case.
	 */
	@Test
	public void updateImageFieldNullValueTest() throws Exception
	{
		String newValue = null;
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empProfilePhotoField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empProfilePhotoField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		compare(empProfilePhotoField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Null write to the intro audio field, checked the same way as the resume null case.
	 */
	@Test
	public void updateAudioFieldNullValueTest() throws Exception
	{
		String newValue = null;
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIntroAudioField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
				
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
					
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empIntroAudioField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
		
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		compare(empIntroAudioField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Null write to the intro video field, checked the same way as the resume null case.
	 */
	@Test
	public void updateVideoFieldNullValueTest() throws Exception
	{
		String newValue = null;
		
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIntroVideoField.getFormCompId()}));
		
		try(DataManager dataManager = new DataManager();)
		{	
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
					
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
						
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empIntroVideoField.getFormCompId(), newValue);
						}
					}
				}
			}
		}
			
		RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
		compare(empIntroVideoField.getFormCompId(),newValue,recordSet);
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Writes the nickname twice through one DataManager, swapping the sanitizer between the
	 * writes. The first write must read back unchanged; the second must read back with Sanitised
	 * appended.
	 */
	@Test
	public void updateWithDiffSanitizerTest() throws Exception
	{		
		String newValue1 = "UpdatedNickName1";
		String newValue2 = "UpdatedNickName2";
				
		List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empNickNameField.getFormCompId()}));
		
		// Built from a formatter, DelugeDataSanitizer and the default persistence options. The
		// first write's expected result therefore rests on this moderator, not on the no-argument
		// constructor used elsewhere.
		DataModerator delugeDataModerator = new DataModerator(new SimpleDataFormatter(),new DelugeDataSanitizer(),CPAUtil.getDefaultPersistenceOptions());
		try(DataManager dataManager = new DataManager(delugeDataModerator);)
		{
			FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria,null,1);
			
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
					
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
							
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empNickNameField.getFormCompId(), newValue1);
						}
					}
				}
			}
					
			// Set after the first entity set is closed and before the second is opened. The second
			// getEntitySet reuses the same fetchSet and DataManager, so only the sanitizer differs
			// between the two writes.
			dataManager.setDelugeDataSanitizer(new DelugeTestSanitizer());	
			
			// Unlike the other tests, both read-backs here run while dataManager is still open.
			RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets,fieldCriteria,null,null);
			compare(empNickNameField.getFormCompId(),newValue1,recordSet);
			
			// A fresh entity set is needed for the second write, since the first was closed with
			// its try block.
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets);)
			{	
				Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
					
				if(entitySetItr.hasNext())
				{
					Optional<DelugeEntity> optionalEntity = entitySetItr.next();
							
					if(optionalEntity.isPresent())
					{
						try(DelugeEntity delugeEntity = optionalEntity.get();)
						{
							delugeEntity.setValue(empNickNameField.getFormCompId(), newValue2);
						}
					}
				}
			}
			
			recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets,fieldCriteria,null,null);
			// Example: UpdatedNickName2 is expected to read back as UpdatedNickName2Sanitised,
			// while UpdatedNickName1 read back unchanged.
			compare(empNickNameField.getFormCompId(),newValue2+"Sanitised",recordSet);
		}
		
		TestTransactionUtil.IS_COMMITTABLE.set(true);
	}
	
	/**
	 * Asserts that every present record in recordSet holds expValue for formCompId, using equals
	 * on expValue. Empty Optionals are skipped, and a set with no present record passes without
	 * any assertion. Under fieldCriteria, only the record seeded by clearFormData can appear.
	 */
	private void compare(Long formCompId,Object expValue,RecordSet recordSet) throws Exception
	{
		Iterator<Optional<Record>> recordItr = recordSet.getRecords();
		
		while(recordItr.hasNext())
		{
			Optional<Record> optionalRecord = recordItr.next();
			
			if(optionalRecord.isPresent())
			{
				Record record = optionalRecord.get();
				// assertEquals treats two nulls as equal, which the null-value tests depend on.
				Assertions.assertEquals(expValue,record.getValue(formCompId),"Value must be same");
			}
		}
	}
}
