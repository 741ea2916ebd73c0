/*
 * Declares read access to Published_Component entities: single lookups by component id and type,
 * by link name and type, or by published-component id, plus listings of ids and entities filtered
 * by component type, by deleted component ids, or by dependency and reference relations.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty.PCProperty;

import java.util.Iterator;
import java.util.List;

public interface PublishedComponentMeta {
	
	public PublishedComponentDetailsMeta getPublishedComponentDetailsMeta() throws Exception;
	
	/**
	 * Overloaded with the link-name form below; both pair the key with an Integer type, while
	 * several other methods take a CreatorComponentType.
	 */
	public Published_Component getPublishedComponentEntity(Long componentid, Integer type);
	
	public Iterator<Published_Component> getPublishedComponentEntities();

	public Published_Component getPublishedComponentEntityFromPublishedCompId(Long publishedCompId);

	public Iterator<Published_Component> getPublishedComponentsForDeletedComps(List<Long> deletedCompIds, CreatorComponentType type);
	
	public List<Long> getPublishedComponentIDs();
	
	/**
	 * Takes the deleted component's type as a plain int, unlike the CreatorComponentType used by
	 * getPublishedComponentsForDeletedComps.
	 */
	public Iterator<Published_Component> getDeletionDepedencyFromComponentIdAndType(Long deletedCompID, int deletedCompType) throws Exception;
	
	public boolean isGivenPropertyEnabled(Long compId, PCProperty isUserDefined, CreatorComponentType type) throws Exception;
	
	public Published_Component getSectionDependency(Long formId,  CreatorComponentType componentType) throws Exception;
	
	public Iterator<Published_Component> getPublishedComponentRefEntriesForPublishedCompID(Long id, CreatorComponentType componentType) throws Exception;

	public List<Long> getPublishedComponentIdsFromComponentType(CreatorComponentType formComponent);
	
	public Published_Component getPublishedComponentEntity(String linkname, Integer type);

}
