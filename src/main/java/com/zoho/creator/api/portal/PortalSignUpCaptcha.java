package com.zoho.creator.api.portal;

import com.adventnet.iam.IAMProxy;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

/**
 * The captcha of a portal sign-up: a new digest from the accounts service and the URL of its image.
 */
public class PortalSignUpCaptcha
{
	private final String cdigest;

	private PortalSignUpCaptcha(String cdigest)
	{
		this.cdigest = cdigest;
	}

	/** A new captcha. */
	public static PortalSignUpCaptcha getInstance() throws Exception
	{
		return new PortalSignUpCaptcha(CreatorIAMUtil.generateCAPTCHA());
	}

	public String getCdigest()
	{
		return cdigest;
	}

	/** The image of this captcha, shown by the accounts service's client server. */
	public String getCaptchaUrl()
	{
		return IAMProxy.getClientServerURL() + "/static/showcaptcha?digest=" + cdigest;
	}
}
