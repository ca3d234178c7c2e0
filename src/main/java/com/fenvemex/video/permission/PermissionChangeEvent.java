/*
 * A serializable event carrying an int type; because the constructor is private, instances can
 * only be made through newUpdateInstance.
 */
package com.fenvemex.video.permission;

import java.io.Serializable;

public class PermissionChangeEvent  implements Serializable {
    public int type;


    public static PermissionChangeEvent newUpdateInstance(int type){
        return new PermissionChangeEvent(type);
    }

    private PermissionChangeEvent(int type){
        this.type = type;
    }

}
