package com.jaldanix.mylibrary.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 测试注解
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FooAnnotation {
}
