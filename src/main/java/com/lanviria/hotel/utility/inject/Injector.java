/*
 * Fills null, annotated view fields of an object by looking up each id in a host that may be an
 * Activity, support Fragment, View or Dialog. Only fields declared on the object's own class are
 * scanned, because getDeclaredFields skips superclass fields. A field is touched only when its
 * annotation type equals the requested viewType.
 */
package com.lanviria.hotel.utility.inject;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Inject views into annotated fields by reflection.
 */
public final class Injector {

    public static void injectViews(Object classInstance, Object hostView, int viewType) {
        Class clazz = classInstance.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object fieldValue = field.get(classInstance);
                // A field that already holds a value is left alone, so repeated calls never
                // replace views.
                if (fieldValue != null) {
                    continue;
                }
                InjectView annotation = field.getAnnotation(InjectView.class);
                if (annotation == null) {
                    continue;
                }
                int viewId = annotation.id();
                if (annotation.type() != viewType) {
                    continue;
                }
                View inflatedView = null;
                if (hostView instanceof Activity) {
                    inflatedView = ((Activity) hostView).findViewById(viewId);
                } else if (hostView instanceof Fragment) {
                    inflatedView = ((Fragment) hostView).getView().findViewById(viewId);
                } else if (hostView instanceof View) {
                    inflatedView = ((View) hostView).findViewById(viewId);
                } else if (hostView instanceof Dialog) {
                    inflatedView = ((Dialog) hostView).findViewById(viewId);
                }
                //Throw an exception to let caller developer write the correct code.
                if (inflatedView == null) {
                    // A host of any other type also leaves the view null and ends here; the
                    // message carries the field name and the id in hex.
                    throw new InjectException(
                            "field ':" + field.getName() + Integer.toHexString(viewId) + "' not" +
                            " injected! Check your settings or layout xml id value!"
                    );
                }
                field.set(classInstance, inflatedView);
            } catch (IllegalAccessException e) {
                throw new InjectException(e);
            }
        }
    }
}
