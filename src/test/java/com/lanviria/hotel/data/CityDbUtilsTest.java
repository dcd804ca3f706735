/*
 * Checks the city table helpers in CityDbUtils. Cities saved in one call are found by typed
 * spelling or initials in either letter case, and by the start of their name. They are also
 * grouped under the section headers that actually hold cities.
 */
package com.lanviria.hotel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanviria.hotel.model.City;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityDbUtilsTest {

    /**
     * Builds a City with every field the searches read. All cities get the same coordinates, and
     * no assertion here reads them.
     */
    private static City city(String name, String pinyin, String initials, String header) {
        City c = new City();
        c.cityName = name;
        c.pinyin = pinyin;
        c.PY_Sample = initials;
        c.header = header;
        c.latitude = "30";
        c.longitude = "120";
        return c;
    }

    private static List<String> names(List<? extends City> cities) {
        List<String> names = new ArrayList<String>();
        for (City c : cities) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void searchesTheCityTableBySpellingAndByName() {
        Context app = RuntimeEnvironment.getApplication();
        // Beijing is saved twice, under the hot-city header and under B. The single result for
        // "BJ" shows that a search returns one row per city name, not one per header.
        CityDbUtils.saveCities(app, Arrays.asList(city("北京", "beijing", "bj", "热点城市"), city("北京", "beijing", "bj", "B"),
                city("包头", "baotou", "bt", "B"), city("上海", "shanghai", "sh", "S")));

        assertEquals(Arrays.asList("北京"), names(CityDbUtils.searchByLetters(app, "BJ")));
        // "b" matches both B cities in the order they were saved. Shanghai is left out because
        // neither its spelling nor its initials start with b.
        assertEquals(Arrays.asList("北京", "包头"), names(CityDbUtils.searchByLetters(app, "b")));
        assertEquals(Arrays.asList("上海"), names(CityDbUtils.searchByName(app, "上")));
        // typed text goes in as a value, not as SQL
        assertTrue(CityDbUtils.searchByName(app, "北' or '1'='1").isEmpty());
        // queryGroups keeps only the headers that have cities, in the order they were asked for. A
        // has no city and drops out, leaving the hot-city header, then B.
        assertEquals(Arrays.asList("热点城市", "B"),
                new ArrayList<String>(CityDbUtils.queryGroups(app, new String[]{"热点城市", "A", "B"}).keySet()));
    }
}
