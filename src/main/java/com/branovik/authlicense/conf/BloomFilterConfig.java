/*
 * Supplies the one RBloomFilter<String> bean used by the application. When redis.enable is true or
 * unset, it is backed by Redis through Redisson. Otherwise an in-process
 * RedissonBloomFilterTemporary stands in for it.
 */
package com.branovik.authlicense.conf;

import com.branovik.authlicense.service.impl.RedissonBloomFilterTemporary;
import com.branovik.base.util.AppUtil;

import org.redisson.Redisson;
import org.redisson.api.RBloomFilter;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @description   用于配置布隆过滤器
 */
@Configuration
public class BloomFilterConfig {

    /**
     * Defaults to true when the property is absent, so Redis is used unless it is explicitly
     * disabled.
     */
    @Value("${redis.enable:true}")
    private Boolean redisEnable;

    /**
     * 预计要插入多少数据
     */
    private static final int SIZE = 1000000;

    /**
     * 误差率
     * 0.1%
     */
    private static final double FPP = 0.001;

    /**
     * 布隆过滤器key
     */
    private static final String BLOOM_FILTER_KEY="bloomFilter";

    /**
     * 通过fpp和size初始化bloomFilter；未启用redis时使用临时实现
     */
    @Bean
    public RBloomFilter<String> bloomFilterRedis() {
        if(redisEnable) {
            // The Redisson client comes from the application context through AppUtil rather than
            // by injection.
            RedissonClient redissonClient = AppUtil.getBean(Redisson.class);
            RBloomFilter<String> bloomFilterRedis = redissonClient.getBloomFilter(BLOOM_FILTER_KEY);
            // tryInit only configures a filter that is not yet initialized, so a filter already
            // stored under this key keeps its earlier size and error rate.
            bloomFilterRedis.tryInit(SIZE, FPP);
            return bloomFilterRedis;
        }else{
            return new RedissonBloomFilterTemporary<String>();
        }
    }
}
