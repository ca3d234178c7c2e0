/*
 * Integer error codes where 0 is success; the values are not contiguous and jump from 6 to 11.
 */
package com.lorlavia.mobile.project;

public class ErrCode {
    public final static int RESULT_OK = 0;
    public final static int ERR_FAIL = 1;
    public final static int ERR_INVALID_PARAMETER = 2;
    public final static int ERR_NO_MEMORY = 3;
    public final static int ERR_UNSUPPORTED = 4;
    public final static int ERR_NOT_READY = 5;
    public final static int ERR_BUSY = 6;
    public final static int ERR_NO_DISK = 11;
}
