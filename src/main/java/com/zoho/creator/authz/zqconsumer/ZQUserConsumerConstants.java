/*
 * Groups the integer-coded enums used when decoding queued user data: producer sources,
 * application operations and version-5 permission codes. Each enum stores its code and has a
 * static reverse lookup. The lookup scans values() and returns null for an unknown code, so every
 * caller must check for null.
 */
package com.zoho.creator.authz.zqconsumer;

import com.zoho.creator.authz.user.OrgUser;

public class ZQUserConsumerConstants {
	
	public enum ProducerSource {
		
		ZOHO_CONNECT(1001),
		ZOHO_CLIQ(1002),
		ZOHO_MAIL(1003);
		
		private final int producerType;
		
		ProducerSource(int producerType) {
			
			this.producerType = producerType;
		}
		
		public int getProducerType() {
			
			return this.producerType;
		}
		
		/**
		 * Linear scan over the three sources, for example 1002 gives ZOHO_CLIQ and 999 gives null.
		 */
		static public ProducerSource getProducerSource(int producerType) {
			
			for(ProducerSource producerSource : ProducerSource.values()) {
				
				if(producerType == producerSource.getProducerType()) {
					
					return producerSource;
				}
			}
			
			return null;
		}
	}
	
	public enum ApplicationOperation {
		
	    UPSERT(0),
	    DELETE(1);

	    private final int operationType;

	    ApplicationOperation(int operationType) {
	    	
	        this.operationType = operationType;
	    }

	    public int getOperationType() {
	    	
	        return this.operationType;
	    }
	    
	    static public ApplicationOperation getOperationType(int operationType) {
	    	
	    	for(ApplicationOperation applicationOperation : ApplicationOperation.values()) {
		    		
	    		if(operationType == applicationOperation.getOperationType()) {
		    			
	    			return applicationOperation;
		    	}
	    	}
	    	
	    	return null;
	    }
	}
	
	/**
	 * Empty marker that bounds the generic permission type accepted by ZQUserPermissionInfo and
	 * its builder.
	 */
	public interface UserPermissionConstant{
		
	}
	
	public enum UserV5Permission implements UserPermissionConstant{
		
		/**
		 * Codes are copied from OrgUser.Permission, so incoming permission numbers line up with
		 * the organisation permissions; MANAGE_USER takes the SETUP code.
		 */
		CREATE_APP(OrgUser.Permission.CREATE_APP.getIntValue()),
	    MANAGE_USER(OrgUser.Permission.SETUP.getIntValue()),
	    SUBSCRIPTION(OrgUser.Permission.SUBSCRIPTION.getIntValue());

	    private final int permissionType;

	    UserV5Permission(int permissionType) {
	    	
	        this.permissionType = permissionType;
	    }

	    public int getPermissionType() {
	    	
	        return this.permissionType;
	    }
	    
	    /**
	     * Used by the helper's permission parsing, which drops any code that maps to null here.
	     */
	    static public  UserV5Permission getV5UserPermission(int permissionType) {
	    	
	    	for(UserV5Permission userV5Permission : UserV5Permission.values()) {
		    		
	    		if(permissionType == userV5Permission.getPermissionType()) {
		    			
	    			return userV5Permission;
		    	}
	    	}
	    	
	    	return null;
	    }
	}
}
