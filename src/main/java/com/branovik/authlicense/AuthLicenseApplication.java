/*
 * Boots the Spring application, scanning components under the parent package and MyBatis mappers
 * in the dao package, with annotation-driven caching on. When redis.enable is true or absent, it
 * creates one Redisson client for the configured single-server address and a Redis-backed cache
 * manager over that client. With redis.enable=false neither bean exists, so no Redis connection is
 * made and Spring Boot's default in-memory cache manager serves the caches.
 */
package com.branovik.authlicense;

import org.mybatis.spring.annotation.MapperScan;
import org.redisson.Redisson;
import org.redisson.codec.SerializationCodec;
import org.redisson.config.Config;
import org.redisson.spring.cache.RedissonSpringCacheManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

/**
 * @Description: 授权模块启动类。未启用redis（redis.enable=false）时不创建redis客户端，缓存使用内存。
 */
@SpringBootApplication(scanBasePackages = "com.branovik")
@MapperScan("com.branovik.authlicense.dao")
@EnableCaching
public class AuthLicenseApplication {

    public static void main(String[] args) {
        SpringApplication.run(AuthLicenseApplication.class, args);
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    /**
     * redis客户端；默认编解码器在Java 17上不可用，改用Java序列化
     */
    @Bean
    @ConditionalOnProperty(name = "redis.enable", havingValue = "true", matchIfMissing = true)
    public Redisson redisson(@Value("${redis.address}") String address) {
        Config config = new Config();
        config.setCodec(new SerializationCodec());
        config.useSingleServer().setAddress(address);
        // Redisson.create returns the client interface; the cast exposes the concrete Redisson
        // type that other beans inject by class.
        return (Redisson) Redisson.create(config);
    }

    @Bean
    @ConditionalOnProperty(name = "redis.enable", havingValue = "true", matchIfMissing = true)
    public CacheManager cacheManager(Redisson redisson) {
        return new RedissonSpringCacheManager(redisson);
    }
}
