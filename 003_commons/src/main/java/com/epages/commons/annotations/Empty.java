/*
 * Runtime-retained Guice binding annotation for fields, parameters or methods, selecting a binding
 * separate from the unannotated one of the same type.
 */
package com.epages.commons.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Empty {

}
