/*
 * Wraps an EntitySet as a FormDataHolder tagged ENTITY_SET, with getDataHolder narrowed to return
 * the EntitySet itself.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.deluge.livedata.EntitySet;

public class EntitySetHolder implements FormDataHolder 
{
  EntitySet entitySet;
    
    private EntitySetHolder(EntitySet entitySet) 
    {
      this.entitySet = entitySet;
    }
    
    public static EntitySetHolder getInstance(EntitySet entitySet) 
    {
      return new EntitySetHolder(entitySet);
    }
    @Override
    public DataHolderType getDataHolderType() 
    {
      return DataHolderType.ENTITY_SET;
    }
  
    @Override
    public EntitySet getDataHolder() 
    {
      return entitySet;
    }
}
