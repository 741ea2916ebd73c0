/*
 * Builds a command chain for a form submission and runs it against the processor's FormContext. It
 * picks the integration catalog for third-party forms and the form catalog otherwise, then copies
 * every catalog command into a new chain. LiveUpdateException is handled here: permission errors
 * are returned through the context, paid-user errors get a localized message in the context and
 * are then rethrown, and other codes are rethrown unchanged.
 */
package com.zoho.creator.chain;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.catalog.CatalogController;
import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.chain.dataprocessor.ChainDataProcessor;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.chain.impl.CatalogBase;
import org.apache.commons.chain.impl.ChainBase;

public class ChainController {
	public static FormContext createAndExecuteChain(ChainDataProcessor chainDataProcessor) throws Exception {
		CatalogController catalogController = new CatalogController(chainDataProcessor.getChainConfiguration());
		ZCForm zcForm = chainDataProcessor.getFormMeta();
		CatalogBase catalog;
		// Third-party forms take the integration catalog, and all other forms take the form
		// catalog.
		if (zcForm.isThirdpartyForm()) {
			catalog = catalogController.getIntegrationChainCatalog();
		} else {
			catalog = catalogController.getFormChainCatalog();
		}
		
		ChainBase chain = getChain(catalog);
		FormContext formContext = chainDataProcessor.getFormContext();
		try {
			chain.execute(formContext);
		} catch (LiveUpdateException liveUpdateExcep) {
			// Only PERMISSION_ERROR returns normally; every other code falls through to the
			// rethrow below.
			switch(liveUpdateExcep.getErrorCode()){
				case PERMISSION_ERROR:
				{
					// Permission errors are reported through the context instead of being rethrown
					formContext.put(RecordModelEnums.ContextKeys.LIVE_UPDATE_EXCEPTION, liveUpdateExcep.getErrorMsg());
					return formContext;
				}
				
				case PAID_USER_ERROR:
				{
					// Developers count as admins here, so both see the demo message instead of the
					// upgrade prompt.
					boolean isAdmin = AuthUtil.variables.get().isAdmin() || AuthUtil.variables.get().isDeveloper();
					Locale locale = AuthUtil.variables.get().getLocale();
					String errorMsg = null;
					
					if (isAdmin) {
						String error = liveUpdateExcep.getErrorMsg();
						// Only "SUBFORM" and "CRM" produce an admin message; any other error text
						// leaves errorMsg null, so no context entry is written before the rethrow.
						if ("SUBFORM".equals(error)) {
							
							errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[]{"SubForm"});
						} else if ("CRM".equals(error)) {
							String errorFieldName = AppCreatorUtil.getMessage(locale, "zc.formlive.zohocrmdemomsg");
							errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[]{errorFieldName});
						}
					} else {
						errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.upgradeerrormsg");
					}
					if (errorMsg != null) {
						formContext.put(RecordModelEnums.ContextKeys.LIVE_UPDATE_EXCEPTION, errorMsg);
					}
					break;
				}
				default:
					break;
			}
			// For PAID_USER_ERROR, the context already holds the localized message when this
			// rethrows, so callers that keep the context can still show it.
			throw liveUpdateExcep;
		}
		return formContext;	
	}
	
	/**
	 * Commands run in the order the catalog's name iterator yields them, so any sequencing must
	 * come from that iterator.
	 */
	public static ChainBase getChain(CatalogBase catalog) {
		Iterator<String> commandNames = catalog.getNames();
		ChainBase chain = new ChainBase();
		while (commandNames.hasNext()) {
			String commandName = commandNames.next();
			chain.addCommand(catalog.getCommand(commandName));
		}
		return chain;
	}
}
