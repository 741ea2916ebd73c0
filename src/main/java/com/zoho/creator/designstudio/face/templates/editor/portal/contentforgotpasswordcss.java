/*
 * Generates CSS for a forgot-password page from the element's nested style settings. Heading and
 * info text take the typography font and colors, inputs and select-box parts take the field
 * settings, and placeholders and a search-icon fill take the placeholder color. Buttons take the
 * button settings. Fixed rules for the recovery box, a bottom line and the select-box arrow are
 * written verbatim between the generated ones. Execute appends a declaration only when each key on
 * its path passes parseBooleanValue, and each rule-opening constant closes the previous brace, so
 * the order of appends is fixed.
 */
package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class contentforgotpasswordcss implements FaceTemplate{
	/**
	 * Selector list for the button and its hover and focus states; the button colors written after
	 * it apply to every selector in the list.
	 */
	private static final String BTN_RULE_OPEN = "\n}\n\n.btn, btn:hover, .btn.blue:hover, .btn.blue:focus {\n    ";
	private static final String COLOR_PROPERTY_PREFIX_8 = "\n        color: ";
	private static final String PLACEHOLDER = "placeholder";
	/**
	 * Closes the input rule and opens a rule for input placeholders.
	 */
	private static final String PLACEHOLDER_RULE_OPEN = "\n}\n\ninput::placeholder {\n    ";
	private static final String IMPORTANT_RULE_CLOSE = " !important;\n    ";
	private static final String FONT_FAMILY_PREFIX_8 = "\n        font-family: ";
	private static final String VALUE = "value";
	private static final String TRANSPARENT_BORDER = "\n            border-color: transparent !important;\n        ";
	private static final String BORDER_COLOR_PREFIX = "\n            border-color: ";
	private static final String BORDER = "border";
	private static final String TRANSPARENT_BACKGROUND = "\n            background-color:transparent !important;\n        ";
	private static final String BACKGROUND_COLOR_PREFIX = "\n            background-color: ";
	private static final String BACKGROUND = "background";
	private static final String COLOR = "color";
	private static final String LABEL = "label";
	private static final String FIELD = "field";
	private static final String HEADING = "heading";
	/**
	 * Closes the info-text rule and opens the field rule. The field settings apply to inputs and
	 * to the OTP, user-info and select-box containers alike, so a field background also colors the
	 * select options and search box.
	 */
	private static final String INPUT_RULE_OPEN = "\n}\n\ninput, .otp_container, .user_info, .selectbox_options_container, .selectbox_options, .selectbox_search {\n    ";
	private static final String BODY = "body";
	/**
	 * Closes the heading rule and opens the info-text rule.
	 */
	private static final String HEAD_INFO_RULE_OPEN = "\n}\n\n.head_info {\n    ";
	/**
	 * Ends the stylesheet by closing the icon rule and adding a fixed select-arrow border rule;
	 * unlike the final constant of the create-password template, it has no trailing newline.
	 */
	private static final String SELECTBOX_ARROW_RULE = "\n}\n.selectbox_arrow b {\n    border-color: transparent #CCCCCC #CCCCCC transparent !important;\n}";
	private static final String LINE_INDENT_4 = "\n    ";
	private static final String FILL_PREFIX_8 = "\n        fill: ";
	private static final String LINE_INDENT_8 = "\n        ";
	private static final String TYPOGRAPHY = "typography";
	private static final String STYLE = "style";
	/**
	 * Opens the first rule, so it lacks the leading newline and closing brace that the later rule
	 * openers carry.
	 */
	private static final String INFO_HEAD_RULE_OPEN = ".info_head #headtitle {\n    ";
	/**
	 * Closes a declaration written inside a guarded block and restores eight-space indent, ready
	 * for the next optional declaration.
	 */
	private static final String IMPORTANT_INDENT_8_CLOSE = " !important;\n        ";
	private static final String FONT_FAMILY_PREFIX_12 = "\n            font-family: ";
	private static final String FAMILY = "family";
	private static final String FONT = "font";
	/**
	 * Closes the button rule and writes fixed recovery-box and bottom-line rules. It then opens
	 * the country-search icon svg rule, whose fill is taken from the placeholder color.
	 */
	private static final String RECOVERY_BOX_RULE_OPEN = "\n}\n.recovery_box {\n    background: transparent;\n    border-color: transparent;\n}\n\n.bottom_line_opt {\n    position:unset\n}\n.select_search_icon.select_search_icon--country_implement svg {\n    ";
	private static final String TEXT = "text";
	private static final String BUTTON = "button";
	private static final String COLOR_PROPERTY_PREFIX_12 = "\n            color: ";
	private static final Logger LOGGER = Logger.getLogger(contentforgotpasswordcss.class.getName());
	private static final int MAX_DEPTH = 50;
	/**
	 * Named in the error text appended by the catch block in execute; an empty value drops the "
	 * in ..." suffix.
	 */
	String currentFile = "contentforgotpasswordcss";
	int includeDepth = 0;
	FaceValue elementId;
	FaceValue mobile_view;
	FaceValue rendering_mode;
	/**
	 * Root of every style lookup in execute.
	 */
	FaceValue element;
	public contentforgotpasswordcss(Map inp){
		// Delegates to the two-argument constructor with an empty second map.
		this(inp, new HashMap());
	}

	/**
	 * Wraps each expected key of inp in a FaceValue, passing null when a key is absent; inp must
	 * be non-null because Map.get is called on it.
	 */
	public contentforgotpasswordcss(Map inp, Map l10n){
		this.elementId=new FaceValue((Object) inp.get("elementId"));
		this.mobile_view=new FaceValue((Object) inp.get("mobile_view"));
		this.rendering_mode=new FaceValue((Object) inp.get("rendering_mode"));
		this.element=new FaceValue((Object) inp.get("element"));
	}

	/**
	 * Builds the whole stylesheet in one pass into buf. Each optional declaration is guarded by
	 * checks on every key along its path, and the rule-opening constants between the blocks keep
	 * the braces balanced.
	 */
	public String execute(Map input){
		StringBuilder buf=new StringBuilder();
		StringBuilder exprBuf =  new StringBuilder();
		try{
			FaceValue taskObj= new FaceValue(new HashMap<>());

			Map<String,FaceValue> local_vars = new HashMap();
			// The heading rule takes the font family and typography.heading.color. Its body is
			// written only when both style and style.typography pass.
			buf.append(INFO_HEAD_RULE_OPEN);
			taskObj=new FaceValue(element.get(STYLE));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY));
				if(taskObj.parseBooleanValue()){
					buf.append(LINE_INDENT_8);
					taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY));
						if(taskObj.parseBooleanValue()){
							buf.append(FONT_FAMILY_PREFIX_12).append(new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY))).append(IMPORTANT_INDENT_8_CLOSE);
						}
					}
					buf.append(LINE_INDENT_8);
					// The heading color is checked on its own, so a font family can be emitted
					// without a color and the reverse.
					taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(HEADING));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(HEADING).get(COLOR));
						if(taskObj.parseBooleanValue()){
							buf.append(COLOR_PROPERTY_PREFIX_12).append(new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(HEADING).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
						}
					}
					buf.append(LINE_INDENT_4);
				}
			}
			// The info-text rule repeats the font family but uses typography.body.color, so
			// heading and body text can differ in color.
			buf.append(HEAD_INFO_RULE_OPEN);
			taskObj=new FaceValue(element.get(STYLE));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY));
				if(taskObj.parseBooleanValue()){
					buf.append(LINE_INDENT_8);
					taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY));
						if(taskObj.parseBooleanValue()){
							buf.append(FONT_FAMILY_PREFIX_12).append(new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY))).append(IMPORTANT_INDENT_8_CLOSE);
						}
					}
					buf.append(LINE_INDENT_8);
					taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(BODY));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(BODY).get(COLOR));
						if(taskObj.parseBooleanValue()){
							buf.append(COLOR_PROPERTY_PREFIX_12).append(new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(BODY).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
						}
					}
					buf.append(LINE_INDENT_4);
				}
			}
			// The field rule writes the label color and the value color in the same block. If both
			// are set, for example label #333 and value #000, the value color comes later and wins
			// for these selectors, since both are !important in one rule.
			buf.append(INPUT_RULE_OPEN);
			taskObj=new FaceValue(element.get(STYLE));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(FIELD));
				if(taskObj.parseBooleanValue()){
					buf.append(LINE_INDENT_8);
					taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(LABEL));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(LABEL).get(COLOR));
						if(taskObj.parseBooleanValue()){
							buf.append(COLOR_PROPERTY_PREFIX_12).append(new FaceValue(element.get(STYLE).get(FIELD).get(LABEL).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
						}
					}
					buf.append(LINE_INDENT_8);
					// Once style.field passes, this if/else writes a background declaration in
					// either case. A color such as #fff gives background-color: #fff !important;
					// otherwise the background is transparent.
					if(new FaceValue(element.get(STYLE).get(FIELD).get(BACKGROUND)).parseBooleanValue() && new FaceValue(element.get(STYLE).get(FIELD).get(BACKGROUND).get(COLOR)).parseBooleanValue()) {
						buf.append(BACKGROUND_COLOR_PREFIX).append(new FaceValue(element.get(STYLE).get(FIELD).get(BACKGROUND).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
					} else {
						buf.append(TRANSPARENT_BACKGROUND);
					}
					buf.append(LINE_INDENT_8);
					// Border color follows the same rule, falling back to border-color:
					// transparent.
					if(new FaceValue(element.get(STYLE).get(FIELD).get(BORDER)).parseBooleanValue() && new FaceValue(element.get(STYLE).get(FIELD).get(BORDER).get(COLOR)).parseBooleanValue()) {
						buf.append(BORDER_COLOR_PREFIX).append(new FaceValue(element.get(STYLE).get(FIELD).get(BORDER).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
					} else {
						buf.append(TRANSPARENT_BORDER);
					}
					buf.append(LINE_INDENT_8);
					taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(VALUE));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(VALUE).get(COLOR));
						if(taskObj.parseBooleanValue()){
							buf.append(COLOR_PROPERTY_PREFIX_12).append(new FaceValue(element.get(STYLE).get(FIELD).get(VALUE).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
						}
					}
					buf.append(LINE_INDENT_4);
				}
			}
			// The font family goes into the field rule outside the style and field guards, so it
			// depends only on the typography.font.family path.
			buf.append(LINE_INDENT_4);
			taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY));
				if(taskObj.parseBooleanValue()){
					buf.append(FONT_FAMILY_PREFIX_8).append(new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY))).append(IMPORTANT_RULE_CLOSE);
				}
			}
			// The placeholder color uses the eight-space prefix and the four-space close because
			// this block has no LINE_INDENT_8 wrapper.
			buf.append(PLACEHOLDER_RULE_OPEN);
			taskObj=new FaceValue(element.get(STYLE));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(FIELD));
				if(taskObj.parseBooleanValue()){
					taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(PLACEHOLDER));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(PLACEHOLDER).get(COLOR));
						if(taskObj.parseBooleanValue()){
							buf.append(COLOR_PROPERTY_PREFIX_8).append(new FaceValue(element.get(STYLE).get(FIELD).get(PLACEHOLDER).get(COLOR))).append(IMPORTANT_RULE_CLOSE);
						}
					}
				}
			}
			buf.append(LINE_INDENT_4);
			// Repeats the font family inside the placeholder rule so placeholder text uses the
			// form font.
			taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY));
				if(taskObj.parseBooleanValue()){
					buf.append(FONT_FAMILY_PREFIX_8).append(new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY))).append(IMPORTANT_RULE_CLOSE);
				}
			}
			// Closes the placeholder rule and opens the button rule, whose text, background and
			// border are filled from style.button.
			buf.append(BTN_RULE_OPEN);
			taskObj=new FaceValue(element.get(STYLE));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(BUTTON));
				if(taskObj.parseBooleanValue()){
					buf.append(LINE_INDENT_8);
					taskObj=new FaceValue(element.get(STYLE).get(BUTTON).get(TEXT));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(BUTTON).get(TEXT).get(COLOR));
						if(taskObj.parseBooleanValue()){
							buf.append(COLOR_PROPERTY_PREFIX_12).append(new FaceValue(element.get(STYLE).get(BUTTON).get(TEXT).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
						}
					}
					buf.append(LINE_INDENT_8);
					// Button background falls back to transparent exactly as the field background
					// does.
					if(new FaceValue(element.get(STYLE).get(BUTTON).get(BACKGROUND)).parseBooleanValue() && new FaceValue(element.get(STYLE).get(BUTTON).get(BACKGROUND).get(COLOR)).parseBooleanValue()) {
						buf.append(BACKGROUND_COLOR_PREFIX).append(new FaceValue(element.get(STYLE).get(BUTTON).get(BACKGROUND).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
					} else {
						buf.append(TRANSPARENT_BACKGROUND);
					}
					buf.append(LINE_INDENT_8);
					if(new FaceValue(element.get(STYLE).get(BUTTON).get(BORDER)).parseBooleanValue() && new FaceValue(element.get(STYLE).get(BUTTON).get(BORDER).get(COLOR)).parseBooleanValue()) {
						buf.append(BORDER_COLOR_PREFIX).append(new FaceValue(element.get(STYLE).get(BUTTON).get(BORDER).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
					} else {
						buf.append(TRANSPARENT_BORDER);
					}
					buf.append(LINE_INDENT_4);
				}
			}
			buf.append(LINE_INDENT_4);
			// The font family is repeated inside the button rule.
			taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY));
				if(taskObj.parseBooleanValue()){
					buf.append(FONT_FAMILY_PREFIX_8).append(new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY))).append(IMPORTANT_RULE_CLOSE);
				}
			}
			// The fixed rules inside this constant are always written, whatever the settings; only
			// the icon fill after them is conditional.
			buf.append(RECOVERY_BOX_RULE_OPEN);
			taskObj=new FaceValue(element.get(STYLE));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(FIELD));
				if(taskObj.parseBooleanValue()){
					taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(PLACEHOLDER));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(PLACEHOLDER).get(COLOR));
						if(taskObj.parseBooleanValue()){
							// The placeholder color is reused as the svg fill, so #999 gives fill:
							// #999 !important and the icon matches placeholder text.
							buf.append(FILL_PREFIX_8).append(new FaceValue(element.get(STYLE).get(FIELD).get(PLACEHOLDER).get(COLOR))).append(IMPORTANT_RULE_CLOSE);
						}
					}
				}
			}
			// Closes the icon rule opened in RECOVERY_BOX_RULE_OPEN and appends the fixed arrow
			// rule as the last output.
			buf.append(SELECTBOX_ARROW_RULE);
		}
		catch(Exception e){
			// Any exception is logged at SEVERE level and the CSS built so far is kept, so the
			// caller receives partial output ending in this message rather than an exception.
			LOGGER.log(Level.SEVERE, "Exception occured in generating content", e);
			buf.append("Error occured in generating content");
			if(!currentFile.isEmpty()) buf.append(" in ").append(currentFile);
		}
		return buf.toString();
	}

	/**
	 * Parses the Json string that is passed.
	 * @param input - Json string.
	 * @return returns FaceValue type of parsed Json string.
	 */
	private FaceValue parseJSON(String input){
		// Malformed JSON yields a wrapped empty JSONObject instead of propagating the
		// ParseException.
		try{
			return new FaceValue(new JSONParser().parse(input));
		}catch(ParseException pe){
			return new FaceValue(new JSONObject());
		}
	}

}
