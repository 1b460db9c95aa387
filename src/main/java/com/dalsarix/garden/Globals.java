package com.dalsarix.garden;

/**
 * Asset paths of the two fonts (src/main/assets).
 */
public class Globals {
    public static String fontPath = "fonts/DejaVuSans.ttf";
    public static String fontPathBold = "fonts/DejaVuSans-Bold.ttf";
}
