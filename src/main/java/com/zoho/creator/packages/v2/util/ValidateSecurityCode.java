/*
 * Computes a SHA-256 hex digest of a data string and checks it against an expected security code.
 * The data comes from a constructor, getInstance or setActualListData. The expected code comes
 * from setSecurityCode or setEncryptedText, or from getSHA256, which stores the digest it
 * computes, so a later validateFirstLayer call on unchanged data passes. validateFirstLayer
 * rehashes the current data on every call and logs its timing only when the codes match.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.resource.CodecUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ValidateSecurityCode {

	private String actualData="";
	private String securityCode = "";
	private String securekey = "";

	private PackageConstants.EncryptionMethod encyptionMethod = null;

	/**
	 * Reset to false at the start of each validateFirstLayer call, so it reflects only the most
	 * recent check and never a stale success.
	 */
	private boolean isValidationPass = false;
	
	private static final Logger LOGGER = Logger.getLogger(ValidateSecurityCode.class.getName());

	public  ValidateSecurityCode(String actualData,String securekey)
	{
		this.actualData = actualData;
		this.securekey = securekey;
	}

	public static ValidateSecurityCode getInstance(String actualData, String securekey) {

		return new ValidateSecurityCode(actualData, securekey);
	}

	/**
	 * For data checked against a security code given later through setEncryptedText.
	 */
	public static ValidateSecurityCode getInstance(String actualData) {
		return new ValidateSecurityCode(actualData, "");
	}

	public boolean validateFirstLayer() throws Exception
	{		
		long startingMillis = System.currentTimeMillis();
		
		LOGGER.log(Level.SEVERE, "Security Code Validation Starts here {0}",new Object [] {startingMillis});
		
		// The data is hashed afresh here, so a setActualListData call made after the code was
		// stored is picked up and normally makes the check fail.
		String actual = CodecUtil.sha256Hex(actualData);
		
		isValidationPass = false;
		
		// String.equals is exact and case-sensitive, so an expected code written in a different
		// letter case or with surrounding spaces fails even for the same digest.
		if(securityCode.equals(actual)) {
		
			LOGGER.log(Level.SEVERE, "Security Code Validation Ends here {0}",new Object [] {System.currentTimeMillis()});
			
			LOGGER.log(Level.SEVERE, "Security Code Validation Time Taken {0}",new Object [] {System.currentTimeMillis()-startingMillis});
		
		isValidationPass = true;
		}
		
		return isValidationPass;
	}

	public String getSHA256() throws Exception
	{		
		long startingMillis = System.currentTimeMillis();
		
		LOGGER.log(Level.SEVERE, "Security Code generation Starts here {0}",new Object [] {startingMillis});
		
		String hex = CodecUtil.sha256Hex(actualData);
		// Storing the digest makes the instance self-validating: a following validateFirstLayer on
		// the same data returns true until a setter replaces the code or the data.
		securityCode = hex;
		
		LOGGER.log(Level.SEVERE, "Security Code generation Ends here {0}",new Object [] {System.currentTimeMillis()});
		
		LOGGER.log(Level.SEVERE, "Security Code generation Time Taken {0}",new Object [] {System.currentTimeMillis()-startingMillis});
		
		return securityCode;
	}


	public void setActualListData(String actualListOfData)
	{
		this.actualData = actualListOfData;
	}

	public void setSecurityCode ( String securityCode){
		this.securityCode = securityCode;
	}

	/**
	 * The security code (hash) the actual data is validated against.
	 */
	public void setEncryptedText(String securityCode) {
		this.securityCode = securityCode;
	}

	public void setDefaultEncrypt() 
	{
		//AES is the default
		if (encyptionMethod == null) {

			// The default is applied only when no method is set yet, so a method chosen earlier is
			// kept and repeated calls change nothing.
			encyptionMethod = PackageConstants.EncryptionMethod.DEFAULT_HEX_AES;
			
		}		
	}

}
