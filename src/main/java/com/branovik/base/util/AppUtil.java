/*
 * Keeps the application context in a static field when Spring runs this initializer, so code
 * outside the container can look up beans by type.
 */
package com.branovik.base.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * @Description: 取Spring容器中的bean。作为ApplicationContextInitializer（META-INF/spring.factories）
 * 在容器刷新前取得容器，因此在过滤器等早期bean创建时也可调用。
 */
public class AppUtil implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    private static ApplicationContext context;

    @Override
    public void initialize(ConfigurableApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        // context is null until initialize runs, so calls made before that throw
        // NullPointerException.
        return context.getBean(clazz);
    }
}
