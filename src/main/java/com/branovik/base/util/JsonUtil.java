/*
 * Wraps one shared Jackson ObjectMapper for parsing, field reading and serialization, so every
 * method uses the same settings.
 */
package com.branovik.base.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

/**
 * @Description: JSON工具类，Java时间类型按ISO格式读写
 */
public class JsonUtil {

    /**
     * Configured once and only read afterwards, so one instance serves all threads. LocalDateTime
     * is written as ISO-8601 text rather than a numeric array, and unknown JSON fields are skipped
     * instead of failing the read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    public static JsonNode toJsonNode(String json) throws JsonProcessingException {
        return MAPPER.readTree(json);
    }

    /**
     * 取对象中key的文本值，无此key或值为null时返回defaultValue
     */
    public static String getString(ObjectNode objectNode, String key, String defaultValue) {
        JsonNode node = objectNode.get(key);
        // A missing key and an explicit JSON null both give the default; asText turns other values
        // into text, e.g. the number 5 becomes "5".
        return node == null || node.isNull() ? defaultValue : node.asText();
    }

    public static String toJsonString(Object object) throws JsonProcessingException {
        return MAPPER.writeValueAsString(object);
    }

    public static String toJson(Object object) throws JsonProcessingException {
        return toJsonString(object);
    }

    public static <T> T toBean(String json, Class<T> clazz) throws JsonProcessingException {
        return MAPPER.readValue(json, clazz);
    }
}
