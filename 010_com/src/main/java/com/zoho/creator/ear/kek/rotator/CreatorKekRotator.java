/*
 * Holds a rotation action that does nothing by default. Subclasses call configureRotator to choose
 * the real action, and the final rotate hands each new key and IV to whichever action is set.
 */
package com.zoho.creator.ear.kek.rotator;

import com.zoho.conf.Configuration;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.ear.KeyIvHolder;

import java.util.function.Consumer;

public abstract class CreatorKekRotator implements EARKekRotator{
    Consumer<KeyIvHolder<byte[]>> rotate = keys -> {};
    protected CreatorKekRotator() {}

    protected void configureRotator(Consumer<KeyIvHolder<byte[]>> sasKekRotator, Consumer<KeyIvHolder<byte[]>> masKekRotator) {
        // The action is replaced only when ear.aws.kek.rotate is true (default false); then
        // masKekRotator is used for multiple app servers and sasKekRotator otherwise.
        if(Configuration.getBoolean("ear.aws.kek.rotate", Boolean.FALSE.toString())){
            rotate = CreatorOPConfJson.getInstance().isMultipleAppServer() ? masKekRotator : sasKekRotator;
        }
    }
    @Override
    public final void rotate(KeyIvHolder<byte[]> newKey) {
        rotate.accept(newKey);
    }


}
