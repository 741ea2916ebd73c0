// Stand-in for the maker's credential: the sign-in state of a thread (user, ticket, token type, auth header).
package com.zoho.accounts;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;

public class Credential {
	private final User user;
	private final String ticket;
	private final IAMUtil.TokenType tokenType;
	private final Object authHeader;

	public Credential(User user, String ticket, IAMUtil.TokenType tokenType, Object authHeader) {
		this.user = user;
		this.ticket = ticket;
		this.tokenType = tokenType;
		this.authHeader = authHeader;
	}

	public User getUser() {
		return user;
	}

	public String getTicket() {
		return ticket;
	}

	public IAMUtil.TokenType getTokenType() {
		return tokenType;
	}

	public Object getAuthHeader() {
		return authHeader;
	}
}
