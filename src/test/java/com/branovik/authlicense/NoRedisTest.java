/*
 * Starts the whole application on a random port with redis.enable=false and checks that it still
 * serves requests without any Redis client. The single test confirms that no Redisson bean exists
 * and that the Bloom filter bean is the non-Redis implementation. It also checks that the licence
 * endpoint answers, that a runtime start-up is denied, and that a login is refused as expired.
 */
package com.branovik.authlicense;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovik.authlicense.constants.Consts;
import com.branovik.authlicense.service.impl.RedissonBloomFilterTemporary;
import com.branovik.authlicense.util.InstanceLimitTokenUtil;
import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.vo.InstanceLimitValidVo;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.redisson.Redisson;
import org.redisson.api.RBloomFilter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;

/**
 * The service started with redis.enable=false.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "redis.enable=false")
class NoRedisTest {

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private ApplicationContext context;
    @Autowired
    private RBloomFilter<String> bloomFilter;

    @Test
    void startsWithoutRedisAndAnswers() throws Exception {
        // The Redisson-dependent beans are conditional on redis.enable, so none may be present.
        assertTrue(context.getBeansOfType(Redisson.class).isEmpty());
        assertTrue(bloomFilter instanceof RedissonBloomFilterTemporary);
        assertTrue(rest.getForObject("/authorize/v1/get", JsonNode.class).get("state").asBoolean());

        InstanceLimitValidVo request = new InstanceLimitValidVo();
        request.setUrlCallback("http://127.0.0.1:1");
        request.setRandomId("r1");
        // The token is built from the same callback and random id it is sent with, so the token
        // itself matches the request.
        request.setToken(InstanceLimitTokenUtil.parseToken(request));
        InstanceLimitValidVo answer = rest.postForObject("/authorize/v1/bpmRuntimeStartUp", request, InstanceLimitValidVo.class);
        assertEquals(Consts.AUTH_INVALID_FLAG, answer.getResult());

        JsonNode refused = rest.postForObject("/auth", Collections.singletonMap("account", "alice"), JsonNode.class);
        // Without a usable licence the expiry check is true, so even a Redis-free login is refused
        // with code 1001.
        assertEquals(ResponseErrorEnums.LICENSE_EXPIRE.getCode(), refused.get("code").asInt());
    }
}
