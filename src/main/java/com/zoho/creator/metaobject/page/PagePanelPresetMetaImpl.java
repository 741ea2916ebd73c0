/*
 * Loads every panel preset in one query, with its criteria and aggregate-function rows joined in,
 * and wraps each preset entity in its own meta object keyed by preset id. Each wrapper then reads
 * related rows through the preset entity's child lookups keyed on PRESET_ID. Those lookups return
 * the first match or null, so callers must handle a missing child.
 */
package com.zoho.creator.metaobject.page;

import com.zoho.creator.entitymodel.appcreator.Panel_Preset_Direct_Field;
import com.zoho.creator.entitymodel.appcreator.Panel_Preset_Reference_Field;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Aggregate_Function_Panel_Preset;
import com.zoho.creator.entitymodel.appcreator.Page_Panel_Preset;
import com.zoho.creator.entitymodel.appcreator.Page_Panel_Preset_Criteria;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PagePanelPresetMetaImpl implements PagePanelPresetMeta {
	private Page_Panel_Preset pagePanelPreset;

	public PagePanelPresetMetaImpl(Page_Panel_Preset pagePanelPreset) {
		this.pagePanelPreset = pagePanelPreset;
	}
	
	/**
	 * No filter is applied, so the map covers all presets in the table, and an empty table yields
	 * an empty map. If two entities shared a preset id, the later one would replace the earlier in
	 * the map.
	 */
	public static Map<Long,PagePanelPresetMeta> getInstances() throws EntityConstructionException {
		Map<Long,PagePanelPresetMeta> presetMetaMap = new HashMap<>();
		EntityDataSet eds = fetchAllQueries();
		
		Iterator<Page_Panel_Preset> panelPresetIterator = eds.getEntities("Page_Panel_Preset");
		while(panelPresetIterator.hasNext()) {
			Page_Panel_Preset pagePanelPreset = (Page_Panel_Preset) panelPresetIterator.next();
			presetMetaMap.put(pagePanelPreset.getPresetId(), new PagePanelPresetMetaImpl(pagePanelPreset));
		}
		
		return presetMetaMap;
	}
	
	/**
	 * Both joins use the preset id, so criteria and aggregate rows are filled into the dataset
	 * alongside their parent preset. Failures propagate as EntityConstructionException to
	 * getInstances.
	 */
	private static EntityDataSet fetchAllQueries() throws EntityConstructionException {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery;
		
		selectQuery = new SelectQueryImpl(new Table("Page_Panel_Preset"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(Page_Panel_Preset_Criteria.getPresetIdJoin(1));
		selectQuery.addJoin(Aggregate_Function_Panel_Preset.getPresetIdJoin(1));
		
		eds.fill(selectQuery);
		
		return eds;
	}

	@Override
	public Page_Panel_Preset getPagePanelPresetEntity() {
		return pagePanelPreset;
	}

	@Override
	public Page_Panel_Preset_Criteria getPagePanelPresetCriteriaEntity() {
		// Only the first child row is returned even if several criteria rows share the preset id.
		// Null means the preset has none.
		Iterator<Page_Panel_Preset_Criteria> iterator = pagePanelPreset.getChildEntities("Page_Panel_Preset_Criteria", new String[] {"PRESET_ID"});
		
		if (iterator.hasNext()) {
			return (Page_Panel_Preset_Criteria) iterator.next();
		}
		return null;
	}

	@Override
	public Aggregate_Function_Panel_Preset getAggregateFunctionPanelPresetEntity() {
		// Same first-or-null rule as the criteria lookup.
		Iterator<Aggregate_Function_Panel_Preset> iterator = pagePanelPreset.getChildEntities("Aggregate_Function_Panel_Preset", new String[] {"PRESET_ID"});
		
		if (iterator.hasNext()) {
			return (Aggregate_Function_Panel_Preset) iterator.next();
		}
		return null;
	}

	@Override
	public Panel_Preset_Direct_Field getPanelPresetDirectFieldEntity() {
		// Only the first matching row is used. Returns null when the preset has no direct field.
		Iterator<Panel_Preset_Direct_Field> iterator = pagePanelPreset.getChildEntities("Panel_Preset_Direct_Field", new String[] {"PRESET_ID"});
		if (iterator.hasNext()) {
			return (Panel_Preset_Direct_Field) iterator.next();
		}
		return null;
	}

	@Override
	public Panel_Preset_Reference_Field getPanelPresetReferenceFieldEntity() {
		// Same first-or-null rule as the direct field lookup above.
		Iterator<Panel_Preset_Reference_Field> iterator = pagePanelPreset.getChildEntities("Panel_Preset_Reference_Field", new String[] {"PRESET_ID"});
		if (iterator.hasNext()) {
			return (Panel_Preset_Reference_Field) iterator.next();
		}
		return null;
	}
}
