/*
 * Wraps one Form_AR_Field entity to answer ARFieldMeta. The entity is handed back as given, and
 * the linked model set ids come from its Form_AR_Field_Model_Set child rows sorted on
 * SEQUENCE_NUMBER, each row turned into its id only as the caller iterates.
 */
package com.zoho.creator.metaobject.formfield;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.appcreator.Form_AR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_AR_Field_Model_Set;

import java.util.Iterator;

public class ARFieldMetaImpl implements ARFieldMeta {

	private Form_AR_Field formARField;

	ARFieldMetaImpl(Form_AR_Field formARField) {
		this.formARField = formARField;
	}

	static ARFieldMeta getInstance(Form_AR_Field formARField) {
		return new ARFieldMetaImpl(formARField);
	}

	@Override
	public Form_AR_Field getFormARFieldEntity() {
		return formARField;
	}

	private Iterator<Form_AR_Field_Model_Set> getModelSetEntities() {
		// Child rows are matched on FORM_COMPONENT_ID. Each getModelSetIds call asks this method
		// for a new iterator, so two callers never share a position in the rows.
		return formARField.getChildEntities("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID",
				new SortColumn(new Column("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER"), true));
	}

	@Override
	public Iterator<Long> getModelSetIds() {
		// Lazy adapter over the linked rows, giving each row's model set id.
		return new Iterator<Long>() {

			private Iterator<Form_AR_Field_Model_Set> iterator = getModelSetEntities();

			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public Long next() {
				return iterator.next().getArModelSetId();
			}
		};
	}
}
