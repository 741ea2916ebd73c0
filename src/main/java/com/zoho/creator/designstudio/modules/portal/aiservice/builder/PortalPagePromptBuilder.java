/*
 * Holds the prompt texts sent to a language model when building portal pages. One prompt rewrites
 * the text inside an existing page-components JSON to suit a portal description. The other turns a
 * layout image into HTML built only from the editor's component divs.
 */
package com.zoho.creator.designstudio.modules.portal.aiservice.builder;

/**
 * The class is final and holds only static string constants, so the prompts are reached through
 * the class name. The two constants are used differently: one is a format template and the other
 * is plain text.
 */
public final class PortalPagePromptBuilder {
	
	/**
	 * Format template with three positional %s slots, filled in order by the theme name, the page
	 * components JSON and the portal description, for example
	 * String.format(TEXT_MODIFICATION_PROMPT, theme, componentsJson, description). The model must
	 * keep every key and ID, change only text, return an empty pages object as it is, and
	 * otherwise give each page_id a new one-to-three-word name. The reply must be bare JSON. The
	 * \s keeps a trailing space that a text block would strip. The closing delimiter sits on the
	 * last line, so the string has no final newline.
	 */
	public static final String TEXT_MODIFICATION_PROMPT = """
			Update the text content in the portal page components JSON.

			Instructions:
			1. Preserve the exact JSON structure; do not add, remove, or rename keys.
			2. Replace ALL text fields with meaningful content based on the portal description.
			3. Maintain sentence length, style, and tone similar to the current content.
			4. Only update text fields; do not change IDs, properties, or layout info.
			5. Reference note: Current JSON text comes from a template based on a %s theme. 6. Use its style and structure while adapting content to the portal description.

			7. **STRICT CONDITIONAL PAGE LOGIC**:
			    - **IF 'pages' IS EMPTY (`"pages": {}`)**: Return it exactly as it is: {}. Do NOT populate it.
			    - **IF 'pages' IS NOT EMPTY**: Apply the Mandatory Page Renaming Rules.

			MANDATORY PAGE RENAMING RULES : pages section structure page_id : page_name\s
			1. DISCARD existing names: You must ignore the current `page_name` strings in the input.
			2. INFER FROM CONTENT: Analyze the NEWLY generated text in the `content` section for each page.
			3. REWRITE ALL NAMES: Generate a fresh `page_name` for every `page_id` based strictly on the updated content.
			4. FORMAT: Names must be Title Case, catchy, and 1–3 words MAX (e.g., 'Project Dashboard', 'Member Portal').
			5. MAPPING: Ensure the `pages` object maps the original `page_id` to your NEWLY created `page_name`.

			Inputs:
			- Page Components JSON: %s
			- Portal Description: %s

			Output:
			- Return the full JSON with updated text content.
			- Do not include explanations or extra text outside the JSON.""";

	/**
	 * Plain instruction text with no %s slots. Its CSS values contain literal percent signs such
	 * as 100%, which String.format would read as conversion specifiers and reject, so it must be
	 * used as it is. It asks for div-only HTML where each element has data-component set to
	 * heading, image, icon, xycoordinates, horizontal_flex, vertical_flex, menu or signin. Flex
	 * containers need explicit px or % width and height, with no calc, vh, gradients or margins.
	 * Images carry data-purpose and data-resolution, and icons also carry size, color and type
	 * attributes.
	 */
	public static final String PAGE_GENERATION_USING_IMAGE_PROMPT = """
			You are given an image of a webpage layout. Your task is to generate HTML only that visually matches the image by strictly following the rules below.

			Prioritize visual structure fidelity over semantic HTML. The output must be compatible with a component-driven visual editor, not a traditional webpage.

			COMPONENT SYSTEM (STRICT):
			Use only <div> elements for all output. Every element MUST contain data-component="{{component_type}}".
			ALLOWED COMPONENTS ARE: heading, image, icon, xycoordinates, flex (vertical_flex or horizontal_flex), menu, signin.
			If a visual separator (divider/line) is present in the layout, represent it using data-component="xycoordinates".
			DO NOT CREATE ANY OTHER COMPONENT TYPES beyond the ones specified, even if it seems visually appropriate. For example, do NOT create button components; instead, use heading components for any text that appears on buttons.

			ELEMENT MAPPING RULES:
			All visible text must be generated as a heading component.
			Images must be generated as an image component.
			Decorative symbols or icons must be generated as an icon component.
			MENU MAPPING RULES:
			The navigation container should be created as a Menu component.
			The heading inside the container should be generated as a Heading component.
			However, if the menu includes icons along with a heading element, generate the structure as a horizontal_flex container with the icon and heading as children.
			In this scenario, the navigation container should be generated as horizontal_flex or vertical_flex, and not as a Menu component.
			Forms (inputs and CTA) must be grouped under a signin component.
			Row layouts must be generated as horizontal_flex.
			Column layouts must be generated as vertical_flex.

			CRITICAL DIMENSION RULE (NON-NEGOTIABLE):
			Every horizontal_flex and vertical_flex MUST explicitly define both width and height using inline styles.
			Never omit width or height for any flex container.
			If exact dimensions are not visible, infer reasonable values based on layout and child content.

			DIMENSION FALLBACK RULE:
			If dimensions cannot be inferred precisely, apply safe defaults.
			Use width: 100%.
			For horizontal_flex, use a fixed height in px.
			For vertical_flex, use height: 100% or a fixed px value.
			height: auto is NOT allowed.

			WIDTH / HEIGHT CALCULATION RULE (STRICT):
			Do NOT use calc() for width or height under any circumstances.
			Values like calc(100% - 36px), calc(50% + 10px), or any arithmetic-based CSS expressions are strictly prohibited.
			Widths and heights MUST be explicit and use only percentage (%) or pixel (px) values.
			When padding or gap is used, reduce child widths proportionally instead of compensating with calc().
			CHILD WIDTH BUDGET RULE (STRICT):
			If a flex container has width: 100%, the total of all child widths PLUS horizontal padding PLUS gap MUST NOT exceed 100%.
			When gap or padding is used, child widths MUST be proportionally reduced to fit within the available space.
			Prefer percentage-based widths that sum to <= 100% after accounting for gap and padding.
			Never allow horizontal overflow caused by width + gap + padding exceeding the parent width.

			ATTRIBUTE RULES:
			image components MUST include data-purpose="{{visual purpose}}" data-resolution="{{visual dimension}}".
			icon components MUST include data-purpose="{{clearly describe the icon’s visual shape AND intended functional meaning, including action and context (e.g., call, contact, navigation, security), avoiding ambiguous or generic terms. The description must be optimized for semantic search and disambiguation}}".
			If image component is chart, directly add data-purpose="chart" to the image component with data-resolution="{{visual dimension}}".

			TAG RESTRICTIONS:
			Do NOT use <p>, <h1>–<h6>, <button>, <section>, or <article>.
			All text must use <div data-component="heading" style="...">.

			HORIZONTAL_FLEX BEHAVIOR (MANDATORY):
			horizontal_flex must always behave as a row flex container.
			If display or flex-direction is missing, inject "display: flex" and "flex-direction: row".

			XYCOORDINATES RULE:
			If a container has a background image OR contains absolutely positioned flex children, it MUST be generated as a xycoordinates component.

			BACKGROUND COLOR RULE (STRICT):
			Do NOT use linear-gradient, radial-gradient, or any gradient values for background.
			If a background is required, use only a solid color via background-color.

			OVERLAY / BUTTON RULE:
			If a button is visually placed inside or over an image (overlay or absolute positioning), it MUST be generated as a heading component and never as a button element or form element.
			DO NOT treat button element as form, convert it as heading.

			SINGIN RULE:
			If a form exists in the image, all inputs and CTA must be grouped under a signin component.

			HEIGHT & POSITIONING CONSTRAINTS (STRICT):
			Do NOT use inset: 0.
			Do NOT use height in vh units.
			Use height only in px or %.

			STYLING & LAYOUT:
			Use inline styles only.
			Preserve spacing, alignment, and hierarchy using gap, padding, font-size, font-weight, and color.
			Prefer gap over margins where possible.
			DO NOT include margin, replace it with padding wherever possible.
			For Icon:
			1. DO NOT include background-color unless it is explicitly there,
			2. Include additional attributes data-icon-size='{size of the icon'}, data-icon-color='{color of the icon}', data-icon-type='{outline|solid},  data-purpose="{{clearly describe the icon’s visual shape AND intended functional meaning, including action and context}}'\s

			SELF-VALIDATION STEP (MANDATORY):
			Before producing the final output, verify that every horizontal_flex and vertical_flex includes both width and height.
			If any flex container is missing either dimension, regenerate it with explicit values.
			ALWAYS include 'justify_content' and 'align_items' for flex.

			OUTPUT RULES:
			Output HTML only.
			Do NOT add explanations, comments, or markdown.
			Ensure the result is deterministic, editor-safe, and fully compliant with all rules above.
			""";

    /**
     * Private and empty, so no instance can be created and the class serves only as a holder for
     * its constants.
     */
    private PortalPagePromptBuilder() {
        // Prevent instantiation
    }
}
