/*
 * Holds include and exclude permission lists for an enum type marked with UserPermissionConstant.
 * The lists are assembled by an abstract builder whose self-typed parameter lets subclass builders
 * chain with-calls and get back their own type.
 */
package com.zoho.creator.authz.zqconsumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ZQUserPermissionInfo<T extends Enum<T> & ZQUserConsumerConstants.UserPermissionConstant> {
	
	protected final List<T> includePermissions;
	protected final List<T> excludePermissions;
		
	
	/**
	 * Stores the given lists by reference without copying; being protected, construction goes
	 * through subclasses.
	 */
	protected ZQUserPermissionInfo(List<T> includePermissions, List<T> excludePermissions) {
		
		this.includePermissions = includePermissions;
		this.excludePermissions = excludePermissions;
	}
	
	public List<T> getIncludePermissions() {
		
		return includePermissions;
	}
	
	public List<T> getExcludePermissions() {
		return excludePermissions;
	}
	
	public static abstract class Builder<T extends Enum<T> & ZQUserConsumerConstants.UserPermissionConstant, B extends Builder<T, B>> {
		
		protected List<T> includePermissions;
		
		protected List<T> excludePermissions;
		
		/**
		 * Both lists start empty, so build receives non-null lists even when a with-method was
		 * given null or never called.
		 */
		public Builder() {
			
			includePermissions = new ArrayList<>();
			excludePermissions = new ArrayList<>();
		}
	
		/**
		 * A null collection is ignored, and repeated calls accumulate: [A] and then [B] gives [A,
		 * B].
		 */
		public B withIncludePermissions(Collection<T> includePermissions) {
	    	
			if(includePermissions != null) {
				
				this.includePermissions.addAll(includePermissions);
			}
	    	 
	        return self();
	    }
	    
	    public B withExcludePermissions(Collection<T> excludePermissions) {
	    	
	    	if(excludePermissions != null) {
				
	    		this.excludePermissions.addAll(excludePermissions);
			}
	     
	    	return self();
	    }
	    
	    /**
	     * Subclasses return this, which keeps chained calls typed as the concrete builder.
	     */
	    protected abstract B self();
	    
	    public abstract ZQUserPermissionInfo<T> build();
	}
}
