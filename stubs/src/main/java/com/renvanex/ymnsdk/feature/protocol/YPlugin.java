/*
 * Stand-in for the Ymn channel framework (a host that loads plug-ins), not to be had here.
 * Marks a plug-in class: when the host starts it (with the application or the activity).
 */
package com.renvanex.ymnsdk.feature.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YPlugin {
    enum Entrance { APPLICATION, ACTIVITY }

    enum Policy { FORCE, OPTIONAL }

    Entrance entrance();

    Policy strategy();
}
