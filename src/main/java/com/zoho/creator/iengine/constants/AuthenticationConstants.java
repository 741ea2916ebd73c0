/*
 * Defines AWS signature settings, each with a display label, an API link name and a lookup value.
 */
package com.zoho.creator.iengine.constants;

public class AuthenticationConstants {
	public static enum AWSSignatureConfiguration {
		
		AWS_REGION("AWS Region", "aws_region", "awsregion"),
		AWS_SERVICE_NAME("AWS Service Name", "aws_service_name", "awsservicename");
		
		private String displayName;
		private String name;
		private String apiLinkName;
		
		/**
		 * Argument order differs from field order: AWS_REGION gets value "awsregion" and link name
		 * "aws_region".
		 */
		AWSSignatureConfiguration(String displayName, String apiLinkName, String name) {
			this.name = name;
			this.displayName = displayName;
			this.apiLinkName = apiLinkName;
			
		}
		
		public String getValue() {
			return this.name;
		}
		
		public String getDisplayName() {
			return this.displayName;
		}
		
		public String getApiLinkName() {
			return this.apiLinkName;
		}
		
		/**
		 * Exact, case-sensitive match on getValue only, so "aws_region" yields null, as do null
		 * and unknown input.
		 */
		public static AWSSignatureConfiguration fromValue(String value) {
			
			if(value== null) {
				return null;
			}
			
			for(AWSSignatureConfiguration option : values()) {
				if(option.getValue().equals(value)) {
					return option;
				}
			}
			return null;
		}
		
	}
}
