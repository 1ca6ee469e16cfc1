/*
 * Runs the application on a random port against live Redis and a database, with license.path
 * pointing at a file under target that normally does not exist. The licence is therefore empty: 0
 * instances, 0 monthly users, no expiry. The tests check startup state, licence fallback, runtime
 * start-up denials, login refusal through MauFilter, and Bloom filter clearing, limit and restore.
 * They also check the grouped API docs. All tests share one context and the Redis filter; only the
 * cron-cancel test marks the context dirty.
 */
package com.branovik.authlicense;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovik.authlicense.constants.Consts;
import com.branovik.authlicense.dao.BpmBloomDao;
import com.branovik.authlicense.filter.MauFilter;
import com.branovik.authlicense.job.MuaClearJob;
import com.branovik.authlicense.service.MauService;
import com.branovik.authlicense.util.InstanceLimitTokenUtil;
import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.vo.InstanceLimitValidVo;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.Collections;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.redisson.Redisson;
import org.redisson.api.RBloomFilter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.scheduling.annotation.ScheduledAnnotationBeanPostProcessor;
import org.springframework.scheduling.config.CronTask;
import org.springframework.test.annotation.DirtiesContext;

/**
 * The service's jobs against the real Redis and MariaDB. No licence exists, so every
 * licence check refuses.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "license.path=target/test-license.dat")
class SecurityJobsTest {

    /**
     * Same path as the license.path property, so tests can create or delete the licence file the
     * service reads.
     */
    private static final Path LICENSE = Paths.get("target/test-license.dat");

    /**
     * Name of the Redis cache that the start-up tests delete first and then probe, to see whether
     * the URL list was read.
     */
    private static final String URLS_CACHE = "auth:instance:urls";

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private ConfigurableApplicationContext context;
    @Autowired
    private Redisson redisson;
    @Autowired
    private RBloomFilter<String> bloomFilter;
    @Autowired
    private MauService mauService;
    @Autowired
    private BpmBloomDao bpmBloomDao;
    @Autowired
    private MuaClearJob muaClearJob;
    @Autowired
    private ScheduledAnnotationBeanPostProcessor postProcessor;

    /**
     * Looks among the tasks Spring has scheduled for a cron task with expression "0 10 0 1 * ?",
     * i.e. 00:10:00 on the first day of every month.
     */
    private boolean clearCronRegistered() {
        return postProcessor.getScheduledTasks().stream().anyMatch(task -> task.getTask() instanceof CronTask
                && "0 10 0 1 * ?".equals(((CronTask) task.getTask()).getExpression()));
    }

    @Test
    void serviceStartsWithTableBloomFilterAndCron() {
        // queryForObject throws if bpm_bloom is missing, so completing the call shows the table
        // was created at startup.
        context.getBean(JdbcTemplate.class).queryForObject("SELECT COUNT(*) FROM bpm_bloom", Integer.class);
        assertEquals(1000000, redisson.getBloomFilter("bloomFilter").getExpectedInsertions());
        assertTrue(clearCronRegistered());
    }

    @Test
    void licenceIsEmptyWithoutFileOrWhenItDoesNotDecrypt() throws Exception {
        Files.deleteIfExists(LICENSE);
        assertEmptyLicence(rest.getForObject("/authorize/v1/get", JsonNode.class));
        // Writes a file whose content does not decrypt, so parsing falls back to the empty licence
        // again.
        Files.write(LICENSE, "bm90IGEgbGljZW5jZQ==".getBytes());
        try {
            assertEmptyLicence(rest.getForObject("/authorize/v1/get", JsonNode.class));
        } finally {
            // Deleting in finally leaves no licence file for the other tests.
            Files.delete(LICENSE);
        }
    }

    private void assertEmptyLicence(JsonNode result) {
        assertTrue(result.get("state").asBoolean());
        assertEquals("获取授权信息成功！", result.get("message").asText());
        // asInt(-1) makes a missing field fail the check instead of reading as 0.
        assertEquals(0, result.at("/value/instanceCount").asInt(-1));
        assertEquals(0, result.at("/value/mauCount").asInt(-1));
        // isNull is true only for an explicit JSON null, so expireTime must be present and null.
        assertTrue(result.at("/value/expireTime").isNull());
    }

    /**
     * The token is built while randomId holds tokenRandomId, and randomId is replaced afterwards.
     * Passing different ids, e.g. r2 with a token made for r1, sends a token that does not match
     * the request.
     */
    private InstanceLimitValidVo startUpRequest(String urlCallback, String randomId, String tokenRandomId) throws Exception {
        InstanceLimitValidVo request = new InstanceLimitValidVo();
        request.setUrlCallback(urlCallback);
        request.setRandomId(tokenRandomId);
        request.setToken(InstanceLimitTokenUtil.parseToken(request));
        request.setRandomId(randomId);
        return rest.postForObject("/authorize/v1/bpmRuntimeStartUp", request, InstanceLimitValidVo.class);
    }

    @Test
    void runtimeWithValidTokenIsDeniedForWantOfLicensedInstances() throws Exception {
        // Deleting the cache key first lets the later check tell whether this request read the
        // cache.
        redisson.getKeys().delete(URLS_CACHE);
        InstanceLimitValidVo answer = startUpRequest("http://127.0.0.1:1", "r1", "r1");
        assertEquals(Consts.AUTH_INVALID_FLAG, answer.getResult());
        // The answer carries a fresh random id, and its token decodes to the same result and id.
        assertNotEquals("r1", answer.getRandomId());
        assertTrue(answer.getExpire().isAfter(LocalDateTime.now().plusSeconds(20)));
        InstanceLimitValidVo fromToken = InstanceLimitTokenUtil.parseEntity(answer.getToken());
        assertEquals(answer.getResult(), fromToken.getResult());
        assertEquals(answer.getRandomId(), fromToken.getRandomId());
        // checkAndAdd was reached: it read the URL list through the Redis cache
        assertEquals(1, redisson.getKeys().countExists(URLS_CACHE));
    }

    @Test
    void runtimeIsDeniedBeforeTheCountForEmptyUrlOrOtherRandomId() throws Exception {
        redisson.getKeys().delete(URLS_CACHE);
        // An empty callback URL is refused.
        assertEquals(Consts.AUTH_INVALID_FLAG, startUpRequest("", "r1", "r1").getResult());
        // A token made for r1, sent with randomId r2, is refused.
        assertEquals(Consts.AUTH_INVALID_FLAG, startUpRequest("http://127.0.0.1:1", "r2", "r1").getResult());
        // The cache key is still missing, which shows both requests were refused before the
        // instance count was consulted.
        assertEquals(0, redisson.getKeys().countExists(URLS_CACHE));
    }

    @Test
    void loginWithUserIdAnswersLicenceExpireAndWithoutPassesThrough() throws Exception {
        // A login naming an account is refused, because the empty licence counts as expired.
        JsonNode refused = rest.postForObject("/auth", Collections.singletonMap("account", "alice"), JsonNode.class);
        assertFalse(refused.get("state").asBoolean());
        assertEquals(ResponseErrorEnums.LICENSE_EXPIRE.getCode(), refused.get("code").asInt());
        assertEquals(ResponseErrorEnums.LICENSE_EXPIRE.getMessage(), refused.get("message").asText());
        // With no account the userId is empty, and the body comes back exactly as produced.
        String passed = rest.postForObject("/sso/auth", Collections.emptyMap(), String.class);
        assertEquals("{\"userId\":\"\"}", passed);
        // A login answer written through the writer, with no flush, is checked as well.
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Builds MauFilter directly, with the real MauService and null for its second argument,
        // around a servlet that writes a login answer.
        new MauFilter(mauService, null).doFilter(new MockHttpServletRequest("POST", "/auth"), response,
                new MockFilterChain(new HttpServlet() {
                    @Override
                    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                        resp.getWriter().write("{\"userId\":\"alice\"}");
                    }
                }));
        assertEquals(ResponseErrorEnums.LICENSE_EXPIRE.getCode(),
                JsonUtil.toJsonNode(response.getContentAsString()).get("code").asInt());
    }

    @Test
    void clearJobEmptiesFilterAndSavedRow() {
        // Adding and saving first ensures there is both a filter entry and a saved row for the job
        // to remove.
        bloomFilter.add("user-cleared");
        mauService.saveBloomData();
        muaClearJob.execute();
        assertFalse(bloomFilter.contains("user-cleared"));
        // The filter is recreated with its original sizing rather than left uninitialized.
        assertEquals(1000000, bloomFilter.getExpectedInsertions());
        assertNull(bpmBloomDao.getOneByCode("bloomFilter"));
    }

    @Test
    @DirtiesContext
    void stopJobByLicenseCancelsTheCronTask() {
        muaClearJob.stopJobByLicense();
        assertFalse(clearCronRegistered());
    }

    @Test
    void countedUserIsAllowedAndNewUserIsRefusedAtLimitZero() {
        // A user already in the filter is allowed without the limit being consulted.
        bloomFilter.add("user-counted");
        assertTrue(mauService.isAllowed("user-counted"));
        // mauCount is 0 without a licence, so count() >= 0 refuses the new user, who is then not
        // added.
        assertFalse(mauService.isAllowed("user-new"));
        assertFalse(bloomFilter.contains("user-new"));
    }

    @Test
    void savedBloomDataIsRestoredAtStart() {
        bloomFilter.add("user-saved");
        mauService.saveBloomData();
        // The saved row must hold bytes, otherwise restoreBloomData would skip the restore.
        assertNotNull(bpmBloomDao.getOneByCode("bloomFilter").getBloomBytes());
        // Deleting the Redis key simulates a Redis that lost its data.
        redisson.getKeys().delete("bloomFilter");
        assertFalse(bloomFilter.contains("user-saved"));
        // Publishing ApplicationReadyEvent reruns restoreBloomData, which copies the saved bytes
        // back into Redis.
        context.publishEvent(new ApplicationReadyEvent(new SpringApplication(), new String[0], context, null));
        assertTrue(bloomFilter.contains("user-saved"));
    }

    @Test
    void apiDocsListTheLicenceEndpointOfGroupAuthOnly() {
        // The group_auth docket lists only controllers annotated with that group, so the licence
        // read endpoint appears while the start-up and login paths do not.
        JsonNode docs = rest.getForObject("/v2/api-docs?group=group_auth", JsonNode.class);
        assertEquals("认证中心接口", docs.at("/info/title").asText());
        assertTrue(docs.get("paths").has("/authorize/v1/get"));
        assertFalse(docs.get("paths").has("/authorize/v1/bpmRuntimeStartUp"));
        assertFalse(docs.get("paths").has("/auth"));
        assertEquals(HttpStatus.OK, rest.getForEntity("/swagger-ui.html", String.class).getStatusCode());
    }
}
