/*
 * Contract for listing a form's blueprints, optionally by status, checking whether any exist, and
 * finding an id by link name.
 */
package com.zoho.creator.metaobject.form;

import com.zoho.creator.entitymodel.appcreator.Blueprint;

import java.util.Iterator;

public abstract interface FormBlueprintMeta
{
  public abstract Iterator<Blueprint> getBlueprints();
  
  public abstract Iterator<Blueprint> getBlueprints(Boolean status);
  
  public abstract boolean hasBlueprint();
  
  public abstract Long getBlueprintId(String linkName);
}
