/*
 * Carries a script error as a message key plus an optional line, column and arguments, and turns
 * it into display text on request. A shared property table, read once from a file when the class
 * loads, maps keys to templates with {0}, {1} placeholders. Both getMessage and getOnlyMessage
 * resolve the key and overwrite the stored message with the result, so the key is gone after the
 * first call.
 */
package com.zoho.creator.deluge.exception;

import com.adventnet.appcreator.util.BusinessUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class ApplicationException extends RuntimeException {
	private String message = null;
	/**
	 * Set only by getValueforException when the key is found, so it stays null for keys with no
	 * template.
	 */
	private String exceptionMessage = null;
	private int lineNo = -1;
	private int index = -1;
	private String[] strarr = null;
	private static final String EXCEPTION_URL = BusinessUtil.REBRAND_URL;
	private static final String EXCEPTIONFILEURL = EXCEPTION_URL+"delugeAppException.properties";
	/**
	 * If the file cannot be read, the failure is only logged and this table stays empty, so every
	 * key falls through unresolved.
	 */
	private static Properties prop = new Properties();
	static Logger logger = Logger.getLogger(ApplicationException.class.getName());
	
	static {
		try {
			File f = new File(EXCEPTIONFILEURL);
			try (FileInputStream in = new FileInputStream(f)) {
				prop.load(in);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	
	public ApplicationException(String message) {
		this.message = message;
	}
	public ApplicationException(String message,int lineNo) {
		this.message = message;
		this.lineNo = lineNo;
	}
	public ApplicationException(String message,int lineNo,int index) {
		this.message = message;
		this.lineNo = lineNo;
		this.index = index;
	}
	public ApplicationException(String message,String additionalvar,int lineNo) {
		this.message = message;
		String arr[] = new String[] { additionalvar };
		strarr = arr;
		this.lineNo = lineNo;
	}
	
	public ApplicationException(String message,String additionalvar,int lineNo,int index) {
		this.message = message;
		String arr[] = new String[] { additionalvar };
		strarr = arr;
		this.lineNo = lineNo;
		this.index = index;
	}

	public ApplicationException(String message,String strarr[],int lineNo) {
		this.strarr = strarr;
		this.message = message;
		this.lineNo = lineNo;
	}
	
	public ApplicationException(String message,String strarr[],int lineNo,int index) {
		this.strarr = strarr;
		this.message = message;
		this.lineNo = lineNo;
		this.index = index;
	}
	
	public String getMessage() {
		// A second call looks up the already formatted text, which comes back unchanged unless
		// that text is itself a key.
		message = getValueforException(message, strarr,lineNo,index);
		return message;
	}
	
	public int getLineNumber() {
		return lineNo;
	}
	
	public int getColumnIndex() {
	    return index;
	}

	/**
	 * Returns the key unchanged when it has no template. Example: template "Variable {0} not
	 * found", args ["x"], lineNo 5, index 3 gives "Error at line number: <span>5</span> at column
	 * 3 \n Variable x not found".
	 */
	public String getValueforException(String key, String[] argArr,
			int lineNo,int index) {
		String val = key;
		String tmpVal = val;
		try {
			if (prop.containsKey(val)) {
				val = prop.getProperty(key);
				if (argArr != null) {
					for (int i = 0; argArr != null && i < argArr.length; i++) {
						if (val.contains("{" + i + "}")) {
							// quoteReplacement keeps any $ or \ in an argument literal, and
							// arguments beyond the template's placeholders are skipped.
							val = val.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(argArr[i]));
						}
					}
				}
				String lineNumberSpan = "<span>"+lineNo+"</span>";
				tmpVal = "Error at line number: " + lineNumberSpan;
				// A column of 0 or the default -1 is left out.
				if(index > 0) {
					tmpVal+=" at column "+index;
				}
				tmpVal+=" \n " + val;
				this.exceptionMessage = val;
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return tmpVal;
	}
	
	public String getExceptionMessage() {
		// The result can still be null after this call, when the key has no template.
		if(exceptionMessage == null) {
			getMessage();
		}
		return exceptionMessage;
	}

	private String getErrorMessageAlone(String key, String[] argArr) {
		String val = key;
		try {
			if (prop.containsKey(val)) {
				val = prop.getProperty(key);
				if (argArr != null) {
					for (int i = 0; argArr != null && i < argArr.length; i++) {
						if (val.contains("{" + i + "}")) {
							val = val.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(argArr[i]));
						}
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return val;
	}	
	public String getOnlyMessage() {
		message = getErrorMessageAlone(message, strarr);
		return message;
	}
}
