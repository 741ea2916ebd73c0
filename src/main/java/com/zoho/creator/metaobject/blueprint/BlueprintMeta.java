/*
 * Read-only view of a blueprint: its row and criteria, its flowchart positions, and lookups of its
 * stages and transitions by id or by picklist id.
 */
package com.zoho.creator.metaobject.blueprint;

import com.zoho.creator.entitymodel.appcreator.Blueprint;

public interface BlueprintMeta {

	public Blueprint getBlueprint();

	public Boolean hasCriteria();

	public Long getCriteriaId();

	public String getChartPositions() throws Exception;

	public StageMeta getStartStage();

	public boolean isStagePresent(Long stageId);

	public StageMeta getStageMeta(Long stageId);

	public StageMeta getStageMetaFromPicklist(Long picklistId);

	public TransitionMeta getTransitionMeta(Long transitionId);
}
