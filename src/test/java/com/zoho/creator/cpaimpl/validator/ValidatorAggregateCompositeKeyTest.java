package com.zoho.creator.cpaimpl.validator;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.joinassist.FieldKey;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModuleField;

class ValidatorAggregateCompositeKeyTest {

	@Test
	void sumOnRelationWithTwoFieldMasterKeyIsRejected() throws Exception {
		ZCModuleField relationField = (ZCModuleField) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ZCModuleField.class }, (proxy, method, args) -> {
					switch (method.getName()) {
						case "getFieldType": return ModuleFieldType.SINGLE_VALUE_RELATION;
						case "getModuleId": return 10L;
						default: return null;
					}
				});

		// The assist is built without its constructor, which would look the field up in stored metadata.
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		ComponentFieldAssist assist = (ComponentFieldAssist) unsafe.getClass()
				.getMethod("allocateInstance", Class.class).invoke(unsafe, ComponentFieldAssist.class);
		Field zcField = ComponentFieldAssist.class.getDeclaredField("zcField");
		zcField.setAccessible(true);
		zcField.set(assist, relationField);

		QueryMetaData queryMetaData = new QueryMetaData() {
			@Override
			public ComponentFieldAssist getCompFieldAssist(RecordStore store, ComponentField field) {
				return assist;
			}
		};
		QueryJoinAssist joinAssist = new QueryJoinAssist() {
			@Override
			public List<ComponentField> getValueFields(RecordStore store, FieldKey key) {
				return Arrays.asList(new ModuleField("Key_A"), new ModuleField("Key_B"));
			}
			@Override
			public List<ComponentField> getDisplayFields(RecordStore store, FieldKey key) {
				return null;
			}
			@Override
			public List<ComponentField> getValueAndDisplayFields(RecordStore store, FieldKey key) {
				return null;
			}
		};

		Validator validator = new Validator(new ModuleRecordStore(10L), DataContext.CPA_UNITTEST, joinAssist, queryMetaData);
		AggregateField sum = new AggregateField(new ModuleField("Parent"), AggregateField.Operation.SUM);

		DataValidationException e = assertThrows(DataValidationException.class, () -> validator.validateAggregateField(sum, null));
		assertTrue(e.getMessage().contains("composite master key"), e.getMessage());
	}
}
