/*
 * Carries option-loading flags for a form selection field on top of SelectionFieldParams: whether
 * to fetch only default options, whether field properties may be used, and a loaded-options count.
 */
package com.zoho.creator.cpa.params.fieldoptions;

/**
 * This class is used to represent the form selection field params.
 * 
 */
public class FormSelectionFieldParams extends SelectionFieldParams {
	private boolean fetchDefaultOptionsOnly;
	private boolean useFieldProperties;
        /**
         * Starts at -1 and keeps that value until setLoadedOptionsCount is called.
         */
        private int loadedOptionsCount = -1;
	
	public FormSelectionFieldParams(Long formCompId){
		super(formCompId);
		// Field properties are on by default, and only setNotToUseFieldProperties turns them off;
		// nothing here turns them back on.
		useFieldProperties =true;

	}

	public boolean getFetchDefaultOptionsOnly() {
		return fetchDefaultOptionsOnly;
	}

	public void setFetchDefaultOptionsOnly(boolean fetchDefaultOptionsOnly) {
		this.fetchDefaultOptionsOnly = fetchDefaultOptionsOnly;
	}

	public void setNotToUseFieldProperties() {
		useFieldProperties = false;
	}

	public boolean canUseFieldProperties() {
		return useFieldProperties;
	}
        
        public void setLoadedOptionsCount(int loadedOptionsCount){
            this.loadedOptionsCount = loadedOptionsCount;
        }

        public int getLoadedOptionsCount() {
            return loadedOptionsCount;
        }
}
