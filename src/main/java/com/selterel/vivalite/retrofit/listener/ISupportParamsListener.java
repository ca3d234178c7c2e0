/*
 * Declares one no-argument method that returns a String for an implementer to supply.
 */
package com.selterel.vivalite.retrofit.listener;

public interface ISupportParamsListener {
    String getStringForHttpHeader();
}
