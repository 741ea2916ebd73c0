package com.zoho.creator.designstudio.face.templates.editor;
import com.zoho.face.compiler.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class content implements FaceTemplate {

	String $currentFile = "content";
	int $includeDepth = 0;
	FaceValue rendering_mode;
	FaceValue content;

	private String $inc_$_contentsignin_zs__7(Map<String, FaceValue> args) {
		FaceValue elementId = args.containsKey("elementId") ? args.get("elementId") : new FaceValue();
		FaceValue ElementCSS = args.containsKey("ElementCSS") ? args.get("ElementCSS") : new FaceValue();
		FaceValue model = args.containsKey("model") ? args.get("model") : new FaceValue();
		FaceValue element = args.containsKey("element") ? args.get("element") : new FaceValue();
		$currentFile = "content-signin";
		$includeDepth++;
		// Guard against runaway nested includes
		if ($includeDepth > 50) {
			String prevFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + prevFile;
		}
		StringBuilder buffer = new StringBuilder();
		StringBuilder s = new StringBuilder();
		FaceValue loop = new FaceValue(new HashMap());
		buffer.append("<div\n    data-element-id=\"");
		buffer.append(elementId);
		buffer.append("\"\n    data-element-type=\"signin\" \n\t");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n        draggable=\"true\"\n    ");
		}
		buffer.append("\n>\n\n");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n\n<div class=\"zc-dem-signin-container\">\n\t<div class=\"zc-dem-portal-form-wrap\">\n\t\t<div class=\"\">\n\t\t\t<p id=\"headtitle\" class=\"zc-ds-form-title\" style=\"font-family: ");
			buffer.append(new FaceValue(element.get("typography").get("font").get("family")));
			buffer.append("; color: ");
			buffer.append(new FaceValue(element.get("typography").get("font").get("title_text_color")));
			buffer.append("\">Sign In</p>\n\t\t\t<form class=\"zc-dem-sign-form-wrap\">\n\t\t\t\t<input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Enter Email Address\" style=\"color: ");
			buffer.append(new FaceValue(element.get("typography").get("font").get("family")));
			buffer.append("; color: ");
			buffer.append(new FaceValue(element.get("typography").get("font").get("title_text_color")));
			buffer.append("\" disabled />\n\t\t\t\t<span class=\"error-message\">error</span>\n\t\t\t\t<button type=\"submit\" class=\"btn\">Next</button>\n\t\t\t</form>\n\t\t\t<!-- <button>Next</button> -->\n\t\t\t<div class=\"btn-link zc-text-align-center\">\n\t\t\t\t<a href=\"#\">Forgot Password?</a>\n\t\t\t\t<p class=\"zc-dem-signin-account\"><span class=\"zc-portal-subtext\" style=\"color: ");
			buffer.append(new FaceValue(element.get("typography").get("font").get("body_text_color")));
			buffer.append("\">Don't have an account?</span><a href=\"#\"> Sign Up</a></p>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n</div>\n\n");
		} else if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append("\n\n\t<div id=\"signinPage\" class=\"\">\n\t\t<div class=\"portaliframe\">\n\t\t\t<iframe class=\"siginiframe\" id=\"signinFrame\" name=\"zohoiam\" frameborder=\"0\" src=\"$signInFrameURL\"></iframe>\n\t\t</div>\n\t\t<!-- <div class=\"portalloginborder\"></div> -->\n\t\t<div class=\"btn-link\">\n\t\t\t<a href=\"$resetURL\">$forgotPasswordMessage</a>\n\t\t</div>\n\t\t$showSignUpMessage\n\t</div>\n\n");
		}
		buffer.append("\n\n");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n\t");
			StringBuilder temp_dat1 = new StringBuilder();
			temp_dat1.append("\n\t\t<style type=\"text/css\">\n\t\t\t[data-element-id=\"");
			temp_dat1.append(elementId);
			temp_dat1.append("\"] {\n\t\t\t\t");
			temp_dat1.append(pluginElementStateStyleMacro(
												new FaceValue(element.get("style")),
												new FaceValue("element-style"),
												new FaceValue(model.get("type"))
											));
			temp_dat1.append("\n\t\t\t\t");
			temp_dat1.append(pluginLayoutMacro(
												new FaceValue(element.get("layout")),
												new FaceValue("layout"),
												new FaceValue(model.get("type"))
											));
			temp_dat1.append("\n\t\t\t}\n\t\t</style>\n\t");
			ElementCSS = new FaceValue(temp_dat1.toString());
			buffer.append("\n\t");
			buffer.append(trimContent(ElementCSS));
			buffer.append("\n");
		}
		buffer.append("\n\n</div>\n");
		$currentFile = "";
		args.put("elementId", elementId);
		args.put("ElementCSS", ElementCSS);
		args.put("model", model);
		args.put("element", element);
		$includeDepth--;
		return buffer.toString();
	};

	private String $inc_$_contentsignup_zs__7(Map<String, FaceValue> args) {
		FaceValue elementId = args.containsKey("elementId") ? args.get("elementId") : new FaceValue();
		FaceValue ElementCSS = args.containsKey("ElementCSS") ? args.get("ElementCSS") : new FaceValue();
		FaceValue model = args.containsKey("model") ? args.get("model") : new FaceValue();
		FaceValue element = args.containsKey("element") ? args.get("element") : new FaceValue();
		$currentFile = "content-signup";
		$includeDepth++;
		// Guard against runaway nested includes
		if ($includeDepth > 50) {
			String prevFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + prevFile;
		}
		StringBuilder buffer = new StringBuilder();
		StringBuilder s = new StringBuilder();
		FaceValue loop = new FaceValue(new HashMap());
		buffer.append("<div data-element-id=\"");
		buffer.append(elementId);
		buffer.append("\" \n    data-element-type=\"signup\" \n    ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n        draggable=\"true\"\n    ");
		}
		buffer.append("\n    ");
		buffer.append(eventsMacro(new FaceValue(element.get("events")),
						
						rendering_mode
					));
		buffer.append("\n>\n    ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n        ");
			StringBuilder temp_dat1 = new StringBuilder();
			temp_dat1.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			temp_dat1.append(elementId);
			temp_dat1.append("\"] {\n                    ");
			temp_dat1.append(pluginElementStateStyleMacro(
												new FaceValue(element.get("style")),
												new FaceValue("element-style"),
												new FaceValue(model.get("type"))
											));
			temp_dat1.append("\n                    ");
			temp_dat1.append(pluginLayoutMacro(
												new FaceValue(element.get("layout")),
												new FaceValue("layout"),
												new FaceValue(model.get("type"))
											));
			temp_dat1.append("\n                }\n            </style>\n        ");
			ElementCSS = new FaceValue(temp_dat1.toString());
			buffer.append("\n        ");
			buffer.append(trimContent(ElementCSS));
			buffer.append("\n    ");
		}
		buffer.append("\n    \n    <div class=\"portalDiv\">\n        <div id=\"signupPage\" class=\"zc-portal-signup-container\">\n            <div>\n                <p class=\"zc-ds-form-title\" id=\"headtitle\" style=\"font-family: ");
		buffer.append(new FaceValue(element.get("typography").get("font").get("family")));
		buffer.append("; color: ");
		buffer.append(new FaceValue(element.get("typography").get("font").get("title_text_color")));
		buffer.append("\" >");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $signUpMessage ");
		} else {
			buffer.append("Sign Up");
		}
		buffer.append("</p>\n            </div>\n            <div class=\"portalsignupmargin\">\n                <form method=\"post\">\n                    <div><label class=\"zc-portal-label\">");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $nameLabel ");
		} else {
			buffer.append("Name");
		}
		buffer.append("</label></div>\n                    <div class=\"input\">\n                        <input type=\"text\" class=\"zc-ds-input-elem\" placeholder='");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $namePlaceHolder ");
		} else {
			buffer.append("Enter your full name");
		}
		buffer.append("' name=\"Name\" id=\"Name\"  tabindex=\"1\"/>\n                        <span id=\"nameErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $emailAddressLabel ");
		} else {
			buffer.append("Email Address");
		}
		buffer.append("</label></div>\n                    <div class=\"input zc-portal-signup-loginIddiv\" id=\"loginIdDiv\">\n                        <input type=\"text\" class=\"zc-ds-input-elem\" placeholder='");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $emailPlaceHolder ");
		} else {
			buffer.append("contact@abc.com");
		}
		buffer.append("' name=\"Email\" id=\"Email\"\n                            tabindex=\"1\"/>\n                        <span id=\"emailErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $captchaLabel ");
		} else {
			buffer.append("Captcha");
		}
		buffer.append("</label></div>\n                    ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append("\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-captcha-field zc-ds-input-elem\" type=\"text\" name=\"imageText\" id=\"imageText\"\n                                    autocomplete=\"off\" placeholder=\"$captchaPlaceHolder\" tabindex=\"1\" />\n                                <div class=\"zc-captcha\"> <img class=\"za-captcha\" src=\"$captchaURL\"\n                                        id=\"captchaImage\" />\n                                    <span id=\"zcPortalCaptchaReload\"><a href=\"javascript:;\" id=\"reloadCaptcha\"\n                                            class=\"link\" tabindex=\"1\"></a> </span>\n                                </div>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ");
		} else {
			buffer.append("\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-ds-input-elem\"\n                                    type=\"text\" name=\"captcha\" id=\"captcha\" placeholder=\"Enter Captcha\" disabled tabindex=\"1\" />\n                                    <span class=\"zc-dem-captcha\" tabindex=\"1\">\n                                        <span>6G8fd2</span>\n                                        <i class=\"zc-pt zc-pt-redo\"></i>\n                                    </span>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ");
		}
		buffer.append("\n                    <input type=\"hidden\" name=\"cdigest\" id=\"cdigest\" value=\"$cdigestValue\" />\n                    <input type=\"hidden\" name=\"portalLinkName\" id=\"portalName\" value=\"$appLinkName\" />\n                </form>\n                <div class=\"input\">\n                    <button id=\"signupBtn\" class=\"btn\" type=\"submit\" tabindex=\"1\"><span>\n                        ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $mobileSignUpMessage ");
		} else {
			buffer.append("Sign Up");
		}
		buffer.append("</span>\n                    </button>\n                </div>\n                <div class=\"input btn-link\"> \n                    <span class=\"zc-portal-subtext\">");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $alreadyHaveAccountMessage ");
		} else {
			buffer.append("Already have an account?");
		}
		buffer.append("</span>\n                    <a href='");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $loginURL ");
		}
		buffer.append("' tabindex=\"1\">");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append(" $signInMessage ");
		} else {
			buffer.append("Sign In");
		}
		buffer.append("</a>\n                </div>\n                <div id=\"loadingEl\" class=\"zc-dem-loader-container\" style=\"display:none;\">\n                    <div class=\"ball-pulse-container\">\n                        <div>\n                        </div>\n                        <div></div>\n                        <div></div>\n                        <div></div>\n                    </div>\n                </div>\n            </div>\n        </div>\n        <div class=\"zc-phone-country-field-container\" id=\"phoneFieldWrapper\">\n        </div>\n        ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append("\n            <div id=\"signupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$thanksImageURL\" />\n                    <div class=\"welcome_txt\">$sentMailMessage</div>\n                </div>\n            </div>\n            <div id=\"mobilesignupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$mobileSignupImgUrl\" />\n                    <div id=\"mobileSuccessMsg\" class=\"welcome_txt\">$mobileSuccessMsg</div>\n                <a id=\"signinLink\" class=\"zc-signin-link\" tabindex=\"1\">$clicktosignin</a>\n                </div>\n            </div>\n            <div class=\"Error-msg\">\n                <span class=\"error_icon\"></span>\n                <span class=\"error_message\"></span>\n            </div>\n        ");
		}
		buffer.append("\n    </div>\n</div>\n\n<script type=\"text/javascript\">\n    ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
			buffer.append("\n        var i18n = {\n                \"zc.settings.live.cp.captchaabove\"  : \"$captchaabove\",\n                \"zc.cp.nameempty\" \t: \"$nameempty\",\n                \"zc.cp.namemaxlen\" \t: \"$namemaxlen\",\n                \"zc.cp.emailmaxlen\" : \"$emailmaxlen\",\n                \"zc.cp.invalidemail\"  : \"$invalidemail\",\n                \"zc.cp.new.validnumber\"   : \"$validnumber\",\n                \"zc.cp.captchaerror\": \"$captchaerror\",\n                \"zc.cp.emailexists\" : \"$emailexists\",\n                \"zc.cp.commonerror\" : \"$commonerror\",\n                \"zc.settings.builder.customerrestriction.signup\" : \"$customerrestrictionsignup\",\n                \"zc.cp.new.namespecialchar\" : \"$namespecialchar\"\n            };\n\n        document.addEventListener(\"DOMContentLoaded\", function () {\n            var currEl = $(\"[data-element-id='");
			buffer.append(elementId);
			buffer.append("']\");\n            portalLivePage.setupSignupForm(currEl, $setupSignupFormParamString);\n            $(\"[data-element-id='");
			buffer.append(elementId);
			buffer.append("'] #signupBtn\").click(function(){\n                portalLivePage && portalLivePage.submitSignUpForm(currEl, $submitSignupFormParamString);\n            });\n            $(\"[data-element-id='");
			buffer.append(elementId);
			buffer.append("'] #zcPortalCaptchaReload\").click(function(){\n                $('#reloadCaptcha').addClass('zc-captcha-icon-rotated');\n                portalLivePage && portalLivePage.getNewCaptcha(currEl, '$sharedBy', '$appLinkName');\n                $('#reloadCaptcha').removeClass('zc-captcha-icon-rotated');\n            });\n        });\n    ");
		}
		buffer.append("\n</script>  \n");
		$currentFile = "";
		args.put("elementId", elementId);
		args.put("ElementCSS", ElementCSS);
		args.put("model", model);
		args.put("element", element);
		$includeDepth--;
		return buffer.toString();
	};

	private String $inc_$_contentcanvas_zs__7(Map<String, FaceValue> args) {
		FaceValue elementId = args.containsKey("elementId") ? args.get("elementId") : new FaceValue();
		FaceValue ElementCSS = args.containsKey("ElementCSS") ? args.get("ElementCSS") : new FaceValue();
		FaceValue context = args.containsKey("context") ? args.get("context") : new FaceValue();
		FaceValue model = args.containsKey("model") ? args.get("model") : new FaceValue();
		FaceValue element = args.containsKey("element") ? args.get("element") : new FaceValue();
		$currentFile = "content-canvas";
		$includeDepth++;
		// Guard against runaway nested includes
		if ($includeDepth > 50) {
			String prevFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + prevFile;
		}
		StringBuilder buffer = new StringBuilder();
		StringBuilder s = new StringBuilder();
		FaceValue loop = new FaceValue(new HashMap());
		buffer.append("<div data-element-id=\"");
		buffer.append(elementId);
		buffer.append("\" data-element-type=\"canvas\" class=\"zc-canvas-container\">\n    \n     ");
		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
			buffer.append("\n        ");
			StringBuilder temp_dat1 = new StringBuilder();
			temp_dat1.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			temp_dat1.append(elementId);
			temp_dat1.append("\"] {\n                    ");
			temp_dat1.append(pluginLayoutMacro(
												new FaceValue(element.get("layout")),
												new FaceValue("layout"),
												new FaceValue(model.get("type"))
											));
			temp_dat1.append("\n                }\n            </style>\n        ");
			ElementCSS = new FaceValue(temp_dat1.toString());
			buffer.append("\n        ");
			buffer.append(trimContent(ElementCSS));
			buffer.append("\n    ");
		}
		buffer.append("\n\n    ");
		loop.put("length", 0);
		if (new FaceValue(model.get("elements")).isList()) {
			List valArray = new FaceValue(model.get("elements")).toList();
			int start = 0;
			int length = valArray.size();
			int totalCount = (length-start+1-1)/1;
			for(int index = 0; index<valArray.size(); index++) {
				if (totalCount>2000) {
					throw new ExceededMaxIterationsException("model", totalCount, $currentFile);
				}
				// Loop metadata exposed to the template
				loop.put("length", totalCount);
				loop.put("index0", start);
				loop.put("rindex", totalCount-start);
				start++;
				loop.put("index", start);
				loop.put("rindex0", totalCount-start);
				loop.put("first", start==1);
				loop.put("last", start==totalCount);
				loop.put("odd", start%2!=0);
				loop.put("even", start%2==0);
				element = new FaceValue(valArray.get(index));
				buffer.append("\n        ");
				buffer.append(contentMacro(
												element,
												content,
												context
											));
				buffer.append("\n    ");
			}
		}
		loop = new FaceValue(new HashMap());
		buffer.append("\n</div>\n\n\n");
		$currentFile = "";
		args.put("elementId", elementId);
		args.put("ElementCSS", ElementCSS);
		args.put("context", context);
		args.put("model", model);
		args.put("element", element);
		$includeDepth--;
		return buffer.toString();
	};

}
