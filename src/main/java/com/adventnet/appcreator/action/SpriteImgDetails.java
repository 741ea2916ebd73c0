/*
 * Bundles a BufferedImage with x, y, width, height, a start position, a length and a string key in
 * package-private fields set once by the constructor.
 */
package com.adventnet.appcreator.action;

import java.awt.image.BufferedImage;

public class SpriteImgDetails
{
    BufferedImage buffImage;
    int x;
    int y;
    int width;
    int height;
    int length;
    int startPos;
    String imageKey;

    /**
     * startPos comes before length in the parameter order.
     */
    public  SpriteImgDetails(BufferedImage buffImage,int x,int y,int width,int height,int startPos,int length,String imageKey)
    {
        this.buffImage = buffImage;
        this.length = length;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.startPos = startPos;
        this.imageKey = imageKey;
    }
}
