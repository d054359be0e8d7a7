/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * the layout note on an entity field (a physical value is raw * coefficient - valOffset).
 */
package com.pelvonix.iov.collect.protocol.p650ev2.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Serialize {

	int offset() default 0;

	int size() default 0;

	int min() default 0;

	int max() default 0;

	int valOffset() default 0;

	String unit() default "";

	double coefficient() default 1;
}
