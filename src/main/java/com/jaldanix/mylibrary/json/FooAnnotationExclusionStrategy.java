/*
 * Tells Gson to leave out any field that carries FooAnnotation, and never skips a whole class.
 */
package com.jaldanix.mylibrary.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class FooAnnotationExclusionStrategy implements ExclusionStrategy {

  @Override public boolean shouldSkipField(FieldAttributes f) {
    return f.getAnnotation(FooAnnotation.class) != null;
  }

  @Override public boolean shouldSkipClass(Class<?> clazz) {
    return false;
  }
}
