package com.branovik.base.manager;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * @Description: 服务接口基类（MyBatis-Plus IService）
 */
public interface BaseManager<T> extends IService<T> {
}
