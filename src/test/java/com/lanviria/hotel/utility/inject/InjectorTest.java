/*
 * Checks that Injector.injectViews fills a field annotated with @InjectView with the child view
 * whose id matches. It also checks that a missing view raises InjectException instead of leaving
 * the field null.
 */
package com.lanviria.hotel.utility.inject;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InjectorTest {

    static class Holder {
        /**
         * The annotation's id must equal the id set on the child below.
         */
        @InjectView(id = 42)
        TextView title;
    }

    @Test
    public void injectsViewsByIdAndRefusesAMissingOne() {
        FrameLayout host = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView child = new TextView(RuntimeEnvironment.getApplication());
        child.setId(42);
        host.addView(child);
        Holder holder = new Holder();
        Injector.injectViews(holder, host, 0);
        // assertSame proves the field holds the very view that was added, not a new one.
        assertSame(child, holder.title);

        FrameLayout empty = new FrameLayout(RuntimeEnvironment.getApplication());
        // With no view of id 42 in the host, injection fails outright.
        assertThrows(InjectException.class, () -> Injector.injectViews(new Holder(), empty, 0));
    }
}
