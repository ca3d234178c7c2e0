/*
 * A serializable type with no fields and only a no-argument constructor.
 */
package com.selterel.vivalite.retrofit.entity;

import java.io.Serializable;

public class EmptyEntity implements Serializable {


    public EmptyEntity() {
    }
}
