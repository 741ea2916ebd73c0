package com.zoho.creator.packages.v2.util;

import com.zoho.ear.encryptagent.EncryptAgent;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * 
 * 1. Get Default Instance 
 * 2. Get the hash using getSHA256 method 
 * 3. Compare the stored hash with the actual data using
 * 		ValidateSecurityCode.validateFirstLayer()
 */

public class ValidateSecurityCode
{
	private String actualData;
	private String securityCode;
	
	private PackageConstants.EncryptionMethod encyptionMethod = null;
	
	private boolean isValidationPass = false;
	private static final Logger LOGGER = Logger.getLogger(ValidateSecurityCode.class.getName());

	
	public ValidateSecurityCode(String actualData)
	{
		this.actualData = actualData;
	}

	public static ValidateSecurityCode getInstance(String actualData)
	{
		return new ValidateSecurityCode(actualData);
	}

	/*
	 * Verifies the actual data against the security code set through setEncryptedText.
	 */
	public boolean validateFirstLayer() throws Exception
	{
		long millisec = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "Security Code Validation Starts here {0}", millisec);
		// Compares against whatever securityCode currently holds, set by setEncryptedText or by an
		// earlier getSHA256. The outcome is also kept in isValidationPass.
		isValidationPass = EncryptAgent.verifyHash(actualData, securityCode);
		LOGGER.log(Level.SEVERE, "Security Code Validation Time Taken {0}", System.currentTimeMillis() - millisec);
		return isValidationPass;
	}
	
	/*
	 * Generates the hash of the actual data and keeps it as the security code.
	 */
	public String getSHA256() throws Exception
	{
		long millisec = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "Security Code generation Starts here {0}", millisec);
		// Replaces any security code set earlier. Calling this before validateFirstLayer makes the
		// data be checked against its own new hash.
		securityCode = EncryptAgent.getHash(actualData);
		LOGGER.log(Level.SEVERE, "Security Code generation Ends here {0}::: Time Taken::{1}",new Object[]{System.currentTimeMillis(),System.currentTimeMillis() - millisec});
		return securityCode;
	}
	
	/*
	 * 
	 * securityCode -> Encoded Text 
	 */
	public void setEncryptedText(String securityCode)
	{
		this.securityCode = securityCode;
	}
		
	public void setDefaultEncrypt()
	{
		// Only fills in the default when no method is set yet, so repeated calls keep the first
		// value.
		if (encyptionMethod == null)
		{
			encyptionMethod = PackageConstants.EncryptionMethod.DEFAULT_HEX_AES;
		}
	}
	
}
