/*
 * Static helpers that read a whole file into bytes, pick a user's locale from their language
 * setting, fill ${key} placeholders from the AppMessageResources bundle, and query IAM about
 * users. The methods share only the logger and do not call one another. readFile rethrows its
 * IOException, while getLocale, isUserExists and the placeholder methods log failures and fall
 * back to a default or partial result.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;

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

public class GeneralUtil 
{
	
	private static final Logger LOGGER = Logger.getLogger(GeneralUtil.class.getName());

	public static byte[] readFile(String strFile) throws IOException 
	{
		// Starting buffer size, doubled whenever a read fills the buffer: a 40000-byte file first
		// reads 32768 bytes, then the buffer grows to 65536 keeping those bytes, then the other
		// 7232 are read.
		int nSize = 32768;
		byte pBuffer[] = new byte[nSize];;
		BufferedInputStream inStream = null;
		int nPos = 0;

		try 
		{
			inStream = new BufferedInputStream( new FileInputStream( strFile ), nSize );

			// read() returns -1 at end of stream, which must not shrink the position
			nPos += Math.max(0, inStream.read(pBuffer, nPos, nSize - nPos ));

			// Repeats only while the last read left the buffer exactly full; any shorter read,
			// including end of stream, stops it.
			for ( ; nPos == nSize; nPos += Math.max(0, inStream.read(pBuffer, nPos, nSize - nPos )) ) 
			{
				byte pTemp [] = pBuffer;

				nSize *= 2;
				pBuffer = new byte[nSize];

				System.arraycopy( pTemp, 0, pBuffer, 0, nPos );

			}
		} 
		catch (IOException e) 
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
			throw e;
		}
		finally 
		{
			if (inStream != null)
			{
				inStream.close();
			}
		}

		// An empty file returns a zero-length array without copying.
		if( nPos == 0 )	return "".getBytes();

		byte pData[] = new byte[nPos];

		System.arraycopy( pBuffer, 0, pData, 0, nPos );

		return pData;
	}

	/**
	 * Falls back to English when the id is not a number, no user is found, the language is blank,
	 * or a lookup throws.
	 */
	public static Locale getLocale(String userNameZuid) 
	{
		Locale locale = null;
		try 
		{
			Long userNameLong = new Long(userNameZuid);
			// Reuses the request's current user when its ZUID matches, which spares a lookup.
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			if(user == null || user.getZUID() != userNameLong.longValue())
			{
				user = CreatorUser.getUserByZuid(userNameLong);
			}
			if(user != null) {
				String lang = user.getLanguage();
				if(lang != null && !lang.equals("")){
					locale = new Locale(lang);
				}
			}
		} 
		catch (Exception iamExcep) 
		{
			LOGGER.log(Level.SEVERE,"Exception"+iamExcep.getMessage(),iamExcep);
		}

		if(locale==null)
		{
			locale = new Locale("en");
		}
		return locale;
	}

	/**
	 * Replaces each ${key} with the bundle's text, quoted so that $ and backslash stay literal.
	 * For "Hi ${greet}!" the key is greet, and the closing brace is consumed too. A missing key
	 * stops replacement, and the rest of the message from that placeholder on is appended
	 * unchanged.
	 */
	public static String replaceResourceBundle(String message,Locale locale) 
	{
		String groupString = "";
		StringBuffer sbf = new StringBuffer();
		Pattern pattern = Pattern.compile("\\$\\{([^\\}]*).");
		Matcher matcher = pattern.matcher(message);
		try
		{
			ResourceBundle zcRb = ResourceBundle.getBundle("AppMessageResources",locale);
			while(matcher.find())
			{
				groupString = matcher.group(1);
				groupString = zcRb.getString(groupString);
				matcher.appendReplacement(sbf,Matcher.quoteReplacement(groupString));
			}
			matcher.appendTail(sbf);
		}
		catch(MissingResourceException mre)
		{
			LOGGER.log(Level.SEVERE,"Exception",mre);
			matcher.appendTail(sbf);
		}
		return (sbf.toString());
	}
	/**
	 * An IAMException is logged and reported as false.
	 */
	public static boolean isUserExists(String eMail) {
		boolean userExists = false;
		try {
			IAMProxy proxy = IAMProxy.getInstance();
			userExists = proxy.getUserAPI().isEmailExist(eMail);
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		return userExists;
	}
	/**
	 * The ticket defaults to an empty string when absent. A current user must be set, because its
	 * ZUID is read without a null check.
	 */
	public static Hashtable getCurrentUserProps(){
		String curTicket = "";
		Hashtable curUserProps = new Hashtable();
		if(IAMUtil.getCurrentTicket() != null)
		{
			curTicket = IAMUtil.getCurrentTicket();
		}
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		long curZUID = user.getZUID();
		curUserProps.put("curTicket",curTicket);
		curUserProps.put("curZUID",curZUID+"");
		return curUserProps;
	}
	/**
	 * Does the same substitution as replaceResourceBundle, including its handling of missing keys.
	 */
	public static String replaceResourceBundleKeys(String message,Locale locale) 
	{
		String groupString = "";
		StringBuffer sbf = new StringBuffer();
		Pattern pattern = Pattern.compile("\\$\\{([^\\}]*).");
		Matcher matcher = pattern.matcher(message);
		try
		{
			ResourceBundle zcRb = ResourceBundle.getBundle("AppMessageResources",locale);
			while(matcher.find())
			{
				groupString = matcher.group(1);
				groupString = zcRb.getString(groupString);
				matcher.appendReplacement(sbf,Matcher.quoteReplacement(groupString));
			}
			matcher.appendTail(sbf);
		}
		catch(MissingResourceException mre)
		{
			LOGGER.log(Level.SEVERE,"Exception",mre);
			matcher.appendTail(sbf);
		}
		return (sbf.toString());
	}
}
