/*
 * Demo-setup banner whose message is a fixed warning about data visibility, then a line break,
 * then the schedule-demo text from the English builder messages, all wrapped in the shared prefix.
 */
package com.zoho.creator.onpremise.banner.types;

import com.zoho.creator.edit.util.PopulationUtil;

import java.util.Locale;
import java.util.logging.Level;

public class DemoModeBanner extends ScheduleDemoBanner {

	@Override
	String getMessage() {

		LOGGER.log(Level.FINE, "DemoModeBanner getMessage invoked");

		String message = "Data stored in the demo server can be viewed by anyone,"
				+ "So it is  not recommended to provide any personal or network related information";

		String message1 = PopulationUtil.getBuilderMessage("zc.home.builder.appcreator.scheduledemo", null, new Locale("en"));

		return getBannerContentPrefix().append(message).append("<br>").append(message1).append("</p></div>").toString();
	}
}
