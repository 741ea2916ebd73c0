/*
 * Abstract singleton that turns an uploaded file into import input; getInstance lazily creates one
 * PortalUserImportFileParserImpl and reuses it.
 */
package com.zoho.creator.authz.portal.parser;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.portal.parser.PortalUserImportFileParserImpl;

import java.util.List;

import org.antlr.v4.runtime.misc.Triple;

public abstract class PortalUserImportFileParser implements Singleton {
	
	private static final SingletonEncapsulate<PortalUserImportFileParser> ENCAPSULATE = SingletonEncapsulate.newInstance();
	    public static PortalUserImportFileParser getInstance(){
	    return ENCAPSULATE.initializeIfNotAndGet(PortalUserImportFileParserImpl::new);
	}
	
	
	/**
	 * Returns an ANTLR Triple holding a list of strings and two boxed Boolean flags, so unboxing a
	 * flag that is null throws NullPointerException. Parsing problems surface as UserException.
	 */
	public abstract Triple<List<String>,Boolean,Boolean> parse(UploadedFileItem uploadedFileItem) throws UserException;
}
