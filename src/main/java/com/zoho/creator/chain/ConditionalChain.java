/*
 * Runs the commands added to this chain only when the predicate accepts the context; the
 * isContinue flag then decides whether the enclosing chain goes on.
 */
package com.zoho.creator.chain;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.collections.Predicate;

public class ConditionalChain extends ChainBase implements Filter {
  private static Logger logger = Logger.getLogger(ConditionalChain.class.getName());

  private boolean isContinue;
  private Predicate predicate;

  public ConditionalChain(boolean isContinue,Predicate predicate) {
    this.isContinue  = isContinue;
    this.predicate = predicate;
  }

  public boolean execute(Context context) throws Exception {
    if(predicate.evaluate(context)) {
      super.execute(context);
    }
    // The inner chain's result is ignored; returning false lets the enclosing chain run its next
    // command, and true stops it.
    if(isContinue) {
      return false;
    }
    else {
      return true;
    }
  }

  
  /**
   * Returning false leaves any exception unhandled, so the chain rethrows it.
   */
  public boolean postprocess(Context paramContext, Exception paramException) {
	  logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
	return false;
}
  
}
