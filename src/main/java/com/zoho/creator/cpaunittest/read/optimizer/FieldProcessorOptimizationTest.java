/*
 * Checks how criteria transformation handles null and not-null comparisons on lookups, and on
 * fields reached through lookups, in the employee, device, brand, course and teacher test forms.
 * Class setup resolves the shared form handles and builds FormField paths. It then makes the
 * device name column not nullable in the database, so the not-null-column cases run against such a
 * column. Result tests run a live RecordQuery through criteriaTester and compare sorted employee
 * ids. Criteria tests run CriteriaTransformer directly and inspect the produced Criteria column
 * and the toRemoveLastJoin option on the lookup's ConnectionEntity.
 */
package com.zoho.creator.cpaunittest.read.optimizer;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.CPACriteriaTestApp;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every test reads the static fields filled by initialize, and no test assigns them, so the tests
 * can run in any order.
 */
public class FieldProcessorOptimizationTest
{

	/**
	 * Form singletons from the shared test app, resolved once in initialize and used for link
	 * names, ids and form ids.
	 */
	private static CPACriteriaTestApp.EmployeeForm employeeForm;
	private static CPACriteriaTestApp.DeviceForm deviceForm;
	private static CPACriteriaTestApp.CourseForm courseForm;
	private static CPACriteriaTestApp.TeacherForm teacherForm;
	private static CPACriteriaTestApp.BrandForm brandForm;

	/**
	 * Fields reached from the employee form, either directly or through its device lookup and then
	 * the device form's brand lookup.
	 */
	private static FormField empDeviceSSLookup;
	private static FormField empDeviceNameField;
	private static FormField empDeviceBrandLookup;
	private static FormField empDeviceBrandEst;
	private static FormField empDeviceBrandAmbassadorFirstName;

	/**
	 * Fields reached from the course form, directly or through its teacher lookup.
	 */
	private static FormField courseTeacherLookup;
	private static FormField courseTeacherAddressCity;

	/**
	 * Runs once before any test. The forms must be loaded first, because both the FormField
	 * construction and setDeviceNameColumnNotNull read them.
	 */
	@BeforeClass
	public static void initialize() throws Exception
	{
		employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
		deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
		courseForm = CPACriteriaTestApp.CourseForm.getInstance();
		teacherForm = CPACriteriaTestApp.TeacherForm.getInstance();
		brandForm = CPACriteriaTestApp.BrandForm.getInstance();

		// The device lookup on the employee form itself, with no relationship path; criteria tests
		// use it as the key for the device connection node.
		empDeviceSSLookup = new FormField(employeeForm.employeeDeviceSSLookup.getLinkName());

		// The device form's brand lookup, reached through a one-hop path from the employee's
		// device lookup. The brand-lookup tests compare against this field and use it as the node
		// key.
		empDeviceBrandLookup = empDeviceNameField = new FormField(new RelationshipPath(new FormRelation[] { new FormRelation(employeeForm.employeeDeviceSSLookup.getLinkName()) }), deviceForm.deviceBrandSSLookup.getLinkName());

		// The device name field, reached through the same one-hop path; this is the column that
		// setDeviceNameColumnNotNull makes not nullable.
		empDeviceNameField = new FormField(new RelationshipPath(new FormRelation[] { new FormRelation(employeeForm.employeeDeviceSSLookup.getLinkName()) }), deviceForm.deviceName.getLinkName());

		// A two-hop path, employee to device to brand, ending at the brand form's est field, whose
		// column stays nullable.
		empDeviceBrandEst = new FormField(new RelationshipPath(new FormRelation[] { new FormRelation(employeeForm.employeeDeviceSSLookup.getLinkName()), new FormRelation(deviceForm.deviceBrandSSLookup.getLinkName()) }), brandForm.brandEst.getLinkName());

		// The same two-hop path, built from lookup ids instead of link names, ending at the
		// first-name subfield of the brand ambassador composite field.
		empDeviceBrandAmbassadorFirstName = FormField.getInstance(RelationshipPath.getInstance(new Long[]
		{ employeeForm.employeeDeviceSSLookup.getId(), deviceForm.deviceBrandSSLookup.getId() }), brandForm.brandAmbassador.getFirstNameId());

		courseTeacherLookup = new FormField(courseForm.courseTeacherSSLookup.getLinkName());

		// A one-hop id path from the course's teacher lookup to the city subfield of the teacher
		// address composite field.
		courseTeacherAddressCity = FormField.getInstance(RelationshipPath.getInstance(new Long[]
		{ courseForm.courseTeacherSSLookup.getId() }), teacherForm.teacherAddress.getAddressCity());

		// Runs after the forms are loaded, because it reads deviceForm.
		setDeviceNameColumnNotNull();

	}

	/**
	 * The device name column is not nullable, so a null device name can only come from an employee
	 * with no device. The expected ids 4 and 7 therefore match
	 * equalsNullCriteriaOnNotNullColumnResultTest1, which tests the lookup itself.
	 */
	@Test
	public void equalsNullCriteriaOnNotNullColumnResultTest() throws Exception
	{

		String message = "select employee who has device with device_name = null ref formfield";
		List<Long> expectedResult = Arrays.asList(4L, 7L);
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceNameField, (Object) null, BasicFieldOperator.EQUAL);
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * Expects the null check on the not-null device name to be moved onto the device lookup. The
	 * join to the device table is marked removable, and the criteria column becomes the
	 * referenced-pk column of the lookup's mapping table.
	 */
	@Test
	public void equalsNullCriteriaOnNotNullColumnCriteriaTest() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceNameField, (Object) null, BasicFieldOperator.EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria,
		new QueryJoinAssistImpl(), new QueryMetaData());
		// Each criteria test sets this flag before doTransform, and reads the transformed criteria
		// and field tree only after doTransform has run.
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		// The connection node is looked up by the lookup field, not by the device name field that
		// the criteria names.
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);
		Assert.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
		ZCFormField employeeDeviceSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(employeeForm.employeeDeviceSSLookup.getId());
		// The assertion only requires the alias to include the mapping table name, not to equal
		// it.
		Assert.assertTrue(criteria.getColumn().getTableAlias().contains(employeeDeviceSSLookup.getMappingTableName()));
		Assert.assertEquals(criteria.getColumn().getColumnName(), employeeDeviceSSLookup.getRelRefPkColumnName());
	}

	/**
	 * Tests the lookup being null directly; the expected ids are the same 4 and 7 as in the
	 * device-name case.
	 */
	@Test
	public void equalsNullCriteriaOnNotNullColumnResultTest1() throws Exception
	{
		String message = "select employee who has device with device_name = null ref lookup";
		List<Long> expectedResult = Arrays.asList(4L, 7L);
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSSLookup, (Object) null, BasicFieldOperator.EQUAL);
		criteriaTester(message, fieldCriteria, expectedResult);
	}
	
	/**
	 * The assertions match equalsNullCriteriaOnNotNullColumnCriteriaTest, so a null check on the
	 * lookup and one on a not-null column behind it give the same transformed criteria.
	 */
	@Test
	public void equalsNullCriteriaOnNotNullColumnCriteriaTest1() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSSLookup, (Object) null, BasicFieldOperator.EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria,
		new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);
		Assert.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
		ZCFormField employeeDeviceSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(employeeForm.employeeDeviceSSLookup.getId());
		Assert.assertTrue(criteria.getColumn().getTableAlias().contains(employeeDeviceSSLookup.getMappingTableName()));
		Assert.assertEquals(criteria.getColumn().getColumnName(), employeeDeviceSSLookup.getRelRefPkColumnName());
	}

	/**
	 * The expected ids are 2, 3, 4, 7 and 9. Id 3 is absent from the brand-lookup-null test, so
	 * employee 3 has a brand whose est value is null. Ids 4 and 7, which have no device, still
	 * match.
	 */
	@Test
	public void equalsNullCriteriaOnNullableColumnResultTest() throws Exception
	{
		String message = "select employee who has device with brand with brand_email = null ref formfield";
		List<Long> expectedResult = Arrays.asList(2L, 3L, 4L, 7L, 9L);
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandEst, (Object) null, BasicFieldOperator.EQUAL);
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * The est column is nullable, so the join to the brand table is kept (toRemoveLastJoin false),
	 * and the criteria stays on the brand table's own est column.
	 */
	@Test
	public void equalsNullCriteriaOnNullableColumnCriteriaTest() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandEst, (Object) null, BasicFieldOperator.EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria,
		new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		// The node is keyed by the device-brand lookup, which is the last hop before the brand
		// table.
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceBrandLookup);
		Assert.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
		ZCFormField brandEst = (ZCFormField) CPAImplUtil.MMB.getFormField(CPACriteriaTestApp.BrandForm.getInstance().brandEst.getId());
		Assert.assertTrue(criteria.getColumn().getTableAlias().contains(brandEst.getTableName()));
		Assert.assertEquals(criteria.getColumn().getColumnName(), brandEst.getColumnName());
	}

	/**
	 * The expected ids are 2, 4, 7 and 9. Ids 4 and 7 have no device, so the brand lookup reached
	 * through that missing device also reads as null.
	 */
	@Test
	public void equalsNullCriteriaOnNullableColumnResultTest1() throws Exception
	{
		String message = "select employee who has device with brand with brand_email = null ref lookup";
		List<Long> expectedResult = Arrays.asList(2L, 4L, 7L, 9L);
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandLookup, (Object) null, BasicFieldOperator.EQUAL);
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * Here the criteria names the brand lookup itself, so the last join is removable. The check
	 * lands on the referenced-pk column of the device-brand lookup's mapping table.
	 */
	@Test
	public void equalsNullCriteriaOnNullableColumnCriteriaTest1() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandLookup, (Object) null, BasicFieldOperator.EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria,
		new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceBrandLookup);
		Assert.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
		ZCFormField deviceBrandSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(deviceForm.deviceBrandSSLookup.getId());
		Assert.assertTrue(criteria.getColumn().getTableAlias().contains(deviceBrandSSLookup.getMappingTableName()));
		Assert.assertEquals(criteria.getColumn().getColumnName(), deviceBrandSSLookup.getRelRefPkColumnName());
	}

	/**
	 * A null check on a composite subfield keeps the join to the teacher form. The column's table
	 * alias must contain the account-level table name chosen by the component type of the address
	 * group field, and the column is the city subfield's column.
	 */
	@Test
	public void equalsNullCriteriaOnCompositeFieldCriteriaTest() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(courseTeacherAddressCity, (Object) null, BasicFieldOperator.EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(courseForm.form.getId()), fieldCriteria,
		new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(courseTeacherLookup);
		Assert.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
		ZCFormField  teacherAddressCity = (ZCFormField) CPAImplUtil.MMB.getFormField(teacherForm.teacherAddress.getAddressCity());
		Assert.assertTrue(criteria.getColumn().getTableAlias().contains(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(teacherAddressCity.getParentGroupField().getComponentType().getIntValue())));
		Assert.assertEquals(criteria.getColumn().getColumnName(), teacherAddressCity.getColumnName());
	}	
	
	/**
	 * The expected ids are all of 1 to 12 except 4 and 7, exactly the complement of the equal-null
	 * result for the same field.
	 */
	@Test
	public void notEqualsNullCriteriaOnNotNullColumnResultTest() throws Exception
	{
		String message = "select employee who has device with device_name != null using ref formfield";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 6L, 8L, 9L, 10L, 11L, 12L);
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceNameField, (Object) null, BasicFieldOperator.NOT_EQUAL);
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * NOT_EQUAL is rewritten the same way as EQUAL: the join is removable, and the check sits on
	 * the lookup mapping table's referenced-pk column.
	 */
	@Test
	public void notEqualsNullCriteriaOnNotNullColumnCriteriaTest() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceNameField, (Object) null, BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria,
		new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);
		Assert.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
		ZCFormField employeeDeviceSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(employeeForm.employeeDeviceSSLookup.getId());
		Assert.assertTrue(criteria.getColumn().getTableAlias().contains(employeeDeviceSSLookup.getMappingTableName()));
		Assert.assertEquals(criteria.getColumn().getColumnName(), employeeDeviceSSLookup.getRelRefPkColumnName());
	}

	/**
	 * Tests the lookup against null directly; the expected ids are the same ten as in the
	 * device-name case.
	 */
	@Test
	public void notEqualsNullCriteriaOnNotNullColumnResultTest1() throws Exception
	{
		String message = "select employee who has device with device_name != null ref lookup";
		List<Long> expectedResult = Arrays.asList(1L, 2L, 3L, 5L, 6L, 8L, 9L, 10L, 11L, 12L);
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSSLookup, (Object) null, BasicFieldOperator.NOT_EQUAL);
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * The assertions are identical to the device-name NOT_EQUAL criteria test, and the rewrite
	 * target is again the employee device lookup's mapping table.
	 */
	@Test
	public void notEqualsNullCriteriaOnNotNullColumnCriteriaTest1() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSSLookup, (Object) null, BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria,
		new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);
		Assert.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
		ZCFormField employeeDeviceSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(employeeForm.employeeDeviceSSLookup.getId());
		Assert.assertTrue(criteria.getColumn().getTableAlias().contains(employeeDeviceSSLookup.getMappingTableName()));
		Assert.assertEquals(criteria.getColumn().getColumnName(), employeeDeviceSSLookup.getRelRefPkColumnName());
	}

	/**
	 * The expected ids 1, 5, 6, 8, 10, 11 and 12 are the complement within 1 to 12 of the est
	 * equal-null result 2, 3, 4, 7 and 9.
	 */
	@Test
	public void notEqualsNullCriteriaOnNullableColumnResultTest() throws Exception
	{
		String message = "select employee who has device with brand with brand_email != null ref formfield";
		List<Long> expectedResult = Arrays.asList(1L, 5L, 6L, 8L, 10L, 11L, 12L);
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandEst, (Object) null, BasicFieldOperator.NOT_EQUAL);
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * For the nullable est column, NOT_EQUAL null also keeps the brand join and stays on the brand
	 * table's est column.
	 */
	@Test
	public void notEqualsNullCriteriaOnNullableColumnCriteriaTest() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandEst, (Object) null, BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria,
		new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceBrandLookup);
		Assert.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
		ZCFormField brandEst = (ZCFormField) CPAImplUtil.MMB.getFormField(CPACriteriaTestApp.BrandForm.getInstance().brandEst.getId());
		Assert.assertTrue(criteria.getColumn().getTableAlias().contains(brandEst.getTableName()));
		Assert.assertEquals(criteria.getColumn().getColumnName(), brandEst.getColumnName());
	}

	/**
	 * Id 3 appears here but not in the est not-equal test, because employee 3 has a brand set
	 * while that brand's est is null.
	 */
	@Test
	public void notEqualsNullCriteriaOnNullableColumnResultTest1() throws Exception
	{
		String message = "select employee who has device with brand with brand_email != null ref lookup";
		List<Long> expectedResult = Arrays.asList(1L, 3L, 5L, 6L, 8L, 10L, 11L, 12L);
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandLookup, (Object) null, BasicFieldOperator.NOT_EQUAL);
		criteriaTester(message, fieldCriteria, expectedResult);
	}

	/**
	 * The criteria names the device-brand lookup, so the brand join is removable and the check
	 * moves to that lookup's mapping table.
	 */
	@Test
	public void notEqualsNullCriteriaOnNullableColumnCriteriaTest1() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandLookup, (Object) null, BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria,
		new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceBrandLookup);
		Assert.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
		ZCFormField deviceBrandSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(deviceForm.deviceBrandSSLookup.getId());
		Assert.assertTrue(criteria.getColumn().getTableAlias().contains(deviceBrandSSLookup.getMappingTableName()));
		Assert.assertEquals(criteria.getColumn().getColumnName(), deviceBrandSSLookup.getRelRefPkColumnName());
	}

	/**
	 * A composite subfield two hops away keeps the brand join on the device-brand connection. The
	 * criteria sits in the account-level table for the ambassador group field's component type, on
	 * the first-name column.
	 */
	@Test
	public void notEqualsNullCriteriaOnCompositeFieldCriteriaTest() throws Exception
	{
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandAmbassadorFirstName, (Object) null, BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria,
		new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceBrandLookup);
		Assert.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
		ZCFormField  brandAmbassadorFirstName = (ZCFormField) CPAImplUtil.MMB.getFormField(brandForm.brandAmbassador.getFirstNameId());
		Assert.assertTrue(criteria.getColumn().getTableAlias().contains(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(brandAmbassadorFirstName.getParentGroupField().getComponentType().getIntValue())));
		Assert.assertEquals(criteria.getColumn().getColumnName(), brandAmbassadorFirstName.getColumnName());
	}
	
	/**
	 * The lookup not-null check is ANDed with a device name comparison, which needs a device-table
	 * column. The removal that the lookup criterion alone would allow ends up off.
	 */
	@Test
	public void updateRefRecordStoreOptionAddLastJoinTest() throws Exception
	{
		FieldCriteria notEqualToNullLookupCriteria = new FieldCriteria(empDeviceSSLookup, null, BasicFieldOperator.NOT_EQUAL);
		FieldCriteria refFormsFieldNoteEqualToCriteria = new FieldCriteria(empDeviceNameField, "iPhone", BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), notEqualToNullLookupCriteria.and(refFormsFieldNoteEqualToCriteria), new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity  connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);
		Assert.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
	}	
	
	/**
	 * The same two criteria in the other order, joined by OR, also leave the join in place, so the
	 * outcome depends neither on order nor on the connective.
	 */
	@Test
	public void updateRefRecordStoreOptionNotToRemoveLastJoinTest() throws Exception
	{
		FieldCriteria refFormsFieldNoteEqualToCriteria = new FieldCriteria(empDeviceNameField, "iPhone", BasicFieldOperator.NOT_EQUAL);
		FieldCriteria notEqualToNullLookupCriteria = new FieldCriteria(empDeviceSSLookup, null, BasicFieldOperator.NOT_EQUAL);		
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), refFormsFieldNoteEqualToCriteria.or(notEqualToNullLookupCriteria), new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);
		Assert.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
	}

	/**
	 * Both criteria compare the lookup itself, to the value 1 and to null, joined by OR. No
	 * device-table column is needed, so the last join stays removable.
	 */
	@Test
	public void doNotUpdateRefRecordStoreOptionToAddLastJoinTest() throws Exception
	{
		FieldCriteria notEqualToTrivialValueLookupCriteria = new FieldCriteria(empDeviceSSLookup, 1, BasicFieldOperator.EQUAL);
		FieldCriteria notEqualToNullLookupCriteria = new FieldCriteria(empDeviceSSLookup, null, BasicFieldOperator.EQUAL);		
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), notEqualToTrivialValueLookupCriteria.or(notEqualToNullLookupCriteria), new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();
		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);
		Assert.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());
	}
	
	/**
	 * Runs the criteria as a live query on the employee form and asserts that the employee ids it
	 * returns equal the expected list.
	 */
	private void criteriaTester(String message, FieldCriteria fieldCriteria, List<Long> expectedResult) throws Exception
	{
		List<Long> actualResult = new ArrayList<Long>();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		// Only the employee id is selected, because it is the one value read back from each
		// record.
		FormFieldSet empFormFields = new FormFieldSet(new String[] { employeeForm.employeeId.getLinkName() });
		recordQuery.addSelectField(empFormFields);
		// List equality depends on order, so sorting on employee id is what lets the sorted
		// expected lists, for example 4 then 7, compare equal.
		recordQuery.addSortField(new SortField(new FormField(employeeForm.employeeId.getLinkName()), true));
		recordQuery.setCriteria(fieldCriteria);
		// Uses the LIVE data context, so the result depends on the test app's stored employee,
		// device and brand records.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIterator = recordSet.getRecords();
		while (empIterator.hasNext())
		{
			Optional<Record> optRecord = empIterator.next();
			// Empty Optionals are skipped, so they add nothing to the actual list and cannot be
			// matched against expected ids.
			if (optRecord.isPresent())
			{
				Record empRecord = optRecord.get();
				// The id value must be a Long, or the cast throws and the test fails.
				actualResult.add((Long) empRecord.get(employeeForm.employeeId.getLinkName()));
			}
		}
		Assert.assertEquals(message, expectedResult, actualResult);
	}

	/**
	 * Makes the device name column not nullable in the database schema, if it is not already, so
	 * the not-null-column cases have such a column to run against.
	 */
	private static void setDeviceNameColumnNotNull() throws Exception
	{
		// Resolves the physical table and column behind the device name field through the form
		// field metadata.
		ZCFormField deviceNameField = (ZCFormField) CPAImplUtil.MMB.getFormField(deviceForm.deviceName.getId());
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(deviceNameField.getTableName());
		ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(deviceNameField.getColumnName());
		// The alter runs only when the column is still nullable, so later runs that find it
		// already not nullable do nothing.
		if (columnDefinition.isNullable())
		{
			AlterTableQuery alQuery = new AlterTableQueryImpl(deviceNameField.getTableName());
			// The nullable flag is changed on the fetched column definition, and that same
			// definition is handed to modifyColumn as the new column shape.
			columnDefinition.setNullable(false);
			alQuery.modifyColumn(deviceNameField.getColumnName(), columnDefinition);
			AppCreatorUtil.getPersistence().alterTable(alQuery);
		}
	}
	
}
