/*
 * Empty base class whose subclasses inherit Serializable.
 */
package com.gardarix.meiyuexiu.utils.city.bean;

import java.io.Serializable;

public class ModuleBase implements Serializable {

}
