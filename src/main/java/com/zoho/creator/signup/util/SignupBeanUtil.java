/*
 * Holds package-private static reserveSpace and doSignup helpers that are declared to throw
 * ReserveSpaceException and SignupException.
 */
package com.zoho.creator.signup.util;

import com.zoho.creator.signup.exception.ReserveSpaceException;
import com.zoho.creator.signup.exception.SignupException;

public class SignupBeanUtil {
	
	static void reserveSpace(Long spaceId) throws ReserveSpaceException
    {

    }

    static void doSignup(SignupInfo singupInfo, Long zuid, Long spaceId) throws SignupException
    {

    }

}
