/*
 * Single-method contract that runs a signup from a SignupInfo for the user given by a Long zuid.
 */
package com.zoho.creator.signup.interfaces;

import com.zoho.creator.signup.util.SignupInfo;

public interface CreatorSignupBean {
	
    public void doSignup(SignupInfo signupInfo, Long zuid) throws Exception ;
}
