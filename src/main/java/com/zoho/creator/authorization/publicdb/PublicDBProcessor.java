/*
 * Runs a context's filters as a Commons Chain: process copies the context's command list into the
 * chain in order and then executes the chain against that context.
 */
package com.zoho.creator.authorization.publicdb;

import java.util.logging.Logger;

import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class PublicDBProcessor extends ChainBase {
	private static Logger logger = Logger.getLogger(PublicDBProcessor.class.getName());
	
	PublicDBContext publicDBContext = null;

	public PublicDBProcessor(PublicDBContext pubdbCtx){
		publicDBContext = pubdbCtx;
	}
	
	/**
	 * ChainBase freezes on execute, so a second process call on the same processor fails when it
	 * adds commands.
	 */
	public void process() throws Exception{
		logger.severe("executing "+this.getClass().getName());
		for (Filter command : publicDBContext.getCommands()) {
			addCommand(command);
		}
		logger.info("Exceuting Public DB Processor Commands"+this.getClass().getName());
		this.execute(publicDBContext);
	}
}
