/*
 * Checks that the JSON parsers fill their models without a network. Hand-written JSON goes through
 * HotelsParser, HotelDetailResultParser and OrderVerifyInfoParser as in-memory UTF-8 streams. The
 * assertions cover envelope fields (stat, msg, sh), nested lists and objects, and a failing stat.
 */
package com.lanviria.hotel.protocol.parser;

import static org.junit.Assert.assertEquals;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.Hotels;
import com.lanviria.hotel.model.OrderVerifyInfoParser;
import com.lanviria.hotel.protocol.model.HotelDetailResult;
import com.lanviria.hotel.protocol.model.HotelDetailResultParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ParserTest {

    /**
     * The bytes are encoded as UTF-8 explicitly, so the Chinese names reach the parser unchanged
     * whatever the platform's default charset.
     */
    private static InputStream in(String json) {
        return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void envelopeAndFieldsReachTheModel() {
        Hotels hotels = (Hotels) new HotelsParser().parse(in("{\"stat\":1,\"msg\":\"ok\",\"sh\":\"list\","
                + "\"hotels\":[{\"hid\":\"h1\",\"name\":\"静安店\",\"lat\":31.2,\"lnt\":121.4,\"status\":1}]}"));
        assertEquals(1, hotels.getStat());
        assertEquals("ok", hotels.getMsg());
        assertEquals("list", hotels.getSh());
        assertEquals("静安店", hotels.getHotels().get(0).getName());
        // lnt is a double, so it is compared within 1e-9.
        assertEquals(121.4, hotels.getHotels().get(0).getLnt(), 1e-9);

        HotelDetailResult detail = (HotelDetailResult) new HotelDetailResultParser().parse(in("{\"stat\":1,"
                + "\"detail\":{\"hid\":\"h1\",\"hotelImg\":{\"hotelImgs\":[{\"url\":\"http://img/1\"}]}},"
                + "\"roomGroup\":{\"dataStatus\":2,\"hdRooms\":[{\"roomName\":\"大床房\",\"booking\":{\"status\":1,"
                + "\"roomPrice\":{\"price\":\"299\"}}}]}}"));
        assertEquals("http://img/1", detail.getDetail().getHotelImg().getHotelImgs().get(0).getUrl());
        // dataStatus sits under roomGroup, a sibling of detail, so both top-level objects must be
        // read.
        assertEquals(2, detail.getRoomGroup().getDataStatus());
        assertEquals("299", detail.getRoomGroup().getHdRooms().get(0).getBooking().getRoomPrice().getPrice());

        // A model parser reads the envelope itself; the subclass only fills the fields.
        BaseModel verify = (BaseModel) new OrderVerifyInfoParser().parse(in("{\"stat\":0,\"msg\":\"满房\",\"tips\":\"t\"}"));
        // A stat of 0 still parses, and its message is kept for display.
        assertEquals(0, verify.getStat());
        assertEquals("满房", verify.getMsg());
    }
}
