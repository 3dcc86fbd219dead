// Stand-in for the IDE platform's RequiresEdt annotation: the member is called on the event dispatch thread.
package com.intellij.util.concurrency.annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class RequiresEdt
