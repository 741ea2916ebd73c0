package com.zoho.creator.mlengine.vertical.algo;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zoho.creator.mlengine.vertical.query.MLQuery;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.jupiter.api.Test;

class SentimentServiceTest
{
	@Test
	void failedReplyGivesNoResultEvenAfterAnEarlierSuccess()
	{
		Deque<String> replies = new ArrayDeque<>(Arrays.asList(
				"{\"message\":\"success\",\"data\":{\"items\":[{\"emotion\":4,\"emoji\":[]}]}}", "not json"));
		SentimentService service = new SentimentService(SentimentService.SentimentType.CHAT) {
			@Override
			public String doRequest(MLQuery query)
			{
				return replies.poll();
			}
		};

		assertNotNull(service.getResult(service.getQueryInstance()));
		assertNull(service.getResult(service.getQueryInstance()));
	}
}
