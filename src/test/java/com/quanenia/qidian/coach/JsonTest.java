/*
 * Pins down how Json.parse copies a JSON object onto the fields of the object getEntity returns:
 * each value is converted to its field's type, while values that do not convert and keys that are
 * absent leave the field as it was. Input that is empty, malformed or null, as a String or as a
 * JSONObject, changes nothing and throws nothing.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanenia.qidian.coach.json.Json;
import com.quanenia.qidian.coach.model.AcceptList;
import com.quanenia.qidian.coach.model.User;
import com.quanenia.qidian.coach.model.Video;

import org.json.JSONObject;
import org.junit.Test;

/** Rules of Json.parse, on the app's own models (no model of the app has long, double or boolean). */
public class JsonTest {

    /** Only for the field types no model of the app has. */
    static class Numbers extends Json {
        long count = 7;
        double score = 1.5;
        boolean open;

        @Override
        public Object getEntity() {
            return this;
        }
    }

    @Test
    public void eachFieldTypeTakesItsValue() {
        Video video = new Video();
        // Set beforehand so that the JSON nulls below are seen to clear them.
        video.setUpdateBy("someone");
        video.setCreateBy("someone");
        video.setFreeTimes(4);
        // Mixed on purpose: subject is a numeric string for an int field, videoUrl a number for a
        // String field, and freeTimes a word that no int can take.
        video.parse("{\"rowId\":3,\"subject\":\"20\",\"videoTitle\":\"倒车入库\",\"videoUrl\":12,"
                + "\"updateBy\":null,\"createBy\":null,\"lastCount\":5,\"createDate\":\"2026-03-05T08:00:00\","
                + "\"freeTimes\":\"many\"}");
        assertEquals(3, video.getRowId());
        assertEquals(20, video.getSubject());
        // freeTimes keeps the 4 set before, since "many" does not convert.
        assertEquals(4, video.getFreeTimes());
        assertEquals("倒车入库", video.getVideoTitle());
        // A number given to a String field arrives as its text.
        assertEquals("12", video.getVideoUrl());
        // JSON null clears a String field.
        assertNull(video.getUpdateBy());
        assertNull(video.getCreateBy());
        assertEquals(5, video.getLastCount());
        assertEquals("2026-03-05T08:00:00", video.getCreateDate());

        Numbers numbers = new Numbers();
        // 12345678901 is above the int range, so count must be read as a long; score comes from a
        // string.
        numbers.parse("{\"count\":12345678901,\"score\":\"2.25\",\"open\":true}");
        assertEquals(12345678901L, numbers.count);
        assertEquals(2.25, numbers.score, 0);
        assertTrue(numbers.open);
        // None of these convert, so every field keeps the value of the previous parse.
        numbers.parse("{\"count\":\"x\",\"score\":\"y\",\"open\":\"x\"}");
        assertEquals(12345678901L, numbers.count);
        assertEquals(2.25, numbers.score, 0);
        assertTrue(numbers.open);
    }

    @Test
    public void listOfModelsIsFilledWithParsedElements() {
        AcceptList plan = new AcceptList();
        // Each stuAcceptList element becomes a new model of the list's element type, filled by the
        // same rules.
        plan.parse("{\"rowId\":1,\"acceptCode\":\"A001\",\"stuAcceptList\":["
                + "{\"stuCode\":\"S001\",\"userName\":\"李明\",\"isSelected\":1},"
                + "{\"stuCode\":\"S002\",\"userName\":\"王芳\",\"isSelected\":0}]}");
        assertEquals("A001", plan.getAcceptCode());
        assertEquals(2, plan.getStuAcceptList().size());
        assertEquals("S001", plan.getStuAcceptList().get(0).getStuCode());
        assertEquals("李明", plan.getStuAcceptList().get(0).getUserName());
        assertEquals(1, plan.getStuAcceptList().get(0).getIsSelected());
        assertEquals("王芳", plan.getStuAcceptList().get(1).getUserName());
        assertEquals(0, plan.getStuAcceptList().get(1).getIsSelected());

        // Unlike a String field, a list given null keeps the earlier list of 2.
        plan.parse("{\"stuAcceptList\":null}");
        assertEquals(2, plan.getStuAcceptList().size());
    }

    @Test
    public void nameAnnotationAndAbsentKeys() throws Exception {
        User user = new User();
        // The JSON key username, not userName, fills the field that getUserName reads.
        user.parse(new JSONObject("{\"coachCode\":\"C0001\",\"username\":\"张教练\",\"face\":\"face/coach.png\"}"));
        assertEquals("张教练", user.getUserName());

        // The field's own spelling userName is not a key it reads, so the name stays.
        user.parse("{\"userName\":\"李四\"}");
        user.parse("{\"face\":\"face/2.png\"}");
        user.parse("");
        user.parse("not json");
        user.parse((String) null);
        user.parse((JSONObject) null);
        // Only face changed; coachCode and the name survive every later call.
        assertEquals("C0001", user.getCoachCode());
        assertEquals("张教练", user.getUserName());
        assertEquals("face/2.png", user.getFace());
    }
}
