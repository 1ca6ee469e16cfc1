/*
 * Builds one Swagger 2 Docket per group name, listing only controllers whose class carries
 * @ApiGroup with exactly that group; subclasses call buildProductApi once per group.
 */
package com.branovik.base.conf;

import com.branovik.base.annotation.ApiGroup;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * @Description: swagger2配置基类，按@ApiGroup分组生成接口文档
 */
@EnableSwagger2
public class SwaggerConfigHelper {

    /**
     * 生成分组文档：只收集@ApiGroup的group与参数group相同的控制器
     */
    protected Docket buildProductApi(String title, String group) {
        return new Docket(DocumentationType.SWAGGER_2)
                .groupName(group)
                .apiInfo(new ApiInfoBuilder().title(title).build())
                .select()
                .apis(handler -> {
                    // The annotation is read from the handler's declaring class, so unannotated
                    // controllers appear in no group; e.g. group "group_auth" keeps only classes
                    // annotated with that name.
                    ApiGroup apiGroup = handler.declaringClass().getAnnotation(ApiGroup.class);
                    return apiGroup != null && group.equals(apiGroup.group());
                })
                .paths(PathSelectors.any())
                .build();
    }
}
