/*
 * Runs its own chain of commands once per profile of a ProfilesUpdateContext, each time on that
 * profile's ProfileContext; the update context's shared error list stops the loop and sets the
 * result.
 */
package com.zoho.creator.chain.edit.command;

import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class ProfileOperation extends ChainBase implements Filter {
	
	private static final Logger LOGGER = Logger.getLogger(ProfileOperation.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception {
		LOGGER.log(Level.SEVERE, "executing " + this.getClass().getName());
		// Any other context type fails here with ClassCastException.
		ProfilesUpdateContext context = (ProfilesUpdateContext) paramContext;
		Iterator<ProfileContext> profileContextsIterator = context.getProfileContextsIterator();
		while (profileContextsIterator.hasNext()) {
			// Checked before each profile, so with three profiles and an error added during the
			// second, the third is skipped and true is returned.
			if(!context.getErrors().isEmpty()) {
				LOGGER.log(Level.SEVERE, "Profile Operation Errors :: {0}", new Object[]{context.getErrors()});
				return true;
			}
			ProfileContext profileContext = profileContextsIterator.next();
			// The chain's own result is not used; only errors stop the loop.
			super.execute(profileContext);
		}
		return !context.getErrors().isEmpty();
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		LOGGER.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		// False leaves any exception unhandled, so an enclosing chain rethrows it.
		return false;
	}

}
