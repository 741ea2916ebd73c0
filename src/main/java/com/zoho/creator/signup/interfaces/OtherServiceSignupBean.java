/*
 * Contract for signups on other services. It has two doSignup overloads: one takes a String zuid
 * and returns nothing, the other returns a Long. It also has reserveSpace, which works on an
 * existing space ID.
 */
package com.zoho.creator.signup.interfaces;

import com.zoho.creator.signup.exception.ReserveSpaceException;
import com.zoho.creator.signup.exception.SignupException;
import com.zoho.creator.signup.util.SignupInfo;

public interface OtherServiceSignupBean
{

    public void doSignup(SignupInfo signupInfo, String zuid) throws SignupException, Exception;
    
    public Long doSignup(SignupInfo signupInfo) throws SignupException, Exception;
    
    public void reserveSpace(Long spaceId) throws ReserveSpaceException, Exception;
}
