/*
 * Registers the MAU servlet filter and builds it here with the injected MauService and JwtConfig,
 * so the filter instance itself is not a Spring bean.
 */
package com.branovik.authlicense.conf;

import com.branovik.authlicense.filter.MauFilter;
import com.branovik.authlicense.service.MauService;
import com.branovik.base.conf.JwtConfig;

import javax.annotation.Resource;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @Description: 过滤器配置
 */
@Configuration
public class RuntimeFilterConfig {

    @Resource
    private MauService mauService;
    @Resource
    private JwtConfig jwtConfig;


    /**
     * MAU过滤器
     */
    @Bean
    public FilterRegistrationBean mauFilter() {
        FilterRegistrationBean<MauFilter> registration = new FilterRegistrationBean();
        registration.setFilter(new MauFilter(mauService, jwtConfig));
        registration.addUrlPatterns("/*");
        registration.setName("MauFilter");
        // Among registered filters, lower order values run earlier.
        registration.setOrder(1);
        return registration;
    }

}
