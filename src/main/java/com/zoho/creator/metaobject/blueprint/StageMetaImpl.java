/*
 * Wraps one stage's data set, grouped by BlueprintMetaImpl, and answers from those rows only.
 */
package com.zoho.creator.metaobject.blueprint;

import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Blueprint_Stage;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Transition_Source;

import java.util.Iterator;

public class StageMetaImpl implements StageMeta {

	private EntityDataSet eds;

	/**
	 * Package-private: built by BlueprintMetaImpl from the rows grouped under one stage id.
	 */
	StageMetaImpl(EntityDataSet eds) {
		this.eds = eds;
	}

	@Override
	public Blueprint_Stage getBlueprintStage() {
		return (Blueprint_Stage) eds.getEntities("Blueprint_Stage").next();
	}
	
	@Override
	public String getStageName() {
		// The name is the value of the picklist option joined to the stage row, not a column of
		// the stage itself.
		return ((Form_Picklist_Option) eds.getEntities("Form_Picklist_Option").next()).getOptionValue();
	}
	
	@Override
	public Long getPicklistId() {
		return getBlueprintStage().getPicklistId();
	}

	@Override
	public Iterator<Long> getTransitionIds() {

		return new Iterator<Long>() {

			private Iterator<Transition_Source> sourceIterator = eds.getEntities("Transition_Source");

			@Override
			public boolean hasNext() {
				return sourceIterator.hasNext();
			}
			
			@Override
			public Long next() {
				return sourceIterator.next().getTransitionId();
			}
		};
	}
}
