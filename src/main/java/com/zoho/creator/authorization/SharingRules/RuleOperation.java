/*
 * Runs its child commands once for each rule context of the sharing-rules update. Before each rule
 * it checks for recorded errors, and if any exist it returns true, which ends the enclosing chain.
 */
package com.zoho.creator.authorization.SharingRules;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class RuleOperation extends ChainBase implements Filter {
  private static Logger logger = Logger.getLogger(RuleOperation.class.getName());

  @Override
  public boolean execute(Context baseContext) throws Exception {
    logger.log(Level.INFO, "executing {0} " , this.getClass().getName()); 
    SharingRulesUpdateContext context = (SharingRulesUpdateContext) baseContext;
    Iterator<RuleContext> ruleContextsIterator = context.getRuleContextsIterator();
    while (ruleContextsIterator.hasNext()) {
      // The check runs before each rule, so errors added while the last rule runs still leave the
      // result false.
      if(!context.getErrors().isEmpty()) {
        return true;
      }
      RuleContext ruleContext = ruleContextsIterator.next();
      // The children receive the rule context itself, not the parent update context.
      super.execute(ruleContext);
    }
    return false;
  }

  @Override
  public boolean postprocess(Context context, Exception exception) {
    logger.log(Level.INFO, "executing postprocess in {0}", this.getClass().getName());
    return false;
  }
}
