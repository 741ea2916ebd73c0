/*
 * Read-only view of one blueprint stage: its row, name, picklist id and the ids of transitions it
 * is a source of.
 */
package com.zoho.creator.metaobject.blueprint;

import com.zoho.creator.entitymodel.appcreator.Blueprint_Stage;

import java.util.Iterator;

public interface StageMeta {

	public Blueprint_Stage getBlueprintStage();

	public String getStageName();

	public Long getPicklistId();

	public Iterator<Long> getTransitionIds();
}
