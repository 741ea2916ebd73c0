/*
 * Holds one form's ID, table name and the set of its record entities for a run, and answers
 * current-entity queries from that set.
 */
package com.zoho.creator.deluge.live;

import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeForm;

public class LiveFormData implements RunTimeForm {

	Long formID = null;
	/**
	 * The constructor always overwrites this initializer, so the field is null if a null set is
	 * passed in.
	 */
	EntitySet entitySet = new EntitySet();
	String tableName = null;

	LiveFormData(Long formID, String tableName, EntitySet entitySet) {
		this.formID = formID;
		this.entitySet = entitySet;
		this.tableName = tableName;
	}

	public static LiveFormData getInstance(Long formID, String tableName) {
		return getInstance(formID, tableName, new EntitySet());
	}

	public static LiveFormData getInstance(Long formID, String tableName, EntitySet entitySet) {
		return new LiveFormData(formID, tableName, entitySet);
	}

	@Override
	public Long getFormID() {
		return formID;
	}

	@Override
	public Entity getCurrentEntity() {
		return entitySet.getCurrentEntity();
	}

	@Override
	public EntitySet getEntitySet() {
		return entitySet;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	/**
	 * Creates a new set first when the field is null, so adding never throws on a missing set.
	 */
	public void addEntity(Entity entity) {
		if (entitySet != null) {
			entitySet.addEntity(entity);
		} else {
			entitySet = new EntitySet();
			entitySet.addEntity(entity);
		}
	}

}
