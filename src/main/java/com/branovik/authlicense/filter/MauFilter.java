/*
 * Enforces license limits on the login endpoints only: other requests pass straight through, while
 * login requests run with their output held in a LoginResponseWrapper. After the chain returns,
 * the user id taken from the wrapper decides the outcome. Without a user id, the held body is
 * released unchanged. With one, the license expiry and then the MAU allowance are checked, and a
 * JSON error replaces the held body on the first failure.
 */
package com.branovik.authlicense.filter;

import com.branovik.authlicense.service.MauService;
import com.branovik.base.conf.JwtConfig;
import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.JsonUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

/**
 * MAU过滤器
 *
 */
@Order
public class MauFilter implements Filter {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private MauService mauService;
    private JwtConfig jwtConfig;
    /**
     * Compared by exact match against the context-relative path, so "/auth/" does not match.
     */
    private static List<String> URL_LIST = Arrays.asList("/auth", "/sso/auth");

    public MauFilter(MauService mauService, JwtConfig jwtConfig) {
        this.mauService = mauService;
        this.jwtConfig = jwtConfig;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        // With context "/app" and URI "/app/sso/auth", url becomes "/sso/auth", which matches the
        // list.
        String url = request.getRequestURI().substring(request.getContextPath().length());
        if(!URL_LIST.contains(url)) {
            filterChain.doFilter(servletRequest, servletResponse);
            return;
        }

        HttpServletResponse response = (HttpServletResponse) servletResponse;
        // Downstream output goes into the wrapper, so nothing reaches the client until the checks
        // below have run.
        LoginResponseWrapper responseWrapper = new LoginResponseWrapper(response);
        filterChain.doFilter(servletRequest, responseWrapper);

        String userId = responseWrapper.getUserId();
        if(StringUtils.isEmpty(userId)) {
            // When no user id is found, the held body is copied to the real response as it is.
            response.getOutputStream().write(responseWrapper.getResponseData());
            return;
        }

            // Expiry is checked before the user limit; on failure the held login body is dropped
            // and only the error JSON is sent.
            if(mauService.checkExpireIn()) {
                logger.error("验证授权码已过期，请联系授权管理人员！");
                CommonResult<String> commonResult = new CommonResult<>(ResponseErrorEnums.LICENSE_EXPIRE);
                response.getWriter().write(JsonUtil.toJsonString(commonResult));
                return;
            }

            if(!mauService.isAllowed(userId)) {
                logger.error("已超过月活跃用户数量限制！");
                CommonResult<String> commonResult = new CommonResult<>(ResponseErrorEnums.OVER_MAU_LIMIT);
                response.getWriter().write(JsonUtil.toJsonString(commonResult));
                return;
            }

        // Reached only when both checks pass.
        response.getOutputStream().write(responseWrapper.getResponseData());
    }

    @Override
    public void destroy() {
    }
}
