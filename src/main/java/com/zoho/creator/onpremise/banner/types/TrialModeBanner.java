/*
 * Trial-edition banner that shows only the schedule-demo text from the English builder messages,
 * inside the shared prefix with its div and p closed.
 */
package com.zoho.creator.onpremise.banner.types;

import com.zoho.creator.edit.util.PopulationUtil;

import java.util.Locale;
import java.util.logging.Level;

public class TrialModeBanner extends ScheduleDemoBanner {

	@Override
	String getMessage() {

		LOGGER.log(Level.FINE, "TrialModeBanner getMessage invoked");

		String message1 = PopulationUtil.getBuilderMessage("zc.home.builder.appcreator.scheduledemo", null, new Locale("en"));

		return getBannerContentPrefix().append(message1).append("</p></div>").toString();

	}

}
