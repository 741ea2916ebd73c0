package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.Map;

public class portal_container implements FaceTemplate {

    FaceValue rendering_mode;

	FaceValue content;
	String $currentFile="portal_container";
	int $includeDepth=0;

    private String $inc_$_portal_signup(Map<String,FaceValue> $params) {
        FaceValue fillProperyClass = $params.containsKey("fillProperyClass") ? $params.get("fillProperyClass"): new FaceValue();
		FaceValue elementId = $params.containsKey("elementId") ? $params.get("elementId"): new FaceValue();
		FaceValue ElementCSS = $params.containsKey("ElementCSS") ? $params.get("ElementCSS"): new FaceValue();
		FaceValue mobileResponsiveClasses = $params.containsKey("mobileResponsiveClasses") ? $params.get("mobileResponsiveClasses"): new FaceValue();
		FaceValue model = $params.containsKey("model") ? $params.get("model"): new FaceValue();
		FaceValue parentModel = $params.containsKey("parentModel") ? $params.get("parentModel"): new FaceValue();
		FaceValue element = $params.containsKey("element") ? $params.get("element"): new FaceValue();
		$currentFile = "/designstudio/modules/portal/face/portal_signup";
		$includeDepth++;
		if ($includeDepth > 50) {
			String $oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return ("Error... Include Depth Exceeded in " + $oldFile);
		}
		StringBuilder $s = new StringBuilder();
		StringBuilder $temp = new StringBuilder();
		FaceValue $faceValue = new FaceValue(new HashMap());
		StringBuilder mobResp = new StringBuilder();
    	mobResp.append("\n    ");
    	mobResp.append(generateMobileResponsiveClassesForElement(parentModel,rendering_mode));
    	mobResp.append("\n");
    	mobileResponsiveClasses = new FaceValue(mobResp.toString());
    	$s.append("\n");
    	StringBuilder fillPropertyClasses = new StringBuilder();
    	fillPropertyClasses.append("\n    ");
    	fillPropertyClasses.append(generateFillPropertyClassesForFlexElements(element,parentModel));
    	fillPropertyClasses.append("\n");
    	fillProperyClass = new FaceValue(fillPropertyClasses.toString());
    	$s.append("\n<div data-element-id=\"");
    	$s.append(elementId);
    	$s.append("\" \n    data-element-type=\"signup\"\n    class=\"");
    	$s.append(trimContent(fillProperyClass));
    	$s.append(" ");
    	$s.append(trimContent(mobileResponsiveClasses));
    	$s.append("\"\n    ");
    	if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
    		$s.append("\n        draggable=\"true\"\n    ");
    }
    	$s.append("\n    ");
    	$s.append(eventsMacro(new FaceValue(element.get("events")),rendering_mode));
    	$s.append("\n>\n    ");
    	if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
    		$s.append("\n        ");
    		StringBuilder elementPlugInCSS = new StringBuilder();
    		elementPlugInCSS.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] {\n                    ");
    		elementPlugInCSS.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
    		elementPlugInCSS.append("\n                    ");
    		elementPlugInCSS.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] .zc-ds-form-title {\n                    ");
    		if (new FaceValue(element.get("style").get("typography")).parseBooleanValue()) {
    			elementPlugInCSS.append("\n                        ");
    			if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    				elementPlugInCSS.append("\n                            font-family: ");
    				elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    				elementPlugInCSS.append(";\n                        ");
    			}
    			elementPlugInCSS.append("\n                        ");
    			elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("heading")),new FaceValue("color"),new FaceValue("color")));
    			elementPlugInCSS.append("\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] input {\n                    ");
    		elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field")),new FaceValue("field")));
    		elementPlugInCSS.append("\n                    ");
    		if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    			elementPlugInCSS.append("\n                        font-family: ");
    			elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    			elementPlugInCSS.append(";\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] label {\n                    ");
    		if (new FaceValue(element.get("style").get("field")).parseBooleanValue()) {
    			elementPlugInCSS.append("\n                        ");
    			elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field").get("label")),new FaceValue("color"),new FaceValue("color")));
    			elementPlugInCSS.append("\n                    ");
    	}
    		elementPlugInCSS.append("\n                    ");
    		if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    			elementPlugInCSS.append("\n                        font-family: ");
    			elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    			elementPlugInCSS.append(";\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] input::placeholder {\n                    ");
    		if (new FaceValue(element.get("style").get("field")).parseBooleanValue()) {
    			elementPlugInCSS.append("\n                        ");
    			elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field").get("placeholder")),new FaceValue("color"),new FaceValue("color")));
    			elementPlugInCSS.append("\n                    ");
    	}
    		elementPlugInCSS.append("\n                    ");
    		if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    			elementPlugInCSS.append("\n                        font-family: ");
    			elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    			elementPlugInCSS.append(";\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] button,\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] button:hover {\n                    ");
    		elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("button")),new FaceValue("button")));
    		elementPlugInCSS.append("\n                    ");
    		if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    			elementPlugInCSS.append("\n                            font-family: ");
    			elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    			elementPlugInCSS.append(";\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] .zc-portal-subtext {\n                    ");
    		if (new FaceValue(element.get("style").get("typography")).parseBooleanValue()) {
    			elementPlugInCSS.append("\n                        ");
    			if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    				elementPlugInCSS.append("\n                            font-family: ");
    				elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    				elementPlugInCSS.append(";\n                        ");
    			}
    			elementPlugInCSS.append("\n                        ");
    			elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("body")),new FaceValue("color"),new FaceValue("color")));
    			elementPlugInCSS.append("\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] a,\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] a:hover {\n                    ");
    		if (new FaceValue(element.get("style").get("typography")).parseBooleanValue()) {
    			if (new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue()) {
    				if (new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue()) {
    					elementPlugInCSS.append("\n                        font-family: ");
    					elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    					elementPlugInCSS.append(";\n                    ");
    			}
    	}
    }
    		elementPlugInCSS.append("\n                    ");
    		if (new FaceValue(element.get("style").get("link")).parseBooleanValue()) {
    			elementPlugInCSS.append("\n                        ");
    			elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("link").get("text")),new FaceValue("color"),new FaceValue("color")));
    			elementPlugInCSS.append("\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n            </style>\n        ");
    		ElementCSS = new FaceValue(elementPlugInCSS.toString());
    		$s.append("\n        ");
    		$s.append(trimContent(ElementCSS));
    		$s.append("\n    ");
    }
    	$s.append("\n    \n    ");
    	if ((new FaceValue(content.get("is_private_portal")).parseBooleanValue() && new FaceFilters(rendering_mode).equalExp(new FaceValue("live")))) {
    		$s.append("\n        <div class=\"zc-portal-signup-private-portal-container zc-flex zc-align-items-center zc-justify-center\">\n            <a href=\"/login\" class=\"btn\" tabindex=\"1\"><span> Proceed to Signin </span></a>\n        </div>\n    ");
    } else {
    		$s.append("\n    <div class=\"portalDiv\">\n        <div id=\"signupPage\" class=\"zc-portal-signup-container\">\n            <div>\n                <p class=\"zc-ds-form-title zc-mb-30\" id=\"headtitle\" style=\"font-family: ");
    		$s.append(new FaceValue(element.get("typography").get("font").get("family")));
    		$s.append("; color: ");
    		$s.append(new FaceValue(element.get("typography").get("font").get("title_text_color")));
    		$s.append("\" >");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $signUpMessage ");
    	} else {
    			$s.append("Sign Up");
    	}
    		$s.append("</p>\n            </div>\n            <div class=\"portalsignupmargin\">\n                <form method=\"post\">\n                    <div><label class=\"zc-portal-label\">");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $nameLabel ");
    	} else {
    			$s.append("Name");
    	}
    		$s.append("</label></div>\n                    <div class=\"input\">\n                        <input type=\"text\" class=\"zc-ds-input-elem\" placeholder='");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append("$namePlaceHolder");
    	} else {
    			$s.append("Enter your full name");
    	}
    		$s.append("' name=\"Name\" id=\"Name\"  tabindex=\"1\"/>\n                        <span id=\"nameErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $emailAddressLabel ");
    	} else {
    			$s.append("Email Address");
    	}
    		$s.append("</label></div>\n                    <div class=\"input zc-portal-signup-loginIddiv\" id=\"loginIdDiv\">\n                        <input type=\"text\" class=\"zc-ds-input-elem\" placeholder='");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append("$emailPlaceHolder");
    	} else {
    			$s.append("contact@abc.com");
    	}
    		$s.append("' name=\"Email\" id=\"Email\"\n                            tabindex=\"1\"/>\n                        <span id=\"emailErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $captchaLabel ");
    	} else {
    			$s.append("Captcha");
    	}
    		$s.append("</label></div>\n                    ");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append("\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-captcha-field zc-ds-input-elem\" type=\"text\" name=\"imageText\" id=\"imageText\"\n                                    autocomplete=\"off\" placeholder=\"$captchaPlaceHolder\" tabindex=\"1\" />\n                                <div class=\"zc-captcha\"> <img class=\"za-captcha\" src=\"$captchaURL\"\n                                        id=\"captchaImage\" />\n                                    <span id=\"zcPortalCaptchaReload\"><a href=\"javascript:;\" id=\"reloadCaptcha\"\n                                            class=\"link\" tabindex=\"1\"></a> </span>\n                                </div>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ");
    	} else {
    		$s.append("\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-ds-input-elem\"\n                                    type=\"text\" name=\"captcha\" id=\"captcha\" placeholder=\"Enter Captcha\" tabindex=\"1\" />\n                                    <span class=\"zc-dem-captcha\" tabindex=\"1\">\n                                        <span>6G8fd2</span>\n                                        <i class=\"zc-pt zc-pt-redo\"></i>\n                                    </span>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ");
    	}
    		$s.append("\n                    <input type=\"hidden\" name=\"cdigest\" id=\"cdigest\" value=\"$cdigestValue\" />\n                    <input type=\"hidden\" name=\"portalLinkName\" id=\"portalName\" value=\"$appLinkName\" />\n                </form>\n                <div class=\"input\">\n                    <button id=\"signupBtn\" class=\"btn\" type=\"submit\" tabindex=\"1\" ");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
    			$s.append("disabled");
    	}
    		$s.append("><span>\n                        ");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $mobileSignUpMessage ");
    	} else {
    			$s.append("Sign Up");
    	}
    		$s.append("</span>\n                    </button>\n                </div>\n                <div class=\"input btn-link\"> \n                    <span class=\"zc-portal-subtext\">");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $alreadyHaveAccountMessage ");
    	} else {
    			$s.append("Already have an account?");
    	}
    		$s.append("</span>\n                    <a href='");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $loginURL ");
    	}
    		$s.append("' tabindex=\"1\">");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $signInMessage ");
    	} else {
    			$s.append("Sign In");
    	}
    		$s.append("</a>\n                </div>\n                <div id=\"loadingEl\" class=\"zc-dem-loader-container\" style=\"display:none;\">\n                    <div class=\"ball-pulse-container\">\n                        <div>\n                        </div>\n                        <div></div>\n                        <div></div>\n                        <div></div>\n                    </div>\n                </div>\n            </div>\n        </div>\n        ");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append("\n            <div id=\"signupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$thanksImageURL\" />\n                    <div class=\"welcome_txt\">$sentMailMessage</div>\n                </div>\n            </div>\n            <div id=\"mobilesignupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$mobileSignupImgUrl\" />\n                    <div id=\"mobileSuccessMsg\" class=\"welcome_txt\">$mobileSuccessMsg</div>\n                <a id=\"signinLink\" class=\"zc-signin-link btn\" tabindex=\"1\">$clicktosignin</a>\n                </div>\n            </div>\n        ");
    	}
    		$s.append("\n    </div>\n    ");
    }
    	$s.append("\n    ");
    	if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    		$s.append("\n        $scriptStart\n            var i18n = {\n                    \"zc.settings.live.cp.captchaabove\"  : \"$captchaabove\",\n                    \"zc.cp.nameempty\" \t: \"$nameempty\",\n                    \"zc.cp.namemaxlen\" \t: \"$namemaxlen\",\n                    \"zc.cp.emailmaxlen\" : \"$emailmaxlen\",\n                    \"zc.cp.invalidemail\"  : \"$invalidemail\",\n                    \"zc.cp.new.validnumber\"   : \"$validnumber\",\n                    \"zc.cp.captchaerror\": \"$captchaerror\",\n                    \"zc.cp.emailexists\" : \"$emailexists\",\n                    \"zc.cp.commonerror\" : \"$commonerror\",\n                    \"zc.settings.builder.customerrestriction.signup\" : \"$customerrestrictionsignup\",\n                    \"zc.cp.new.namespecialchar\" : \"$namespecialchar\"\n                };\n\n            document.addEventListener(\"DOMContentLoaded\", function () {\n                portalLivePage.setupSignupForm($setupSignupFormParamString);\n                $(\"[data-element-id='");
    		$s.append(elementId);
    		$s.append("'] #signupBtn\").click(function(){\n                    portalLivePage && portalLivePage.submitSignUpForm($submitSignupFormParamString);\n                });\n                $(\"[data-element-id='");
    		$s.append(elementId);
    		$s.append("'] #zcPortalCaptchaReload\").click(function(){\n                    $('#reloadCaptcha').addClass('zc-captcha-icon-rotated');\n                    portalLivePage && portalLivePage.getNewCaptcha('$sharedBy', '$appLinkName');\n                    $('#reloadCaptcha').removeClass('zc-captcha-icon-rotated');\n                });\n            });\n        $scriptEnd  \n    ");
    }
    	$s.append("\n</div>\n");
		$currentFile = "";
		$params.put("fillProperyClass", fillProperyClass);
		$params.put("elementId", elementId);
		$params.put("ElementCSS", ElementCSS);
		$params.put("mobileResponsiveClasses", mobileResponsiveClasses);
		$params.put("model", model);
		$params.put("parentModel", parentModel);
		$params.put("element", element);
		$includeDepth--;
		return $s.toString();
	}
}
