/*
 * Checks under Robolectric that the generated R constants match real resources. Reflection reads
 * the int fields of R's nested classes, and each id is resolved back to its type and entry names.
 * Every string, colour, drawable, animation and style is then loaded, and every layout is inflated
 * so that each R.id can be looked up in the resulting views. The tests share only the application
 * and its Resources, taken from the runtime environment.
 */
package com.teldavio.ewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    /**
     * Reads each public field of the given class as an int with getInt(null), which works because
     * R fields are static; a field that is not an int would throw.
     */
    private static int[] values(Class<?> type) throws IllegalAccessException {
        Field[] fields = type.getFields();
        int[] values = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = fields[i].getInt(null);
        }
        return values;
    }

    @Test
    public void everyConstantNamesItsResource() throws IllegalAccessException {
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String where = type.getSimpleName() + "." + field.getName();
                // For example, R.string.foo must resolve to type "string" and entry "foo", so a
                // constant that points at another resource fails with "string.foo" as the message.
                assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(where, field.getName(), res.getResourceEntryName(id));
            }
        }
    }

    @Test
    public void eachKindLoads() throws IllegalAccessException {
        assertEquals(R.string.app_name, app.getApplicationInfo().labelRes);
        assertEquals(R.drawable.ic_launcher, app.getApplicationInfo().icon);
        for (int id : values(R.string.class)) {
            assertFalse(res.getString(id).isEmpty());
        }
        for (int id : values(R.color.class)) {
            // There is no assertion here; getColor throws if the id cannot be resolved.
            res.getColor(id, null);
        }
        for (int id : values(R.drawable.class)) {
            assertNotNull(res.getDrawable(id, null));
        }
        for (int id : values(R.anim.class)) {
            assertNotNull(AnimationUtils.loadAnimation(app, id));
        }
        Resources.Theme theme = res.newTheme();
        // Styles are applied in field order with force set to true, so a later style overrides
        // earlier ones for the same attribute, and the checks below see the combined result.
        for (int id : values(R.style.class)) {
            theme.applyStyle(id, true);
        }
        TypedArray applied = theme.obtainStyledAttributes(
                new int[] {android.R.attr.windowIsTranslucent, android.R.attr.textColor});
        assertTrue(applied.getBoolean(0, false));
        assertEquals(res.getColor(R.color.ewan_supersdk_white, null), applied.getColor(1, 0));
        applied.recycle();
    }

    @Test
    public void everyLayoutInflatesAndEveryIdFindsItsView() throws IllegalAccessException {
        List<View> inflated = new ArrayList<>();
        for (int layout : values(R.layout.class)) {
            // A null parent inflates each layout on its own, without layout params from a root.
            inflated.add(LayoutInflater.from(app).inflate(layout, null));
        }
        for (Field field : R.id.class.getFields()) {
            int id = field.getInt(null);
            // An id passes if any one inflated tree contains a view with it, so an id that appears
            // in no layout fails.
            assertTrue(field.getName(), inflated.stream().anyMatch(root -> root.findViewById(id) != null));
        }
    }
}
