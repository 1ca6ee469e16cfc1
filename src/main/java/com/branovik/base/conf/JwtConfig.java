package com.branovik.base.conf;

import org.springframework.context.annotation.Configuration;

/**
 * @Description: JWT配置，MauFilter持有但不调用其成员
 */
@Configuration
public class JwtConfig {
}
