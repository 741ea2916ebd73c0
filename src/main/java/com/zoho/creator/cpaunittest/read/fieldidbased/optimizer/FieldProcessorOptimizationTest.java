/*
 * Tests how the criteria transformer optimizes null comparisons, using the shared test app's
 * employee, device, brand, course and teacher forms. Static setup builds form fields that cross
 * lookups (employee to device to brand, and course to teacher). It also forces the device name
 * column to NOT NULL, which the device-name tests rely on. Result tests run a real record query
 * through criteriaTester and compare sorted employee ids. Criteria tests run the transformer
 * directly, then inspect the connection entity's ref record store option and the table and column
 * the generated criteria lands on. When the last join is dropped, the criteria is expected on the
 * lookup's mapping table; otherwise it stays on the referenced form's own or account-level table.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.optimizer;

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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class FieldProcessorOptimizationTest {
	/**
	 * Singleton form descriptors from the shared test app, filled once in initialize; every test
	 * reads link names, ids and form ids from them.
	 */
	private static CPACriteriaTestApp.EmployeeForm employeeForm;
	private static CPACriteriaTestApp.DeviceForm deviceForm;
	private static CPACriteriaTestApp.CourseForm courseForm;
	private static CPACriteriaTestApp.TeacherForm teacherForm;
	private static CPACriteriaTestApp.BrandForm brandForm;

	/**
	 * Lookup from the employee form to the device form with no relationship path, so a null check
	 * on it compares the lookup value itself.
	 */
	private static FormField empDeviceSSLookup;
	/**
	 * Device name reached through the employee's device lookup; setup makes its column NOT NULL.
	 */
	private static FormField empDeviceNameField;
	/**
	 * Brand lookup of the device form, reached through the employee's device lookup; tests use it
	 * both as a criteria field and as the key for the device-to-brand connection entity.
	 */
	private static FormField empDeviceBrandLookup;
	/**
	 * Brand est field two hops away (employee to device to brand); its column is left as is, so
	 * null checks on it are expected to keep the join to the brand form.
	 */
	private static FormField empDeviceBrandEst;
	/**
	 * Subfield of the brand's ambassador composite field, reached over the same two lookups as
	 * empDeviceBrandEst.
	 */
	private static FormField empDeviceBrandAmbassadorFirstName;
	/**
	 * Used only to find the course-to-teacher connection entity in the fields tree, never as a
	 * criteria field.
	 */
	private static FormField courseTeacherLookup;
	/**
	 * City subfield of the teacher's address composite, reached through the course's teacher
	 * lookup.
	 */
	private static FormField courseTeacherAddressCity;

	/**
	 * Runs once before all tests, so every test shares these fields and the altered device name
	 * column.
	 */
	@BeforeAll
	public static void initialize() throws Exception {

		employeeForm = CPACriteriaTestApp.EmployeeForm.getInstance();
		deviceForm = CPACriteriaTestApp.DeviceForm.getInstance();
		courseForm = CPACriteriaTestApp.CourseForm.getInstance();
		teacherForm = CPACriteriaTestApp.TeacherForm.getInstance();
		brandForm = CPACriteriaTestApp.BrandForm.getInstance();

		empDeviceSSLookup = new FormField(employeeForm.employeeDeviceSSLookup.getLinkName());
		// This chained assignment also sets empDeviceNameField, so the assignment right below must
		// stay after it for the device name tests to get the name field.
		empDeviceBrandLookup = empDeviceNameField = new FormField(
				new RelationshipPath(new FormRelation[] { new FormRelation(employeeForm.employeeDeviceSSLookup.getLinkName()) }),
				deviceForm.deviceBrandSSLookup.getLinkName());
		empDeviceNameField = new FormField(
				new RelationshipPath(new FormRelation[] { new FormRelation(employeeForm.employeeDeviceSSLookup.getLinkName()) }),
				deviceForm.deviceName.getLinkName());
		empDeviceBrandEst = new FormField(
				new RelationshipPath(new FormRelation[] { new FormRelation(employeeForm.employeeDeviceSSLookup.getLinkName()),
						new FormRelation(deviceForm.deviceBrandSSLookup.getLinkName()) }),
				brandForm.brandEst.getLinkName());
		// Same two-hop path as empDeviceBrandEst, but built from lookup ids through
		// RelationshipPath.getInstance and FormField.getInstance instead of link names.
		empDeviceBrandAmbassadorFirstName = FormField
				.getInstance(RelationshipPath.getInstance(new Long[] { employeeForm.employeeDeviceSSLookup.getId(), deviceForm.deviceBrandSSLookup.getId() }),
						brandForm.brandAmbassador.getFirstNameId());

		courseTeacherLookup = new FormField(courseForm.courseTeacherSSLookup.getLinkName());
		courseTeacherAddressCity = FormField
				.getInstance(RelationshipPath.getInstance(new Long[] { courseForm.courseTeacherSSLookup.getId() }), teacherForm.teacherAddress.getAddressCity());

		// Must run after deviceForm is set because it reads deviceForm.deviceName's id; the NOT
		// NULL device name tests depend on this column change.
		setDeviceNameColumnNotNull();

	}

	@Test
	public void equalsNullCriteriaOnNotNullColumnResultTest() throws Exception {

		String message = "select employee who has device with device_name = null ref formfield";
		// Employees 4 and 7 have no linked device, so a NOT NULL device name can only be null when
		// the lookup is empty; the list matches the lookup-based test below.
		List<Long> expectedResult = Arrays.asList(4l, 7l);

		// A null value with EQUAL asks for an empty field, not a comparison with a literal.
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceNameField, null, BasicFieldOperator.EQUAL);

		criteriaTester(message, fieldCriteria, expectedResult);

	}

	@Test
	public void equalsNullCriteriaOnNotNullColumnCriteriaTest() throws Exception {

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceNameField, null, BasicFieldOperator.EQUAL);
		// Rooted at the employee form, with a fresh join assist and query metadata so no join
		// state carries over between tests.
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria, new QueryJoinAssistImpl(),
				new QueryMetaData());
		// The flag is set before doTransform runs; the criteria and fields tree are read only
		// afterwards.
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		// The device name path hangs off the employee's device lookup, so its connection entity is
		// looked up by the lookup field rather than by the name field.
		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);

		// Device name is NOT NULL, so "name is null" means the same as "no device linked", and the
		// join to the device form is expected to be dropped.
		Assertions.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

		ZCFormField employeeDeviceSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(employeeForm.employeeDeviceSSLookup.getId());

		// With the join dropped, the null check must sit on the lookup's mapping table; contains
		// is used because the alias only has to include the table name.
		Assertions.assertTrue(criteria.getColumn().getTableAlias().contains(employeeDeviceSSLookup.getMappingTableName()));
		// The checked column is the reference key column of the mapping table, not the device name
		// column.
		Assertions.assertEquals(criteria.getColumn().getColumnName(), employeeDeviceSSLookup.getRelRefPkColumnName());

	}

	@Test
	public void equalsNullCriteriaOnNotNullColumnResultTest1() throws Exception {

		String message = "select employee who has device with device_name = null ref lookup";
		List<Long> expectedResult = Arrays.asList(4l, 7l);

		// A null check directly on the lookup is expected to give the same employees as the device
		// name check above.
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSSLookup, null, BasicFieldOperator.EQUAL);

		criteriaTester(message, fieldCriteria, expectedResult);

	}

	@Test
	public void equalsNullCriteriaOnNotNullColumnCriteriaTest1() throws Exception {

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSSLookup, null, BasicFieldOperator.EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria, new QueryJoinAssistImpl(),
				new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);

		// The same join removal applies when the criteria names the lookup itself.
		Assertions.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

		ZCFormField employeeDeviceSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(employeeForm.employeeDeviceSSLookup.getId());

		Assertions.assertTrue(criteria.getColumn().getTableAlias().contains(employeeDeviceSSLookup.getMappingTableName()));
		Assertions.assertEquals(criteria.getColumn().getColumnName(), employeeDeviceSSLookup.getRelRefPkColumnName());

	}

	@Test
	public void equalsNullCriteriaOnNullableColumnResultTest() throws Exception {

		String message = "select employee who has device with brand with brand_email = null ref formfield";
		// Worked split: 4 and 7 have no device, 2 and 9 have a device with no brand, and 3 has a
		// brand whose est value is empty, so five ids match.
		List<Long> expectedResult = Arrays.asList(2l, 3l, 4l, 7l, 9l);

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandEst, null, BasicFieldOperator.EQUAL);

		criteriaTester(message, fieldCriteria, expectedResult);

	}

	@Test
	public void equalsNullCriteriaOnNullableColumnCriteriaTest() throws Exception {

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandEst, null, BasicFieldOperator.EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria, new QueryJoinAssistImpl(),
				new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceBrandLookup);

		// Brand est can be empty even when a brand is linked, so the device-to-brand join is
		// expected to stay.
		Assertions.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

		ZCFormField brandEst = (ZCFormField) CPAImplUtil.MMB.getFormField(CPACriteriaTestApp.BrandForm.getInstance().brandEst.getId());

		// Because the join stays, the criteria sits on the brand form's own table and column.
		Assertions.assertTrue(criteria.getColumn().getTableAlias().contains(brandEst.getTableName()));
		Assertions.assertEquals(criteria.getColumn().getColumnName(), brandEst.getColumnName());

	}

	@Test
	public void equalsNullCriteriaOnNullableColumnResultTest1() throws Exception {

		String message = "select employee who has device with brand with brand_email = null ref lookup";
		// Compared with the brand est case, employee 3 drops out because their device does link a
		// brand.
		List<Long> expectedResult = Arrays.asList(2l, 4l, 7l, 9l);

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandLookup, null, BasicFieldOperator.EQUAL);

		criteriaTester(message, fieldCriteria, expectedResult);

	}

	@Test
	public void equalsNullCriteriaOnNullableColumnCriteriaTest1() throws Exception {

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandLookup, null, BasicFieldOperator.EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria, new QueryJoinAssistImpl(),
				new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceBrandLookup);

		// Here the null check is on the brand lookup's own value, so the join to the brand form
		// can go.
		Assertions.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

		ZCFormField deviceBrandSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(deviceForm.deviceBrandSSLookup.getId());

		// The criteria moves to the device-to-brand lookup's mapping table, one hop further than
		// in the device lookup tests.
		Assertions.assertTrue(criteria.getColumn().getTableAlias().contains(deviceBrandSSLookup.getMappingTableName()));
		Assertions.assertEquals(criteria.getColumn().getColumnName(), deviceBrandSSLookup.getRelRefPkColumnName());

	}

	@Test
	public void equalsNullCriteriaOnCompositeFieldCriteriaTest() throws Exception {

		FieldCriteria fieldCriteria = new FieldCriteria(courseTeacherAddressCity, null, BasicFieldOperator.EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(courseForm.form.getId()), fieldCriteria, new QueryJoinAssistImpl(),
				new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		// A composite address subfield on the teacher form, checked for the course-to-teacher
		// join, which must stay.
		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(courseTeacherLookup);

		Assertions.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

		ZCFormField teacherAddressCity = (ZCFormField) CPAImplUtil.MMB.getFormField(teacherForm.teacherAddress.getAddressCity());

		// Composite subfields live in an account-level table chosen by the parent group field's
		// component type, so the alias is checked against that table name.
		Assertions.assertTrue(criteria.getColumn().getTableAlias()
				.contains(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(teacherAddressCity.getParentGroupField().getComponentType().getIntValue())));
		Assertions.assertEquals(criteria.getColumn().getColumnName(), teacherAddressCity.getColumnName());

	}

	@Test
	public void notEqualsNullCriteriaOnNotNullColumnResultTest() throws Exception {

		String message = "select employee who has device with device_name != null using ref formfield";
		// The complement of the equal-null list: these 10 ids plus 4 and 7 cover employees 1 to
		// 12.
		List<Long> expectedResult = Arrays.asList(1l, 2l, 3l, 5l, 6l, 8l, 9l, 10l, 11l, 12l);

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceNameField, null, BasicFieldOperator.NOT_EQUAL);

		criteriaTester(message, fieldCriteria, expectedResult);

	}

	@Test
	public void notEqualsNullCriteriaOnNotNullColumnCriteriaTest() throws Exception {

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceNameField, null, BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria, new QueryJoinAssistImpl(),
				new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);

		// NOT_EQUAL null gets the same join removal as EQUAL null on a NOT NULL column.
		Assertions.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

		ZCFormField employeeDeviceSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(employeeForm.employeeDeviceSSLookup.getId());

		Assertions.assertTrue(criteria.getColumn().getTableAlias().contains(employeeDeviceSSLookup.getMappingTableName()));
		Assertions.assertEquals(criteria.getColumn().getColumnName(), employeeDeviceSSLookup.getRelRefPkColumnName());

	}

	@Test
	public void notEqualsNullCriteriaOnNotNullColumnResultTest1() throws Exception {

		String message = "select employee who has device with device_name != null ref lookup";
		List<Long> expectedResult = Arrays.asList(1l, 2l, 3l, 5l, 6l, 8l, 9l, 10l, 11l, 12l);

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSSLookup, null, BasicFieldOperator.NOT_EQUAL);

		criteriaTester(message, fieldCriteria, expectedResult);

	}

	@Test
	public void notEqualsNullCriteriaOnNotNullColumnCriteriaTest1() throws Exception {

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceSSLookup, null, BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria, new QueryJoinAssistImpl(),
				new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);

		Assertions.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

		ZCFormField employeeDeviceSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(employeeForm.employeeDeviceSSLookup.getId());

		Assertions.assertTrue(criteria.getColumn().getTableAlias().contains(employeeDeviceSSLookup.getMappingTableName()));
		Assertions.assertEquals(criteria.getColumn().getColumnName(), employeeDeviceSSLookup.getRelRefPkColumnName());

	}

	@Test
	public void notEqualsNullCriteriaOnNullableColumnResultTest() throws Exception {

		String message = "select employee who has device with brand with brand_email != null ref formfield";
		// The complement of the equal-null brand est list: 7 ids here plus 5 there cover employees
		// 1 to 12.
		List<Long> expectedResult = Arrays.asList(1l, 5l, 6l, 8l, 10l, 11l, 12l);

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandEst, null, BasicFieldOperator.NOT_EQUAL);

		criteriaTester(message, fieldCriteria, expectedResult);

	}

	@Test
	public void notEqualsNullCriteriaOnNullableColumnCriteriaTest() throws Exception {

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandEst, null, BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria, new QueryJoinAssistImpl(),
				new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceBrandLookup);

		// Negation does not change the decision; a nullable brand column still needs the brand
		// join.
		Assertions.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

		ZCFormField brandEst = (ZCFormField) CPAImplUtil.MMB.getFormField(CPACriteriaTestApp.BrandForm.getInstance().brandEst.getId());

		Assertions.assertTrue(criteria.getColumn().getTableAlias().contains(brandEst.getTableName()));
		Assertions.assertEquals(criteria.getColumn().getColumnName(), brandEst.getColumnName());

	}

	@Test
	public void notEqualsNullCriteriaOnNullableColumnResultTest1() throws Exception {

		String message = "select employee who has device with brand with brand_email != null ref lookup";
		// Here 8 ids plus 4 in the equal-null lookup list make 12; employee 3 is included because
		// a brand is linked.
		List<Long> expectedResult = Arrays.asList(1l, 3l, 5l, 6l, 8l, 10l, 11l, 12l);

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandLookup, null, BasicFieldOperator.NOT_EQUAL);

		criteriaTester(message, fieldCriteria, expectedResult);

	}

	@Test
	public void notEqualsNullCriteriaOnNullableColumnCriteriaTest1() throws Exception {

		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandLookup, null, BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria, new QueryJoinAssistImpl(),
				new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceBrandLookup);

		// A not-null check on the brand lookup's value alone needs no brand columns, so the last
		// join is dropped.
		Assertions.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

		ZCFormField deviceBrandSSLookup = (ZCFormField) CPAImplUtil.MMB.getFormField(deviceForm.deviceBrandSSLookup.getId());

		Assertions.assertTrue(criteria.getColumn().getTableAlias().contains(deviceBrandSSLookup.getMappingTableName()));
		Assertions.assertEquals(criteria.getColumn().getColumnName(), deviceBrandSSLookup.getRelRefPkColumnName());

	}

	@Test
	public void notEqualsNullCriteriaOnCompositeFieldCriteriaTest() throws Exception {

		// A three-hop composite subfield (employee to device to brand to ambassador) compared with
		// null.
		FieldCriteria fieldCriteria = new FieldCriteria(empDeviceBrandAmbassadorFirstName, null, BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()), fieldCriteria, new QueryJoinAssistImpl(),
				new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		Criteria criteria = criteriaTransformer.getMickeyCriteria();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		// The entity checked is the device-to-brand link, the last join before the composite
		// subfield table.
		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceBrandLookup);

		// A composite subfield cannot be answered from the lookup's mapping table, so the join
		// stays.
		Assertions.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

		ZCFormField brandAmbassadorFirstName = (ZCFormField) CPAImplUtil.MMB.getFormField(brandForm.brandAmbassador.getFirstNameId());

		Assertions.assertTrue(criteria.getColumn().getTableAlias()
				.contains(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(brandAmbassadorFirstName.getParentGroupField().getComponentType().getIntValue())));
		Assertions.assertEquals(criteria.getColumn().getColumnName(), brandAmbassadorFirstName.getColumnName());

	}

	@Test
	public void updateRefRecordStoreOptionAddLastJoinTest() throws Exception {

		// AND-ed with a real value comparison on device name, which needs device form columns.
		FieldCriteria notEqualToNullLookupCriteria = new FieldCriteria(empDeviceSSLookup, null, BasicFieldOperator.NOT_EQUAL);
		FieldCriteria refFormsFieldNoteEqualToCriteria = new FieldCriteria(empDeviceNameField, "iPhone", BasicFieldOperator.NOT_EQUAL);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()),
				notEqualToNullLookupCriteria.and(refFormsFieldNoteEqualToCriteria), new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);

		// Once any criterion on the same path reads a referenced form column, the join must stay
		// for all of them.
		Assertions.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

	}

	@Test
	public void updateRefRecordStoreOptionNotToRemoveLastJoinTest() throws Exception {

		FieldCriteria refFormsFieldNoteEqualToCriteria = new FieldCriteria(empDeviceNameField, "iPhone", BasicFieldOperator.NOT_EQUAL);
		FieldCriteria notEqualToNullLookupCriteria = new FieldCriteria(empDeviceSSLookup, null, BasicFieldOperator.NOT_EQUAL);

		// OR with the order reversed; the join is still kept, so the outcome does not depend on
		// which criterion comes first.
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()),
				refFormsFieldNoteEqualToCriteria.or(notEqualToNullLookupCriteria), new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);

		Assertions.assertFalse(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

	}

	@Test
	public void doNotUpdateRefRecordStoreOptionToAddLastJoinTest() throws Exception {

		// Both branches compare only the lookup's own value (1 or null), so nothing from the
		// device form is read.
		FieldCriteria notEqualToTrivialValueLookupCriteria = new FieldCriteria(empDeviceSSLookup, 1, BasicFieldOperator.EQUAL);

		FieldCriteria notEqualToNullLookupCriteria = new FieldCriteria(empDeviceSSLookup, null, BasicFieldOperator.EQUAL);

		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(new FormRecordStore(employeeForm.form.getId()),
				notEqualToTrivialValueLookupCriteria.or(notEqualToNullLookupCriteria), new QueryJoinAssistImpl(), new QueryMetaData());
		criteriaTransformer.setIsMSFieldInvolved(false);
		criteriaTransformer.doTransform();
		FormNode criteriaFieldsTree = (FormNode) criteriaTransformer.getCriteriaFieldsTree();

		ConnectionEntity connectionEntity = (ConnectionEntity) criteriaFieldsTree.getFieldNodeForCompField(empDeviceSSLookup);

		// Because neither criterion needs device columns, combining them keeps the join removal.
		Assertions.assertTrue(connectionEntity.getRefRecordStoreOption().toRemoveLastJoin());

	}

	/**
	 * Runs the criteria as a live record query on the employee form and asserts the returned
	 * employee ids equal the expected list, in order.
	 */
	private void criteriaTester(String message, FieldCriteria fieldCriteria, List<Long> expectedResult) throws Exception {

		List<Long> actualResult = new ArrayList<Long>();

		// Always rooted at the employee form, so only employee-rooted criteria can be checked with
		// this helper.
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
		FormFieldSet empFormFields = new FormFieldSet(new String[] { employeeForm.employeeId.getLinkName() });
		recordQuery.addSelectField(empFormFields);
		// Sorting by employee id keeps the result order fixed; the expected lists are written in
		// ascending id order to match.
		recordQuery.addSortField(new SortField(new FormField(employeeForm.employeeId.getLinkName()), true));
		recordQuery.setCriteria(fieldCriteria);
		// Reads from the LIVE data context, so the expected ids depend on the test app's stored
		// records.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(recordQuery);
		Iterator<Optional<Record>> empIterator = recordSet.getRecords();

		Optional<Record> optRecord = null;
		Record empRecord = null;

		while (empIterator.hasNext()) {
			optRecord = empIterator.next();

			// Empty Optionals are skipped and add nothing to the result list.
			if (optRecord.isPresent()) {
				empRecord = optRecord.get();
				// The employee id value is cast to Long; any other type would throw
				// ClassCastException here.
				actualResult.add((Long) empRecord.get(employeeForm.employeeId.getLinkName()));
			}

		}

		// List equality checks order and duplicates too, not just membership.
		Assertions.assertEquals(expectedResult, actualResult, message);
	}

	/**
	 * Makes the device name column NOT NULL in the table metadata so the transformer treats a null
	 * name as meaning no linked device.
	 */
	private static void setDeviceNameColumnNotNull() throws Exception {

		ZCFormField deviceNameField = (ZCFormField) CPAImplUtil.MMB.getFormField(deviceForm.deviceName.getId());

		// The table and column names come from the field's own metadata, so the alter targets
		// exactly the column the criteria uses.
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(deviceNameField.getTableName());

		ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(deviceNameField.getColumnName());

		// Only alters when the column is still nullable, so running the setup again issues no
		// second ALTER.
		if (columnDefinition.isNullable()) {
			AlterTableQuery alQuery = new AlterTableQueryImpl(deviceNameField.getTableName());
			// The fetched definition is changed in place before being passed to modifyColumn.
			columnDefinition.setNullable(false);
			alQuery.modifyColumn(deviceNameField.getColumnName(), columnDefinition);

			// The schema change persists; nothing in this class sets the column back to nullable.
			AppCreatorUtil.getPersistence().alterTable(alQuery);
		}

	}

}
