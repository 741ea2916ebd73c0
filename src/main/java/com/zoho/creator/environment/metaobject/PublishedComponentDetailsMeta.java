package com.zoho.creator.environment.metaobject;

import com.zoho.creator.entitymodel.appcreator.Published_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Reference;

import java.util.Iterator;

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
	 * Returns the iterator object of type Published_Component_Properties for the given publishedCompID
	 * @param publishedCompID
	 * @return Iterator of type Published_Component_Properties
	 */
	Iterator<Published_Component_Properties> getPublishedComponentProperties(Long publishedCompID);

}
