/*
 * Checks how JsonUtil treats a field marked with FooAnnotation, under Robolectric. Writing leaves
 * that field out, while every reading path still fills it in: from a string, from a JsonObject, or
 * from text or a JsonElement with a Type. Truncated input must come back as null and not throw.
 */
package com.jaldanix.mylibrary.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {
    static class Bean {
        String name;
        /**
         * Only this field carries the annotation, so it is the one toJson must drop and the
         * parsers must still fill.
         */
        @FooAnnotation
        String secret;
    }

    private static final String JSON = "{\"name\":\"a\",\"secret\":\"s\"}";

    @Test
    public void toJsonLeavesOutAnnotatedFields() {
        Bean bean = new Bean();
        bean.name = "a";
        bean.secret = "s";
        // The whole string is compared, so the output must hold name and nothing else, with no
        // spaces.
        assertEquals("{\"name\":\"a\"}", JsonUtil.toJson(bean));
    }

    @Test
    public void parseJsonFillsAnnotatedFieldsToo() {
        Bean fromString = JsonUtil.parseJson(JSON, Bean.class);
        Bean fromObject = JsonUtil.parseJson(JsonParser.parseString(JSON).getAsJsonObject(), Bean.class);
        // Both overloads must agree; the JsonObject one is fed by JsonParser from the same text.
        for (Bean bean : new Bean[]{fromString, fromObject}) {
            assertEquals("a", bean.name);
            assertEquals("s", bean.secret);
        }
    }

    @Test
    public void json2BeanKeepsTheGenericArgument() {
        // The anonymous TypeToken subclass captures List<Bean> as a Type, so the items can be read
        // as Bean and their secret checked.
        Type type = new TypeToken<List<Bean>>() {}.getType();
        String json = "[" + JSON + "]";
        List<Bean> fromString = JsonUtil.json2Bean(json, type);
        List<Bean> fromElement = JsonUtil.json2Bean(JsonParser.parseString(json), type);
        assertEquals("s", fromString.get(0).secret);
        assertEquals("s", fromElement.get(0).secret);
    }

    @Test
    public void malformedJsonGivesNull() {
        assertNull(JsonUtil.parseJson("{\"name\":", Bean.class));
        // The input stops after the colon; a Class is also a Type, so json2Bean takes Bean.class
        // directly.
        assertNull(JsonUtil.json2Bean("{\"name\":", Bean.class));
    }
}
