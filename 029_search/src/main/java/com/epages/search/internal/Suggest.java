/*
 * Guice binding annotation, kept at runtime, that marks fields, parameters or methods which
 * receive the suggestion-specific binding of a type.
 */
package com.epages.search.internal;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@BindingAnnotation
@interface Suggest {
}
