/*
 * Empty serializable type with no fields and only an explicit no-argument constructor.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;

public class MealSonBean implements Serializable{
    public MealSonBean() {
    }
}
