package com.zoho.creator.designstudio.aiservice.model;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;

/**
 * Base context for a given AI execution request.
 *
 * <p>Holds the AI intent, the user's text prompt, and an optional image attachment.
 * {@link #hasText()} and {@link #hasImage()} tell which inputs are present.</p>
 */
public abstract class DSAIContext {

    private String prompt;
    private AppImage image;
    /**
     * Final and set only by the constructor, unlike prompt and image, which setters can replace.
     */
    private final DSAIConstants.IntentType intentType;

    public DSAIContext(DSAIConstants.IntentType intentType) {
        this.intentType = intentType;
    }

    /**
     * Returns {@code true} when a non-blank text prompt has been set.
     *
     * @return {@code true} if the prompt is non-null and non-blank
     */
    public boolean hasText() {
        // A prompt of only whitespace counts as no text, so "   " gives false.
        return prompt != null && !prompt.isBlank();
    }

    /**
     * Returns {@code true} when an image attachment has been set.
     *
     * @return {@code true} if the image is non-null
     */
    public boolean hasImage() {
        return image != null;
    }

    /**
     * Returns {@code true} when neither a prompt nor an image is present.
     *
     * @return {@code true} if both prompt and image are absent
     */
    public boolean isEmpty() {
        // Uses hasText, so a blank prompt with no image counts as empty.
        return !hasText() && !hasImage();
    }

    // ── Getters / Setters ─────────────────────────────────────────────────────

    /** @return the user's text prompt, or {@code null} */
    public String getPrompt() {
        // Returned exactly as set and never trimmed, so a blank string can come back even when
        // hasText is false.
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /** @return the image attachment, or {@code null} */
    public AppImage getImage() {
        return image;
    }

    public void setImage(AppImage image) {
        this.image = image;
    }

    /** @return the intent type this context targets */
    public DSAIConstants.IntentType getIntentType() {
        return intentType;
    }
}
