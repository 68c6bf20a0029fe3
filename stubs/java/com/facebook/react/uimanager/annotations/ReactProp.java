// Stand-in for React Native's ReactProp: marks the setter of a JavaScript view property.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactProp {
    String name();
}
