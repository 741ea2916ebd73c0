package com.zoho.creator.iengine.pagination;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class IndexPaginationTest
{
	@Test
	void eachNextPageStartsWhereThePreviousPageEnded() throws Exception
	{
		IndexPagination pagination = (IndexPagination) PaginationInstanceFactory.getInstance(PaginationType.INDEX, 50);
		pagination.setFromIndex(1);

		pagination.prepareForNextPagination();
		JSONObject second = pagination.getPaginationMeta();
		assertEquals(51, second.getInt(PaginationConstants.FROM_INDEX), second.toString());
		assertEquals(101, second.getInt(PaginationConstants.TO_INDEX), second.toString());

		pagination.prepareForNextPagination();
		JSONObject third = pagination.getPaginationMeta();
		assertEquals(101, third.getInt(PaginationConstants.FROM_INDEX), third.toString());
		assertEquals(151, third.getInt(PaginationConstants.TO_INDEX), third.toString());
	}
}
