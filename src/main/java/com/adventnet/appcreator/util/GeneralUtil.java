package com.adventnet.appcreator.util;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralUtil {

	private static final Logger LOGGER = Logger.getLogger(GeneralUtil.class.getName());
	
	/**
	 * Reads the whole file into an array sized to its content. The buffer starts at 32768 bytes
	 * and doubles (65536, 131072, ...) each time a read fills it exactly. Read errors, including a
	 * missing file, are logged and thrown.
	 */
	public static byte[] readFile(String strFile) throws IOException {
		int nSize = 32768;
		byte[] pBuffer = new byte[nSize];
		BufferedInputStream inStream = null;
		int nPos = 0;
		try {
			inStream = new BufferedInputStream(new FileInputStream(strFile),nSize);
			// read() returns -1 at end of stream, which must not reduce the position
			nPos += Math.max(inStream.read(pBuffer, nPos, nSize - nPos), 0);
			while (nPos == nSize) {
				byte[] pTemp = pBuffer;
				nSize *= 2;
				pBuffer = new byte[nSize];
				System.arraycopy(pTemp, 0, pBuffer, 0, nPos);
				nPos += Math.max(inStream.read(pBuffer, nPos, nSize - nPos), 0);
			}
		} 
		catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			throw e;
		} finally {
			if (inStream != null) {
				inStream.close();
			}
		}

		// Nothing read gives an empty array.
		if (nPos == 0) {
			return (new String("")).getBytes();
		}
		byte[] pData = new byte[nPos];
		System.arraycopy(pBuffer, 0, pData, 0, nPos);
		return pData;
	}
	
	/**
	 * Returns a Locale built from the language of the user with the given zuid,
	 * falling back to English.
	 *  
	 * @param userNameZuid
	 * @return  Locale  
	 */
	public static Locale getLocale(String userNameZuid) {
		Locale locale1 = null;
		try {
			// A null or non-numeric zuid throws here and ends in the English fallback.
			Long userNameLong = new Long(userNameZuid);
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			// The current user is reused only when its zuid matches; otherwise the user is looked
			// up by zuid.
			if(user ==null || user.getZuid() != userNameLong){
				user = CreatorIAMUtil.getUserByZuid(userNameLong);
			}
			if (user != null) {
				String lang = user.getLanguage();
				if (lang != null && !lang.equals("")) {
						locale1 = new Locale(lang);
				}
			}
		} catch (Exception iamExcep) {
			LOGGER.log(Level.SEVERE, "Exception" + iamExcep.getMessage(),iamExcep);
		}
		if (locale1 == null) {
			locale1 = new Locale("en");
		}
		return locale1;
	}

	/**
	 * returns message Content with ResourceBundle Value added in place of ResourceBundle Key
	 */
	public static String replaceResourceBundle(String message, Locale locale) {
		String groupString = "";
		StringBuffer sbf = new StringBuffer();
		// Matches ${key} and captures key, with the final dot consuming the closing brace.
		// Example: "Hi ${app.name}!" looks up app.name. The bundle value is inserted literally.
		Pattern pattern = Pattern.compile("\\$\\{([^\\}]*).");
		Matcher matcher = pattern.matcher(message);
		try {
			ResourceBundle zcRb = ResourceBundle.getBundle("AppMessageResources", locale);
			while (matcher.find()) {	
				groupString = matcher.group(1);
				groupString = zcRb.getString(groupString);
				matcher.appendReplacement(sbf,Matcher.quoteReplacement(groupString));
		    }
			matcher.appendTail(sbf);
		} 
		catch (MissingResourceException mre) {
			// A missing bundle or key stops replacing; the rest of the message is kept as is.
			LOGGER.log(Level.SEVERE, "Exception", mre);
			matcher.appendTail(sbf);
		}		
		return sbf.toString();
	}
	

	public static boolean isUserExists(String eMail) 
	{
		boolean userExists = false;
		try
		{
		  IAMProxy proxy = IAMProxy.getInstance();
		  userExists =  proxy.getUserAPI().isEmailExist(eMail);
		}
		catch (IAMException iamExcep) {
			LOGGER.log(Level.SEVERE, "Exception", iamExcep);
		}
		// Any IAMException is reported as the email not existing.
		return userExists;
	 }
	
	public static Hashtable getCurrentUserProps()
	 {
	  // curTicket is an empty string rather than absent when there is no ticket, and curZUID holds
	  // the zuid as a string. A current user must exist.
	  String curTicket = "";    
	  Hashtable curUserProps = new Hashtable();
        if(IAMUtil.getCurrentTicket()!=null)
	     curTicket = IAMUtil.getCurrentTicket();
	  
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
	  long curZUID = user.getZuid();
	  curUserProps.put("curTicket",curTicket);
	  curUserProps.put("curZUID",curZUID+"");
	  return curUserProps;
	 }	
	
	/**
	 * returns message Content with ResourceBundle Value added in place of ResourceBundle Key
	 */
	public static String  replaceResourceBundleKeys(String  message ,Locale locale )
	{
		// Same pattern, bundle and failure behaviour as replaceResourceBundle.
		String groupString = "";
		StringBuffer sbf = new StringBuffer();
		Pattern pattern = Pattern.compile("\\$\\{([^\\}]*).");
		Matcher matcher = pattern.matcher(message);
		try {
			ResourceBundle zcRb = ResourceBundle.getBundle("AppMessageResources", locale);
			while (matcher.find()) {	
				groupString = matcher.group(1);
				groupString = zcRb.getString(groupString);
				matcher.appendReplacement(sbf,Matcher.quoteReplacement(groupString));
			}
			matcher.appendTail(sbf);
		} 
		catch (MissingResourceException mre) {
			LOGGER.log(Level.SEVERE, "Exception", mre);
			matcher.appendTail(sbf);
		}
		return sbf.toString();
	}
}
