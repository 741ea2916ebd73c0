package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class DomainVerificationUtil {
	
	private static final Logger LOGGER =  Logger.getLogger(DomainVerificationUtil.class.getName());
	private static final String CNAME_VERIFICATION_DOMAIN_NAME = BusinessUtil.getRebrandValForKey("cnameVerificationDomainName");
	private static final String HTML_VERIFICATION_FILE  = "/zcp/verifydomain.html";
	private static DirContext ictx;
	
	static {
	    try{
	    	Hashtable<String, String> env = new Hashtable<String, String>();
	    	env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
	    	env.put("com.sun.jndi.dns.timeout.initial", "5000");
	    	env.put("com.sun.jndi.dns.timeout.retries", "1");
	    	ictx = new InitialDirContext(env);
	    } catch(NamingException e) {
	    	LOGGER.log(Level.SEVERE, "Error while initializing the directory context", e);
	    }
	}

	/**
	 * This method is used to verify the domain using CNAME method.
	 * 
	 * If the customer has deployed the application external domain, ask them to add CNAME entry in their
	 * domain pointing to the verification domain to verify their domain.
	 *  		 
	 * @param domainName Domain name to be verified
	 * @param verificationCode Domain verification code
	 * @return return if the domain is verified
	 */
	public static boolean verifyDomainByCNAME(String domainName, String verificationCode) {
		domainName = removeSubdomain(domainName);
		try {
			String[] attributeIds = {"CNAME"};
			Attributes attrs = ictx.getAttributes(verificationCode + "." + domainName, attributeIds);
			Attribute attr = attrs.get("CNAME");
		    if(attr != null && attr.size() > 0) {
		     	NamingEnumeration<?> rows =  attr.getAll();
		    	String value;
		    	while(rows.hasMore())
		    	{
		    		value = (String)rows.next();
		    		if (value.endsWith(".")) {
		    			value = value.substring(0, value.lastIndexOf('.'));
		    		}
		    		if(CNAME_VERIFICATION_DOMAIN_NAME.equals(value)) {
				 		return true;
		    		}
		    	}
		    }
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while verifying domain by CNAME method", e);
		}
		return false;
	}
	
	/**
	 * Returns the path of the HTML verification file.
	 *  		 
	 * @return return hash file path
	 */
	public static String getHTMLFilePath() {
		return HTML_VERIFICATION_FILE;
	}
	
	/**
	 * This method is used to verify the domain using TXT method.
	 * 
	 * If the customer has deployed the application external domain, ask them to add TXT entry in their
	 * domain in DNS setting.
	 *  		 
	 * @param domainName Domain name to be verified
	 * @param verificationCode Domain verification code
	 * @return return if the domain is verified
	 */
	public static boolean verifyDomainByTXT(String domainName, String verificationCode) {
		domainName = removeSubdomain(domainName);
		try
		{
		    String[] attributeIds1 = {"TXT"};
		    Attributes attrs1 = ictx.getAttributes(domainName, attributeIds1);
		    Attribute attr = attrs1.get("TXT");
		    if(attr != null && attr.size() > 0) {
		     	NamingEnumeration<?> rows =  attr.getAll();
		    	String value;
		    	while(rows.hasMore())
		    	{
		    		value = (String)rows.next();
		    		if((verificationCode + "." + CNAME_VERIFICATION_DOMAIN_NAME).equals(value)) {
		    			return true;
		    		}
		    	}
		    }
		    
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while verifying domain by TXT method", e);
		}
		return false;
	}

	/**
	 * This method is used to verify the domain using HTML method.
	 * Generate verification code and create a file with verification code and deploy the file to customer app.
	 *  		 
	 * @param domainName Domain name to be verified
	 * @param verificationCode Domain verification code
	 * @return return if the domain is verified
	 */
	public static boolean verifyDomainByHTML(String domainName, String verificationCode) {
		HttpClientResponse response = null;
		try {
		    String hashFileUrl = "http://" + domainName + HTML_VERIFICATION_FILE;
		    LOGGER.log(Level.SEVERE, "HASHFILEURL :: {0}",new Object[]{hashFileUrl});
		    HttpClientFactory httpClient = HttpClientFactory.getInstance(hashFileUrl, HttpClientFactory.HttpMethod.GET);
		    response = httpClient.execute();
		    String content= response.getResponse();
		    return content.trim().equals(verificationCode);
		} catch (HttpClientException hce) {
		    LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
		    LOGGER.log(Level.SEVERE, "Exception while verifying domain by HTML method", e);
		} finally {
		    HttpClientFactory.closeResource(new Closeable[]{response});
		}
		return false;
	}

	/**
	 * This method is used to generate verification code.
	 *  		 
	 * @param codeLength Length of the verification code
	 * @return return domain verification code
	 */
	public static String getDomainVerificationCode(int codeLength) {
		String chars = "abcdefghijklmnopqrstuvwxyz1234567890";
		final int N = chars.length();
		SecureRandom r = new SecureRandom();
		char[] code = new char[codeLength];
		for (int i = 0; i <  codeLength; i++) {
			int randomInteger = r.nextInt() % N;
			if(randomInteger < 0) {
				randomInteger = -randomInteger;
			}
			code[i] = chars.charAt(randomInteger);
		}
		return new String(code);
	}
	
	/**
	 * This method is used to verify the domain using the 3 methods
	 *  		 
	 * @param domainName Domain name to be verified
	 * @param verificationCode Domain verification code
	 * @return return if the domain is verified
	 */
	public static boolean verifyDomainOwnership(String domainName, String verificationCode) {
		if(verificationCode == null || "".equals(verificationCode.trim())) {
			return false;
		}
		//use all the verification methods
		return verifyDomainByCNAME(domainName, verificationCode) || verifyDomainByTXT(domainName, verificationCode) || verifyDomainByHTML(domainName, verificationCode);
	}
	
	private static String removeSubdomain(String domainName) {
		if(domainName.indexOf(".") == domainName.lastIndexOf(".")) {
			return domainName;
		}
		return domainName.substring(domainName.indexOf(".") + 1);
	}
}
