package com.selterel.mobile.log;

public final class R {

    // This private constructor is everything that's needed to avoid instantiation.
    private R() {
    }


}
