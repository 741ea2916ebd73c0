package com.zoho.creator.environment.metaobject;

import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty;

import java.util.Iterator;
import java.util.List;

/**
 * Read-only lookups over the published components of one application, by id, by type, or by
 * deletion dependency. The details lookup may throw because it loads further rows.
 */
public interface PublishedComponentMeta {

	/**
	 * Returns the Published_Component entity for the given id and type. 
	 * @param pubCompID - Published Component ID
	 * @param compType - Component Type
	 * @return	Published_Component entity for the given id and type
	 */
	public Published_Component getPublishedComponentEntity(Long pubCompID, Integer compType);
	
	/**
	 * Returns the iterator object of type Published_Component Entity.
	 * @return	Iterator of type Published_Component Entity.
	 */
	public Iterator<Published_Component> getPublishedComponentEntities();

	/**
	 * Returns the Published_Component entity for the given id. 
	 * @param pubCompID - Published Component ID
	 * @return	Published_Component entity for the given id
	 */
	public Published_Component getPublishedComponentEntityFromPublishedCompId(Long pubCompID);

	/**
	 * Returns the iterator object of type Published_Component Entity.
	 * @param publishedPackageDeletedCompIds - Deleted Component IDs
	 * @param comptype - Component Type
	 * @return	Iterator of type Published_Component Entity.
	 */
	public Iterator<Published_Component> getPublishedComponentsForDeletedComps(List<Long> publishedPackageDeletedCompIds, PackageConstants.PackageComponentTypes comptype);

	/**
	 * Returns the PublishedComponentDetailsMeta for the published components.
	 * @return	PublishedComponentDetailsMeta object
	 */
	public PublishedComponentDetailsMeta getPublishedComponentDetailsMeta() throws Exception;

	/**
	 * Returns the list of PublishedComponent ids for the current application 
	 * @return list of PublishedComponent ids 
	 */
	public List<Long> getPublishedComponentIDs();

	/**
	 * Obtains the Deletion Dependency Published Components for the Passed Dependent Component detail/
	 * Returns the Published Component iterator for the Passed Dependency Component Type and Id
	 * @param depcompid
	 * @param depcomptype
	 * @return Iterator of Published Components
	 * @throws Exception
	 */
	public Iterator<Published_Component> getDeletionDepedencyFromComponentIdAndType(Long depcompid, int depcomptype) throws Exception;

	/**
	 * Returns true/false if the same component in the target environment/package has the requested change
	 * @param pubcompid - Published Component Id
	 * @param pcproperty - Published Component Property
	 * @param depCompType - Component Type
	 * @return true/false if the target environment/package has the requested change
	 * @throws Exception
	 */
	public boolean isGivenPropertyEnabled(Long pubcompid, PublishedComponentProperty.PCProperty pcproperty, PackageConstants.PackageComponentTypes depCompType) throws Exception;

	
}
