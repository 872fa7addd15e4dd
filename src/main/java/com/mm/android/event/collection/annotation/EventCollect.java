/*
 * Annotation with one required element, the action's event type. CLASS retention keeps it in class
 * files but not visible to reflection at run time, and it applies only to methods.
 */
package com.mm.android.event.collection.annotation;

import com.mm.android.mobilecommon.eventCollection.EventCollectionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a user action, for the usage statistics. Reporting them goes to the statistics cloud, which this app build does not include, so
 * the mark has no effect at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface EventCollect {

    EventCollectionType.EventType type();
}
