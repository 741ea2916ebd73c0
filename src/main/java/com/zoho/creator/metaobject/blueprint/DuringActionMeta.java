/*
 * Read-only view of a transition's during action: its prompt action, its record prompt action and
 * its record prompt action key rows.
 */
package com.zoho.creator.metaobject.blueprint;

import com.zoho.creator.entitymodel.appcreator.Prompt_Action;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action;
import com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key;

import java.util.Iterator;

public interface DuringActionMeta {

	Prompt_Action getPromptActionEntity();
	Record_Prompt_Action getRecordPromptActionEntity();
	Iterator<Record_Prompt_Action_Key> getRecordPromptActionKeyEntities();
	
}
