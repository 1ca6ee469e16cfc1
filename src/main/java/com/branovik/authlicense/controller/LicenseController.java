/*
 * Serves two endpoints under /authorize/v1/. GET get returns license data from MauService wrapped
 * in a CommonResult. POST bpmRuntimeStartUp passes an instance-limit request to
 * InstanceClientService and returns that service's value object as it is. The class sits in the
 * "group_auth" Swagger group, but the start-up endpoint is hidden from the docs.
 */
package com.branovik.authlicense.controller;

import com.branovik.authlicense.service.InstanceClientService;
import com.branovik.authlicense.service.MauService;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.model.CommonResult;
import com.branovik.base.vo.InstanceLimitValidVo;
import com.branovik.base.vo.LicenseDataVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping(value = "/authorize/v1/")
@Api(tags = "授权信息")
@ApiGroup(group = "group_auth")
public class LicenseController {

	@Resource
	MauService mauService;
	@Resource
	InstanceClientService instanceClientService;

	/**
	 * 获取授权信息
	 */
	@RequestMapping(value = "get", method = { RequestMethod.GET }, produces = {
			"application/json; charset=utf-8" })
	@ApiOperation(value = "获取授权信息", httpMethod = "GET", notes = "获取授权信息")
	public CommonResult<LicenseDataVo> getLicenseData() {
		// Always reports success with a fixed message, passing true as the isParse argument; any
		// exception from the service propagates instead of producing a failure result.
		return new CommonResult<>(true, "获取授权信息成功！", mauService.getLicenseData(true));
	}

	/**
	 * runtime启动时校验实例数量限制
	 */
	@RequestMapping(value = "bpmRuntimeStartUp", method = { RequestMethod.POST }, produces = {
			"application/json; charset=utf-8" })
	@ApiIgnore
	public InstanceLimitValidVo bpmRuntimeStartUp(@RequestBody InstanceLimitValidVo instanceLimitValidVo) throws Exception {
		// No CommonResult wrapper is used here, and exceptions from the limit check propagate to
		// the caller.
		return this.instanceClientService.validCountLimit(instanceLimitValidVo);
	}

}
