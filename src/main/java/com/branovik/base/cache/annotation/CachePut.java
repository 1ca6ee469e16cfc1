package com.branovik.base.cache.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * @Description: 缓存注解，按Spring的@CachePut处理
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@org.springframework.cache.annotation.CachePut
public @interface CachePut {

    /**
     * 缓存名称
     */
    @AliasFor(annotation = org.springframework.cache.annotation.CachePut.class)
    String[] value() default {};

    /**
     * 缓存key（SpEL）
     */
    @AliasFor(annotation = org.springframework.cache.annotation.CachePut.class)
    String key() default "";
}
