package com.zoho.creator.environment.metaobject;

import com.zoho.creator.entitymodel.appcreator.Published_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Reference;

import java.util.Iterator;
import java.util.List;

/**
 * Read access to reference and property rows, selected by published component id.
 */
public interface PublishedComponentDetailsMeta 
{
	/**
	 * Returns the iterator object of type Published_Component_Reference for the given publishedCompID
	 * @param publishedCompID
	 * @return Iterator of type Published_Component_Reference
	 */
	Iterator<Published_Component_Reference> getPublishedComponentReferenceEntries(Long publishedCompID);

	/**
	 * Returns the ids of the published components that the given published component refers to
	 * @param publishedCompID
	 * @return List of referenced published component ids
	 */
	List<Long> getPublishedComponentReferenceEntriesFromPublishedCompID(Long publishedCompID);

	/**
	 * Returns the iterator object of type Published_Component_Properties for the given publishedCompID
	 * @param publishedCompID
	 * @return Iterator of type Published_Component_Properties
	 */
	Iterator<Published_Component_Properties> getPublishedComponentProperties(Long publishedCompID);

}
