/*
 * Registers a Swagger Docket bean for the API group "group_auth" through the inherited
 * buildProductApi helper, and LicenseController declares that same group name.
 */
package com.branovik.authlicense.conf;

import com.branovik.base.conf.SwaggerConfigHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.spring.web.plugins.Docket;

/**
 * @Description: swagger2配置类
 */
@Configuration
public class AuthSwaggerConfig extends SwaggerConfigHelper {

	@Bean
	public Docket authApi() {
		return buildProductApi("认证中心接口", "group_auth");
	}

}
