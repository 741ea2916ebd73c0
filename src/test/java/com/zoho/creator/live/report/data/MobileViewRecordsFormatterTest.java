package com.zoho.creator.live.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class MobileViewRecordsFormatterTest
{
	@Test
	void audioAndVideoSizeBelongToTheReportedFile() throws Exception
	{
		MobileViewRecordsFormatter formatter = new MobileViewRecordsFormatter();
		String files = "a_100_first.mp4,b_200_second.mp4";
		JSONObject audio = (JSONObject) formatter.formatAudioUpload(null, files);
		JSONObject video = (JSONObject) formatter.formatVideoUpload(null, files);
		assertEquals("b_200_second.mp4", audio.get("value"));
		assertEquals("200", audio.get("size"));
		assertEquals("200", video.get("size"));
	}
}
