/*
 * Checks the hotel search cache in CardDatabase. Saved hotels come back as the same object only
 * for the exact coordinates and stay dates they were stored under. They disappear once the main
 * looper's clock passes MAX_AGE_MILLIS.
 */
package com.lanviria.hotel.data;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lanviria.hotel.model.Hotels;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardDatabaseTest {

    @Test
    public void storedSearchResultsServeTheSamePlaceAndStayUntilTheyExpire() {
        CardDatabase db = CardDatabase.getInstance(RuntimeEnvironment.getApplication());
        Hotels hotels = new Hotels();
        db.saveHotels(39.9, 116.4, "2026-12-20", "2026-12-21", hotels);

        // The lookup key is the whole tuple. Changing only the check-out date, as the third lookup
        // does, misses just as changing both dates does.
        assertSame(hotels, db.findHotels(39.9, 116.4, "2026-12-20", "2026-12-21"));
        assertNull(db.findHotels(39.9, 116.4, "2026-12-21", "2026-12-22"));
        assertNull(db.findHotels(39.9, 116.4, "2026-12-20", "2026-12-22"));
        // Idling the main looper moves Robolectric's clock forward. One second short of the limit
        // the entry is still served. Two more seconds put it one second past MAX_AGE_MILLIS, where
        // it has expired.
        ShadowLooper.idleMainLooper(CardDatabase.MAX_AGE_MILLIS - 1000, TimeUnit.MILLISECONDS);
        assertSame(hotels, db.findHotels(39.9, 116.4, "2026-12-20", "2026-12-21"));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(db.findHotels(39.9, 116.4, "2026-12-20", "2026-12-21"));
    }
}
