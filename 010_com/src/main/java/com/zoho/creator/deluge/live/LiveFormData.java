/*
 * Holds one form's ID, table name and current entity set so the script engine can read a form at
 * run time. Every factory ends in the three-argument one, and the set can later be grown with
 * addEntity or replaced with flushEntitySet.
 */
package com.zoho.creator.deluge.live;

import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeForm;

public class LiveFormData implements RunTimeForm {

    Long formID;
    EntitySet entitySet;
    String tableName;

    private LiveFormData (Long formID, String tableName, EntitySet entitySet){
        this.formID = formID;
        this.entitySet = entitySet;
        this.tableName = tableName;
    }

    public static LiveFormData getInstance(Long formID, String tableName){
        // Starts the form with whatever EntitySet.getInstance returns, so only the three-argument
        // factory can leave the set null.
        return getInstance(formID, tableName,EntitySet.getInstance());
    }

    public static LiveFormData getInstance(ZCForm form, EntitySet entitySet){
        return getInstance(form.getFormId(), form.getTableName(),entitySet);
    }

    public static LiveFormData getInstance(Long formID, String tableName, EntitySet entitySet){
        return new LiveFormData(formID, tableName, entitySet);
    }

    @Override
    public Long getFormID() {
        return formID;
    }

    @Override
    public Entity getCurrentEntity() {
        // Throws NullPointerException if the form was built with a null set and no entity has been
        // added since.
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
        // A null set is created on the first add, so a form built with a null set still works with
        // addEntity.
        if(entitySet != null){
            entitySet.addEntity(entity);
        } else {
            entitySet = EntitySet.getInstance();
            entitySet.addEntity(entity);
        }
    }

    public void flushEntitySet() {
        // Swaps in a new set rather than clearing the old one, so a reference taken earlier from
        // getEntitySet keeps its old entities.
        this.entitySet = EntitySet.getInstance();
    }
}
