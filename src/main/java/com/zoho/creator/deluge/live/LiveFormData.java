/*
 * Holds one form's runtime rows: its ID, its table name and an EntitySet of entities. getInstance
 * supplies a fresh set when none is given, addEntity appends to it, and flushEntitySet swaps it
 * for a new one.
 */
package com.zoho.creator.deluge.live;

import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeForm;

public class LiveFormData implements RunTimeForm {

    Long formID;
    EntitySet entitySet;
    String tableName;

    LiveFormData(Long formID, String tableName, EntitySet entitySet) {
        this.formID = formID;
        this.entitySet = entitySet;
        this.tableName = tableName;
    }

    public static LiveFormData getInstance(Long formID, String tableName) {
        return getInstance(formID, tableName, EntitySet.getInstance());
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

	public void addEntity(Entity entity) {
		// The set can be null when built through the three-argument getInstance; one is created
		// when the first entity is added.
		if(entitySet != null) {
			entitySet.addEntity(entity);
		} else {
			entitySet = EntitySet.getInstance();
			entitySet.addEntity(entity);
		}
	}
	
	public void flushEntitySet() {
		// Replaces the set instead of clearing it, so code still holding the old EntitySet from
		// getEntitySet keeps its entities.
		entitySet = EntitySet.getInstance();
	}

}
