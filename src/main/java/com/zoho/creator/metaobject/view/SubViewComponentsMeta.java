package com.zoho.creator.metaobject.view;

import java.util.Collection;

public interface SubViewComponentsMeta {

	/**
	 * This method is used to retrieve the view component id of a subview component id
	 * @param subviewComponentId - The subview component id
	 * @return - The view component id
	 */
	public Long getViewComponentId(Long subviewComponentId);
	
	/**
	 * Returns the view component ids of all subview components loaded for the view.
	 */
	public Collection<Long>getAllViewComponents();
	
}
