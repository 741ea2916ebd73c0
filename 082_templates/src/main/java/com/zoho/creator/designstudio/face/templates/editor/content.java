package com.zoho.creator.designstudio.face.templates.editor;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

/**
 * Literal pieces of markup, CSS and script for several page elements: sign-up, sign-in,
 * xy-coordinates canvas, menu, image, create-password, and the border, style, background, layout,
 * flex and image plugins. Many pieces end inside an open quote, attribute or selector, and the
 * next piece closes it. So each piece only forms valid output when emitted in its pairing with a
 * value written in between. Editing one end of such a pair means checking its partner.
 */
public class content implements FaceTemplate {
	/**
	 * This field has the same name as the class. Inside this class a bare "content" in an
	 * expression means the field, because Java lets a variable obscure a type of the same name.
	 * Static members must be reached another way.
	 */
	FaceValue content;
	
	/**
	 * Opens with a closing single quote, ending the placeholder attribute that
	 * $contentsignup_zs__735 leaves open with "placeholder='". This piece is only well-formed
	 * right after that piece and the text written between them.
	 */
	private static final String $contentsignup_zs__738 = "' name=\"Email\" id=\"Email\"\n                            tabindex=\"1\"/>\n                        <span id=\"emailErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">";
	
	private static final String $contentxycoordinates_zs__75 = "events";
	
	private static final String $contentxycoordinates_zs__74 = "\n  ";
	
	private static final String $contentxycoordinates_zs__77 = "\n        ";
	
	private static final String $contentxycoordinates_zs__76 = "\n>\n    ";
	
	/**
	 * Closes the double-quoted data-element-id opened by $contentxycoordinates_zs__70, so the
	 * element id goes between the two. The div tag itself stays open until the "\n>" in
	 * $contentxycoordinates_zs__76.
	 */
	private static final String $contentxycoordinates_zs__71 = "\" \n  data-element-type=\"xycoordinates\" \n  class=\"zc-portal-canvas-container\"\n  ";
	
	private static final String $contentsignup_zs__731 = "Enter your full name";
	
	private static final String $contentxycoordinates_zs__70 = "\n<div data-element-id=\"";
	
	/**
	 * Like the email piece, this begins by closing a single-quoted placeholder attribute. The text
	 * before it must leave exactly that quote open.
	 */
	private static final String $contentsignup_zs__732 = "' name=\"Name\" id=\"Name\"  tabindex=\"1\"/>\n                        <span id=\"nameErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">";
	
	private static final String $contentxycoordinates_zs__73 = "\n        draggable=\"true\"\n  ";
	
	private static final String $contentxycoordinates_zs__72 = "canvas";
	
	private static final String $contentsignup_zs__730 = " $namePlaceHolder ";
	
	private static final String $contentsignup_zs__735 = "</label></div>\n                    <div class=\"input zc-portal-signup-loginIddiv\" id=\"loginIdDiv\">\n                        <input type=\"text\" class=\"zc-ds-input-elem\" placeholder='";
	
	private static final String $contentsignup_zs__736 = " $emailPlaceHolder ";
	
	private static final String $contentsignup_zs__733 = " $emailAddressLabel ";
	
	private static final String $contentsignup_zs__734 = "Email Address";
	
	private static final String $contentsignup_zs__748 = "Already have an account?";
	
	private static final String $contentsignup_zs__749 = "</span>\n                    <a href='";
	
	private static final String $contentpluginborder_zs__7_140 = "\n\n\t";
	
	/**
	 * Live captcha block. It declares id="captchaErr", as does $contentsignup_zs__743. Emit at
	 * most one of the two per form, or the document gets duplicate ids and id lookups find only
	 * the first.
	 */
	private static final String $contentsignup_zs__742 = "\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-captcha-field zc-ds-input-elem\" type=\"text\" name=\"imageText\" id=\"imageText\"\n                                    autocomplete=\"off\" placeholder=\"$captchaPlaceHolder\" tabindex=\"1\" />\n                                <div class=\"zc-captcha\"> <img class=\"za-captcha\" src=\"$captchaURL\"\n                                        id=\"captchaImage\" />\n                                    <span id=\"zcPortalCaptchaReload\"><a href=\"javascript:;\" id=\"reloadCaptcha\"\n                                            class=\"link\" tabindex=\"1\"></a> </span>\n                                </div>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ";
	
	/**
	 * Non-interactive captcha: the input is disabled and the shown text is fixed. It uses
	 * name="captcha" rather than the live block's name="imageText", so the two are not
	 * interchangeable for whatever reads the submitted field.
	 */
	private static final String $contentsignup_zs__743 = "\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-ds-input-elem\"\n                                    type=\"text\" name=\"captcha\" id=\"captcha\" placeholder=\"Enter Captcha\" disabled tabindex=\"1\" />\n                                    <span class=\"zc-dem-captcha\" tabindex=\"1\">\n                                        <span>6G8fd2</span>\n                                        <i class=\"zc-pt zc-pt-redo\"></i>\n                                    </span>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ";
	
	private static final String $contentpluginborder_zs__7_142 = "thickness";
	
	private static final String $contentsignup_zs__740 = "Captcha";
	
	private static final String $contentpluginborder_zs__7_141 = "color";
	
	private static final String $contentsignup_zs__741 = "</label></div>\n                    ";
	
	/**
	 * Border style is always solid. Nothing is appended after the thickness except ";", so that
	 * value must carry its own unit. For example, color "#ccc" and thickness "2px" produce
	 * "border-color:#ccc; border-style:solid; border-width:2px;".
	 */
	private static final String $contentpluginborder_zs__7_144 = ";\n\t\tborder-style:solid;\n\t\tborder-width:";
	
	private static final String $contentsignup_zs__746 = "</span>\n                    </button>\n                </div>\n                <div class=\"input btn-link\"> \n                    <span class=\"zc-portal-subtext\">";
	
	private static final String $contentpluginborder_zs__7_143 = "\n\t\tborder-color:";
	
	private static final String $contentsignup_zs__747 = " $alreadyHaveAccountMessage ";
	
	private static final String $contentpluginborder_zs__7_146 = "\n\n";
	
	/**
	 * The form closes before the submit button. Under HTML rules a button outside a form, with no
	 * form attribute, does not submit it. Submission here comes only from the click handler bound
	 * to #signupBtn in $contentsignup_zs__759.
	 */
	private static final String $contentsignup_zs__744 = "\n                    <input type=\"hidden\" name=\"cdigest\" id=\"cdigest\" value=\"$cdigestValue\" />\n                    <input type=\"hidden\" name=\"portalLinkName\" id=\"portalName\" value=\"$appLinkName\" />\n                </form>\n                <div class=\"input\">\n                    <button id=\"signupBtn\" class=\"btn\" type=\"submit\" tabindex=\"1\"><span>\n                        ";
	
	private static final String $contentpluginborder_zs__7_145 = ";\n\t";
	
	private static final String $contentsignup_zs__745 = " $mobileSignUpMessage ";
	
	/**
	 * Binds the sign-up button click. The "&&" guard skips the call when portalLivePage is not
	 * defined, so clicking then does nothing.
	 */
	private static final String $contentsignup_zs__759 = "'] #signupBtn\").click(function(){\n                portalLivePage && portalLivePage.submitSignUpForm(currEl, $submitSignupFormParamString);\n            });\n            $(\"[data-element-id='";
	
	private static final String $contentsignup_zs__753 = "Sign In";
	
	private static final String $contentsignup_zs__754 = "</a>\n                </div>\n                <div id=\"loadingEl\" class=\"zc-dem-loader-container\" style=\"display:none;\">\n                    <div class=\"ball-pulse-container\">\n                        <div>\n                        </div>\n                        <div></div>\n                        <div></div>\n                        <div></div>\n                    </div>\n                </div>\n            </div>\n        </div>\n        <div class=\"zc-phone-country-field-container\" id=\"phoneFieldWrapper\">\n        </div>\n        ";
	
	private static final String $contentsignup_zs__751 = "' tabindex=\"1\">";
	
	private static final String $contentsignup_zs__752 = " $signInMessage ";
	
	private static final String $contentsignin_zs__720 = "\"] {\n\t\t\t\t";
	
	/**
	 * Defines the i18n message table before the DOMContentLoaded listener. Handlers that run later
	 * can read it. The selector opened at the end takes the element id and is closed by
	 * $contentsignup_zs__758.
	 */
	private static final String $contentsignup_zs__757 = "\n        var i18n = {\n                \"zc.settings.live.cp.captchaabove\"  : \"$captchaabove\",\n                \"zc.cp.nameempty\" \t: \"$nameempty\",\n                \"zc.cp.namemaxlen\" \t: \"$namemaxlen\",\n                \"zc.cp.emailmaxlen\" : \"$emailmaxlen\",\n                \"zc.cp.invalidemail\"  : \"$invalidemail\",\n                \"zc.cp.new.validnumber\"   : \"$validnumber\",\n                \"zc.cp.captchaerror\": \"$captchaerror\",\n                \"zc.cp.emailexists\" : \"$emailexists\",\n                \"zc.cp.commonerror\" : \"$commonerror\",\n                \"zc.settings.builder.customerrestriction.signup\" : \"$customerrestrictionsignup\",\n                \"zc.cp.new.namespecialchar\" : \"$namespecialchar\"\n            };\n\n        document.addEventListener(\"DOMContentLoaded\", function () {\n            var currEl = $(\"[data-element-id='";
	
	private static final String $contentsignin_zs__721 = "style";
	
	/**
	 * Each jQuery-style selector here opens "[data-element-id='" and the next piece closes it with
	 * "']". The element id is written into single quotes inside a double-quoted script string.
	 */
	private static final String $contentsignup_zs__758 = "']\");\n            portalLivePage.setupSignupForm(currEl, $setupSignupFormParamString);\n            $(\"[data-element-id='";
	
	private static final String $contentsignin_zs__722 = "element-style";
	
	/**
	 * Two separate success panels, for web and mobile sign-up, reuse the same
	 * $signUpSuccessMessage text but carry distinct ids.
	 */
	private static final String $contentsignup_zs__755 = "\n            <div id=\"signupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$thanksImageURL\" />\n                    <div class=\"welcome_txt\">$sentMailMessage</div>\n                </div>\n            </div>\n            <div id=\"mobilesignupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$mobileSignupImgUrl\" />\n                    <div id=\"mobileSuccessMsg\" class=\"welcome_txt\">$mobileSuccessMsg</div>\n                <a id=\"signinLink\" class=\"zc-signin-link\" tabindex=\"1\">$clicktosignin</a>\n                </div>\n            </div>\n            <div class=\"Error-msg\">\n                <span class=\"error_icon\"></span>\n                <span class=\"error_message\"></span>\n            </div>\n        ";
	
	private static final String $contentsignin_zs__723 = "type";
	
	private static final String $contentsignup_zs__756 = "\n    </div>\n</div>\n\n<script type=\"text/javascript\">\n    ";
	
	private static final String $contentsignin_zs__724 = "\n\t\t\t\t";
	
	private static final String $contentsignin_zs__725 = "layout";
	
	private static final String $contentsignin_zs__726 = "\n\t\t\t}\n\t\t</style>\n\t";
	
	private static final String $contentsignin_zs__727 = "\n";
	
	private static final String $contentsignin_zs__728 = "\n\n</div>\n";
	
	private static final String $contentsignup_zs__750 = " $loginURL ";
	
	/**
	 * The leading space is a CSS descendant combinator. Without it the selector would require the
	 * menu-item element itself to be the link.
	 */
	private static final String $contentmenuitem_zs__740 = " a.zc-portal-menuitem-text";
	
	/**
	 * No leading space, so ".active" qualifies the element matched just before it rather than a
	 * descendant.
	 */
	private static final String $contentmenuitem_zs__741 = ".active";
	
	private static final String $content19 = "\n                        [data-element-id=\"";
	
	private static final String $content18 = "\n                    ";
	
	private static final String $content17 = "menu";
	
	private static final String $contentmenuitem_zs__744 = "\n                ";
	
	private static final String $content16 = "\n\n\n                ";
	
	private static final String $contentsignin_zs__710 = "title_text_color";
	
	private static final String $contentmenuitem_zs__745 = "\n            }\n        </style>\n    ";
	
	private static final String $content15 = "active";
	
	/**
	 * Static sign-in preview: the email input is disabled and its color is the value written
	 * between this piece and $contentsignin_zs__712.
	 */
	private static final String $contentsignin_zs__711 = "\">Sign In</p>\n\t\t\t<form class=\"zc-dem-sign-form-wrap\">\n\t\t\t\t<input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Enter Email Address\" style=\"color: ";
	
	private static final String $contentmenuitem_zs__742 = "{\n                ";
	
	private static final String $content14 = "hover";
	
	private static final String $contentsignin_zs__712 = "\" disabled />\n\t\t\t\t<span class=\"error-message\">error</span>\n\t\t\t\t<button type=\"submit\" class=\"btn\">Next</button>\n\t\t\t</form>\n\t\t\t<!-- <button>Next</button> -->\n\t\t\t<div class=\"btn-link zc-text-align-center\">\n\t\t\t\t<a href=\"#\">Forgot Password?</a>\n\t\t\t\t<p class=\"zc-dem-signin-account\"><span class=\"zc-portal-subtext\" style=\"color: ";
	
	private static final String $contentmenuitem_zs__743 = "element-style";
	
	private static final String $content13 = "style";
	
	private static final String $contentsignin_zs__713 = "body_text_color";
	
	private static final String $content12 = "element";
	
	private static final String $contentsignin_zs__714 = "\">Don't have an account?</span><a href=\"#\"> Sign Up</a></p>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n</div>\n\n";
	
	private static final String $content11 = "\n                ";
	
	private static final String $contentsignin_zs__715 = "live";
	
	private static final String $contentmenuitem_zs__746 = "\n    ";
	
	private static final String $content10 = "\n            ";
	
	/**
	 * This sign-in variant embeds an iframe instead of the static preview form. Its $-names are
	 * ordinary characters to Java and appear in the string exactly as written.
	 */
	private static final String $contentsignin_zs__716 = "\n\n\t<div id=\"signinPage\" class=\"\">\n\t\t<div class=\"portaliframe\">\n\t\t\t<iframe class=\"siginiframe\" id=\"signinFrame\" name=\"zohoiam\" frameborder=\"0\" src=\"$signInFrameURL\"></iframe>\n\t\t</div>\n\t\t<!-- <div class=\"portalloginborder\"></div> -->\n\t\t<div class=\"btn-link\">\n\t\t\t<a href=\"$resetURL\">$forgotPasswordMessage</a>\n\t\t</div>\n\t\t$showSignUpMessage\n\t</div>\n\n";
	
	private static final String $contentmenuitem_zs__747 = "\n\n";
	
	private static final String $contentsignin_zs__717 = "\n\n";
	
	private static final String $contentsignup_zs__760 = "'] #zcPortalCaptchaReload\").click(function(){\n                $('#reloadCaptcha').addClass('zc-captcha-icon-rotated');\n                portalLivePage && portalLivePage.getNewCaptcha(currEl, '$sharedBy', '$appLinkName');\n                $('#reloadCaptcha').removeClass('zc-captcha-icon-rotated');\n            });\n        });\n    ";
	
	private static final String $contentsignin_zs__718 = "\n\t";
	
	private static final String $contentsignup_zs__761 = "\n</script>  \n";
	
	/**
	 * Opens a per-element style block scoped by data-element-id. $contentsignin_zs__720 closes the
	 * selector quote and $contentsignin_zs__726 closes the rule and the style tag.
	 */
	private static final String $contentsignin_zs__719 = "\n\t\t<style type=\"text/css\">\n\t\t\t[data-element-id=\"";
	
	/**
	 * Opens the sign-in root div and its data-element-id quote. $contentsignin_zs__71 closes the
	 * quote and $contentsignin_zs__74 closes the tag.
	 */
	private static final String $contentsignin_zs__70 = "<div\n    data-element-id=\"";
	
	private static final String $contentsignin_zs__71 = "\"\n    data-element-type=\"signin\" \n\t";
	
	private static final String $contentsignin_zs__74 = "\n>\n\n";
	
	private static final String $contentsignin_zs__75 = "\n\n<div class=\"zc-dem-signin-container\">\n\t<div class=\"zc-dem-portal-form-wrap\">\n\t\t<div class=\"\">\n\t\t\t<p id=\"headtitle\" class=\"zc-ds-form-title\" style=\"font-family: ";
	
	private static final String $contentsignin_zs__72 = "canvas";
	
	private static final String $contentsignin_zs__73 = "\n        draggable=\"true\"\n    ";
	
	/**
	 * Placed between $contentpluginstyle_zs__7_148 and $contentpluginstyle_zs__7_149, this gives
	 * "opacity: 100%;", which CSS reads as fully opaque.
	 */
	private static final String $contentpluginstyle_zs__7_147 = "100";
	
	private static final String $contentimage_zs__722 = "image";
	
	private static final String $contentpluginstyle_zs__7_146 = "";
	
	private static final String $contentimage_zs__721 = "\n                    ";
	
	/**
	 * The value before this is written as a percentage. A fraction such as 0.5 would become
	 * "0.5%", which is nearly transparent.
	 */
	private static final String $contentpluginstyle_zs__7_149 = "%;\n    ";
	
	private static final String $contentimage_zs__724 = "\n                }\n            </style>\n        ";
	
	private static final String $content29 = "\n                    li[data-element-id=\"";
	
	private static final String $contentpluginstyle_zs__7_148 = "\n        opacity: ";
	
	private static final String $contentimage_zs__723 = "image-properties";
	
	private static final String $content28 = "menu_item";
	
	private static final String $contentpluginstyle_zs__7_143 = "align";
	
	private static final String $content27 = "\n                    }\n\n                ";
	
	private static final String $contentpluginstyle_zs__7_142 = "\n    ";
	
	private static final String $content26 = "layout";
	
	private static final String $contentpluginstyle_zs__7_145 = "opacity";
	
	private static final String $contentimage_zs__720 = "idle";
	
	/**
	 * No space before ".zc-portal-menu-container", so the class must be on the same element that
	 * carries the data-element-id.
	 */
	private static final String $content25 = "\"].zc-portal-menu-container  { \n                        ";
	
	private static final String $contentpluginstyle_zs__7_144 = "text-align";
	
	private static final String $content24 = "\n                    [data-element-id=\"";
	
	private static final String $content23 = "\n                        }\n                    ";
	
	private static final String $content22 = "idle";
	
	private static final String $contentpluginstyle_zs__7_141 = "font";
	
	private static final String $content21 = "element-style";
	
	private static final String $contentpluginstyle_zs__7_140 = "\n\n    ";
	
	/**
	 * Here the list container is a descendant of the menu container, unlike the same-element match
	 * in $content25.
	 */
	private static final String $content20 = "\"].zc-portal-menu-container .zc-portal-menu-list-container{\n                            ";
	
	private static final String $contentimage_zs__725 = "\n\n</div>\n";
	
	private static final String $contentimage_zs__711 = "\n        ";
	
	private static final String $contentimage_zs__710 = "\" />\n\n    ";
	
	private static final String $contentimage_zs__713 = "\"] {\n                    ";
	
	private static final String $contentimage_zs__712 = "\n            <style type=\"text/css\">\n                [data-element-id=\"";
	
	private static final String $content39 = "image-properties";
	
	private static final String $content38 = "\"] .zc-portal-img-elem {\n                        ";
	
	private static final String $content37 = "image";
	
	private static final String $content36 = "\n\n                ";
	
	private static final String $content35 = "\"] {\n                        ";
	
	private static final String $contentimage_zs__719 = "element-style";
	
	private static final String $content34 = "\n                    \n                    [data-element-id=\"";
	
	private static final String $contentimage_zs__718 = "style";
	
	private static final String $content33 = "\n                    }\n                ";
	
	private static final String $content32 = "\n                        ";
	
	private static final String $content31 = "\n                            ";
	
	private static final String $contentimage_zs__715 = "type";
	
	private static final String $content30 = "\"] a.zc-portal-menuitem-text {\n                        ";
	
	private static final String $contentimage_zs__714 = "layout";
	
	private static final String $contentimage_zs__717 = "\"] .zc-portal-img-elem {\n                    ";
	
	private static final String $contentimage_zs__716 = "\n                }\n\n                [data-element-id=\"";
	
	private static final String $contentpluginbackground_zs__7_145 = "\n\t";
	
	/**
	 * As with border thickness, only ";" follows the width, so the value must include its unit,
	 * e.g. "320px" or "50%".
	 */
	private static final String $contentpluginlayout_zs__7_1412 = "\n\n            width: ";
	
	private static final String $contentpluginbackground_zs__7_146 = "image";
	
	private static final String $contentpluginlayout_zs__7_1413 = ";\n\n        ";
	
	private static final String $contentpluginbackground_zs__7_147 = "\n\t\t";
	
	private static final String $contentpluginlayout_zs__7_1410 = ";\n        \n        ";
	
	private static final String $contentpluginbackground_zs__7_148 = "canvas";
	
	private static final String $contentpluginlayout_zs__7_1411 = "value";
	
	/**
	 * The camelCase names here are not CSS keywords. "space-between" and "space-evenly" are
	 * justify-content and align-content values.
	 */
	private static final String $contentpluginflexproperties_zs__7_14_1931 = "edgeToEdge";
	
	private static final String $contentpluginbackground_zs__7_149 = "\n\t\t\t";
	
	/**
	 * Two height openers differ only in leading whitespace. Both must be followed by a value with
	 * its unit and then a terminating piece.
	 */
	private static final String $contentpluginlayout_zs__7_1416 = "\n        \n            height: ";
	
	private static final String $contentpluginflexproperties_zs__7_14_1932 = "space-between";
	
	private static final String $contentpluginlayout_zs__7_1417 = "\n\n            height: ";
	
	private static final String $contentpluginlayout_zs__7_1414 = "\n   \n    ";
	
	private static final String $contentpluginflexproperties_zs__7_14_1930 = "bottomRight";
	
	private static final String $contentpluginlayout_zs__7_1415 = "height";
	
	private static final String $contentpluginflexproperties_zs__7_14_1935 = "\n\n        ";
	
	private static final String $contentcreatepassword_zs__7_143 = "\n        draggable=\"true\"\n    ";
	
	private static final String $contentpluginflexproperties_zs__7_14_1936 = "justify-content";
	
	private static final String $contentcreatepassword_zs__7_144 = "\n>\n\n";
	
	private static final String $contentpluginflexproperties_zs__7_14_1933 = "equalSplit";
	
	private static final String $contentpluginlayout_zs__7_1418 = "constraints";
	
	/**
	 * Create-password preview: both inputs are disabled. The Confirm button has no type attribute,
	 * so HTML treats it as a submit button.
	 */
	private static final String $contentcreatepassword_zs__7_145 = "\n\n\n<div class=\"zc-dem-createpassword-conainer zc-dem-portal-form-wrap\">\n        \n        <div>\n            <h5 class=\"zc-ds-form-title\">Create Password</h5>\n        </div>\n\n        <div class=\"\">\n        <form>\n            <div class=\"zc-dem-field-wrap\">\n                <label for=\"createpassword\" class=\"zc-portal-label\">Enter your password</label>\n                <div class=\"zc-dem-input-wrap\">\n                    <input\n                        class=\"zc-ds-input-elem\"\n                        type=\"password\" name=\"createpassword\" id=\"createpassword\" disabled\n                        placeholder=\"Enter your password\" tabindex=\"1\"/>\n                    <span class=\"zc-dem-show-password\">\n                        <i class=\"zc-pt zc-pt-eye\"></i>\n                    </span>\n                </div>\n            </div>\n            <div class=\"zc-dem-field-wrap\">\n                <label for=\"confirmpassword\"  class=\"zc-portal-label\">Confirm Password</label>\n                <div class=\"zc-dem-input-wrap\">\n                    <input\n                        class=\"zc-ds-input-elem\"  \n                        type=\"password\" name=\"confirmpassword\" id=\"confirmpassword\"\n                        placeholder=\"Re-enter to confirm password\" disabled tabindex=\"1\"/>\n                    <span class=\"zc-dem-show-password\">\n                        <i class=\"zc-pt zc-pt-eye\"></i>\n                    </span>\n                </div>\n            </div>\n            <div class=\"zc-dem-confirm-btn\">\n                <button id=\"nextbtn\" tabindex=\"1\" class=\"btn\" name=\"submit\">Confirm</button>\n            </div>\n            <div style=\"display: none;\">\n                <a\n                    class=\"zc-dem-forgotlink zc-portal-form-link-text-color-selector zc-portal-form-link-underline-selector\"></a>\n            </div>\n        </form>\n    </div>\n</div>\n\n";
	
	private static final String $contentpluginflexproperties_zs__7_14_1934 = "space-evenly";
	
	private static final String $contentpluginbackground_zs__7_140 = "\n\n\t";
	
	private static final String $contentpluginlayout_zs__7_1419 = "\n    \n";
	
	private static final String $contentcreatepassword_zs__7_146 = "live";
	
	private static final String $contentpluginbackground_zs__7_141 = "color";
	
	private static final String $contentpluginbackground_zs__7_142 = "";
	
	private static final String $contentcreatepassword_zs__7_140 = "<div data-element-id=\"";
	
	private static final String $contentpluginflexproperties_zs__7_14_1937 = "align-items";
	
	/**
	 * Only ";" follows the color value, which is written as-is and must be a complete CSS color.
	 */
	private static final String $contentpluginbackground_zs__7_143 = "\n\t\tbackground-color: ";
	
	private static final String $contentcreatepassword_zs__7_141 = "\" \n    data-element-type=\"create_password\" \n    ";
	
	private static final String $contentpluginflexproperties_zs__7_14_1938 = "align-content";
	
	private static final String $contentpluginbackground_zs__7_144 = ";\n\t";
	
	private static final String $contentcreatepassword_zs__7_142 = "canvas";
	
	private static final String $contentpluginimageproperties_zs__7_14_2010 = "fit";
	
	private static final String $contentmenuitem_zs__711 = "is_active";
	
	/**
	 * The surrounding spaces let this be appended into a class attribute without merging with a
	 * neighbouring class name, e.g. "item" + " active " gives "item active ".
	 */
	private static final String $contentmenuitem_zs__712 = " active ";
	
	private static final String $content49 = "\n\n  \t";
	
	private static final String $content48 = "\n\n";
	
	private static final String $content47 = "\n";
	
	private static final String $contentmenuitem_zs__710 = "style";

}
