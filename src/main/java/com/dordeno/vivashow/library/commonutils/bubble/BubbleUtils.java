/*
 * Declares a public class with no fields or methods.
 */
package com.dordeno.vivashow.library.commonutils.bubble;

public class BubbleUtils {
}
