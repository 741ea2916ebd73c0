// Stand-in for the maker's REST helper: sends messages to resource addresses (through the com.zoho.resource client);
// app-account ids are looked up in the local app-account store.
package com.zoho.iam2.rest;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.Accounts;
import com.zoho.protobuf.Message;

public final class RestProtoUtil {
	private RestProtoUtil() {
	}

	public static <S extends Accounts.ResourceURI<?, S>> S POST(Accounts.ResourceURI<?, S> uri, Message message) throws IAMException {
		return uri.POST(message);
	}

	public static <S extends Accounts.ResourceURI<?, S>> S POST(Accounts.ResourceURI<?, S> uri, Message[] messages) throws IAMException {
		return uri.POST(messages);
	}

	public static <S extends Accounts.ResourceURI<?, S>> S POSTonPUT(Accounts.ResourceURI<?, S> uri, Message message) throws IAMException {
		return uri.POSTONPUT(message);
	}

	public static boolean DELETE(Accounts.ResourceURI<?, ?> uri) throws IAMException {
		return uri.DELETE();
	}

	/** The owner account id of an app account. */
	public static String getZAIDFromZAAID(String zaaid) throws IAMException {
		return IAMProxy.getInstance().getAppAccountVOAPI().getZaid(0, zaaid);
	}
}
