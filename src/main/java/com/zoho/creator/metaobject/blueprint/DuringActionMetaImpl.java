/*
 * Wraps one Record_Prompt_Action row and derives the rest from it: the prompt action comes from
 * its action-id bean, and the key rows are child entities linked by ACTION_ID.
 */
package com.zoho.creator.metaobject.blueprint;

import com.zoho.creator.entitymodel.appcreator.Prompt_Action;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key;

import java.util.Iterator;

public class DuringActionMetaImpl implements DuringActionMeta {

	private Record_Prompt_Action recordPromptAction;
	
	protected DuringActionMetaImpl(Record_Prompt_Action recordPromptAction) {
		this.recordPromptAction = recordPromptAction;
	}
	
	@Override
	public Prompt_Action getPromptActionEntity() {
		return recordPromptAction.getActionIdBean();
	}

	@Override
	public Record_Prompt_Action getRecordPromptActionEntity() {
		return recordPromptAction;
	}

	@Override
	public Iterator<Record_Prompt_Action_Key> getRecordPromptActionKeyEntities() {
		// Matches children on ACTION_ID, the same column the blueprint loader joins these key rows
		// on.
		return recordPromptAction.getChildEntities("Record_Prompt_Action_Key", new String[] {"ACTION_ID"});
	}

}
