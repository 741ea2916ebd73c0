/*
 * Moves the contextual-message section of an app definition between its text form and the
 * database, picking the step from the action stored on the shared AppDSContext. EXPORT renders the
 * section from templates into the context's meta string map, and PARSE turns that text into a
 * ContextualMessagesTree kept on the context. POPULATE then writes that object to the database, so
 * PARSE must run first on the same context. executeDSOpertaion sets the action before dispatching,
 * and postprocess records a successful section in the context's result bitmask.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ContextualMsgDSProcessor implements Filter, DSExecutorFactory {

	private static Logger logger = Logger.getLogger(ContextualMsgDSProcessor.class.getName());  

	/**
	 * Supplies both the key under which the section text is stored (dsName) and the bit ORed into
	 * the result code (code).
	 */
	private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.CONTEXTUAL_MESSAGE;
	
	/**
	 * Returns a new processor on every call; the only shared members are the static logger and
	 * enum.
	 */
	public static ContextualMsgDSProcessor getInstance() {
		
		ContextualMsgDSProcessor Obj = new ContextualMsgDSProcessor();
		
		return Obj;
	}
	
	/**
	 * Returns false for every action, which under the commons-chain contract lets the chain go on
	 * to the next command.
	 */
	public boolean execute(Context context) throws Exception {

		AppDSContext mainContext = (AppDSContext) context;

		switch (mainContext.action) {

		case EXPORT:

			try {

				String content = generateContextualMsgDS(mainContext);
				// A null or empty rendering leaves the key absent, so PARSE and postprocess later
				// treat the section as not exported.
				if (content != null && !content.isEmpty()) {
					mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
				}

			} catch (Exception e) {
				// The failure is filed under APP_DS here, and executeDSOpertaion files it again
				// under this section before it propagates.
				mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
				mainContext.err_and_excepContainer.addToExceptions(AppDSOperations.DSNames.APP_DS, e);
				throw e;
			}
			
			break;
			
		case PARSE:

			if (mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
				
				// Passes true for the custom adaptor and false for user-defined parsing.
				mainContext.putIntoTreeObj(DS_ENUM, parseContextualMsgDS((String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName), true, false, mainContext));
			}			
			break;
			
		case VALIDATE:
			
				if (mainContext.getTreeObj(DS_ENUM) != null) {
					logger.log(Level.INFO,"need to impl validation");
				}
			break;
			
		case POPULATE:
			
			// Does nothing unless PARSE stored an object for this section earlier.
			if (mainContext.getTreeObj(DS_ENUM) != null) {
				
				mainContext.getPopulatDataInstance().populateContextualMessagesToDB((ContextualMessagesTree) mainContext.getTreeObj(DS_ENUM));
			}

			break;

		case IMPORTDS:

			try {
				// Runs only when no earlier step failed, and stores a null under the key when the
				// text exists but nothing was parsed; the cast picks the CommonTree overload of
				// putIntoTreeObj.
				if (!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus)) {
					if (mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName) && mainContext.getTreeObj(DS_ENUM) == null) {
						mainContext.putIntoTreeObj(DS_ENUM,(CommonTree) null);
					}
				}

			} catch (Exception e) {
				
				// Exceptions are recorded and logged but not rethrown, so execute returns normally
				// after an IMPORTDS failure.
				mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
				mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
				logger.log(Level.SEVERE, "EXCEPTION ON Contextual MSG DS ",e);
				
			} catch (Error e) {
				
				// Errors mark the failure and propagate without being added to the exception
				// container.
				mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
				logger.log(Level.SEVERE, "ERROR ON Contextual MSG DS ",e);
				throw e;
			}

			break;
		}
		return false;
	}
	
	private ContextualMessagesTree parseContextualMsgDS(String input, boolean iscustomAdaptorNeeded, boolean isUserDefined, AppDSContext dsContext) throws Exception {

		ApplicationParser parser = DSUtil.getParser(input,iscustomAdaptorNeeded, isUserDefined, dsContext);

		ApplicationParser.contextualMessages_return contextualMessagesTreeObj = parser.contextualMessages();

		CommonTree contextualMessagesTree = (CommonTree) contextualMessagesTreeObj.getTree();

		// Converts the raw parser tree through the context's validate-tree instance.
		return dsContext.getAppValidateTreeInstance().convertTreeToContextualMessagesObj(contextualMessagesTree);
	}
	
	private String generateContextualMsgDS(AppDSContext mainContext) throws Exception {

		// Copies the initial template values so the added keys do not change the map held by the
		// context.
		HashMap<String, Object> values = new HashMap<String, Object>(mainContext.ftlIntitalValues);
		values.put("appMeta", mainContext.appMetaDetails);
		values.put("isDefinition", true);
		String content = GenerateScript.getContextualMessagesDefinitionStr(values);

		return content.trim();
	}
	@Override
	public void executeDSOpertaion(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		
		try {
			// The action stays on the shared context after this call returns.
			mainContext.action = action;
			execute(mainContext);
		} catch (Exception e) {

			mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
		
	}

	@Override
	public AppDSOperations.DSNames getDSName() throws Exception {
		
		return DS_ENUM;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		
		AppDSContext mainContext = (AppDSContext) context;
		if (!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {

			// ORs this section's code into the result, e.g. a result of 0b0001 with a code of
			// 0b0100 becomes 0b0101; failed runs or sections with no exported text add nothing.
			mainContext.dsTaskResultantCode |= DS_ENUM.code;
		}
		return false;
	}
}
