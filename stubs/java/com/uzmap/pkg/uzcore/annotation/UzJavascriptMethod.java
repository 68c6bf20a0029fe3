// Plain stand-in for APICloud's @UzJavascriptMethod (the host cannot be had): marks a module's
// jsmethod_ handlers, which the host calls for JavaScript.
package com.uzmap.pkg.uzcore.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UzJavascriptMethod {
}
