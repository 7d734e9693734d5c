/*
 * Shared constants: query fragments giving an image width and height per screen density, two
 * placeholder marker strings, an empty string, and the ids 1 to 3 that pick a text line.
 */
package com.torravio.android.gigigoar.constants;

/**
 * Constants, remember to add here any final you need
 * 
 */
public final class Constants {

	/**
	 *
	 * SIZE_IMG
	 *
	 */

	public static final String SIZE_IMG_AR_MDPI = "w=72&h=56";

	public static final String SIZE_IMG_AR_HDPI = "w=110&h=84";

	public static final String SIZE_IMG_AR_LDPI = "w=55&h=42";

	public static final String TEMPLATE_ORIGIN = "##TEMPLATE_ORIGIN##";

	public static final String TEMPLATE_DESTINATION = "##TEMPLATE_DESTINATION##";

    /**
     * Poi compares provider names against this to find an empty provider.
     */
    public static final String VOID = "";

    public static final int TEXT_ONE = 1;

    public static final int TEXT_TWO = 2;

    public static final int TEXT_THREE = 3;

}
