/*
 * A runtime exception that carries an ErrorCode and an optional map of details, and whose
 * getMessage starts with the code's name and adds each detail entry. The two enums of codes look
 * up their default message text by constant name in a properties file. That file is read once from
 * the config directory when the nested holder class is first used. If the file is absent, every
 * message is null, and any load error is rethrown wrapped in a RuntimeException.
 */
package com.zoho.creator.functionbean.exception;

import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FunctionBeanException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	private ErrorCode errorCode;
	private Map<String, Object> errorInfo;

	public FunctionBeanException( ErrorCode errorCode, Map<String, Object> errorInfo )
	{
		// errorCode must not be null here, and its message may be null when the properties file
		// lacks that name.
		this( errorCode, errorCode.getErrorMessage(), errorInfo );
	}

	public FunctionBeanException( ErrorCode errorCode, String msg, Map<String, Object> errorInfo )
	{
		super( msg );
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	@Override
	public String getMessage()
	{
		// Example: METHOD_NOT_EXISTS with message "x" and info {id=5} gives "METHOD_NOT_EXISTS ::
		// x - [ id: 5, ]", keeping the trailing comma after the last entry.
		StringBuilder message = new StringBuilder( errorCode.getName() + " :: " );
		message.append( super.getMessage() );
		if ( errorInfo != null && ! errorInfo.isEmpty() )
		{
			message.append( " - [" );//No I18N
			for ( Map.Entry<String, Object> errorData : errorInfo.entrySet() )
			{
				message.append( " " ).append( errorData.getKey() ).append( ": " ).append( errorData.getValue() ).append( ", " );//No I18N
			}
			message.append( "]" );//No I18N
		}
		return message.toString();
	}

	public ErrorCode getErrorCode()
	{
		return errorCode;
	}

	public enum BeanErrorCode implements ErrorCode
	{
		FN_BEAN_NOT_EXISTS,
		METHOD_NOT_EXISTS,
		TRANSACTION_EXISTS,
		TRANSACTION_NOT_EXISTS;
		
		@Override
		public String getName()
		{
			return this.name();
		}
		
		@Override
		public String getErrorMessage()
		{
			return this.errorMessage;
		}
		
		/**
		 * This initializer runs as each constant is built, so first use of either enum triggers
		 * loading the properties.
		 */
		private String errorMessage = FnBeanErrorProperties.get( this.name() );
	}
	
	public enum UsageBeanErrorCode implements ErrorCode
	{
		ILLEGAL_BUCKET_ACCESS,
		NO_SUCH_USAGE_LIMIT_EXISTS,
		USAGE_LIMIT_ALREADY_EXISTS,
		ADDON_ALREADY_EXISTS,
		NO_SUCH_ADDON_EXISTS,
		CURRENT_APP_LINK_NAME_NOT_SET,
		NO_BUCKET_FOR_GIVEN_LINK_NAME,
		RESTRICTED_BUCKET_LIMITS_CANT_BE_DELETED,
		NOTIFICATION_NOT_SUPPORTED_FOR_SUCH_LIMITS,
		METRIC_UPDATE_IN_MULTIPLE_BUCKETS;
		
		@Override
		public String getName()
		{
			return this.name();
		}
		
		@Override
		public String getErrorMessage()
		{
			return this.errorMessage;
		}
		
		private String errorMessage = FnBeanErrorProperties.get( this.name() );
	}
	
	public interface ErrorCode
	{
		String getName();
		String getErrorMessage();
	}
	
	private static class FnBeanErrorProperties
	{
		private static final String FN_BEAN_ERROR_PROP_FILE = "function-bean-error.properties";	//No I18N
	
		/**
		 * The anonymous HashMap's instance block fills the map before it is wrapped as
		 * unmodifiable.
		 */
		private static final Map<String, String> FN_BEAN_ERROR_PROPERTIES = Collections.unmodifiableMap( new HashMap<String, String>()
		{
			//instance block
			{
				try
				{
					Properties properties = new Properties();
					File file = new File( PropertiesUtil.getCreatorConfDir() + File.separator + FN_BEAN_ERROR_PROP_FILE );
					if ( file.exists() )
					{
						try ( FileInputStream in = new FileInputStream( file ) )
						{
							properties.load( in );
						}
						// A raw cast is needed because Properties is a Map of Object to Object,
						// though loaded keys and values are strings.
						putAll( ( Map ) properties );
					}
				}
				catch ( Exception e )
				{
					throw new RuntimeException( e );
				}
			}
		});
	
		public static String get ( String propName )
		{
			return FN_BEAN_ERROR_PROPERTIES.get( propName );
		}
	}
}
