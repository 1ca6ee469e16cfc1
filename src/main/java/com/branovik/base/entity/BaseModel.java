/*
 * Abstract ActiveRecord base that entities extend; it adds only a serialization version id.
 */
package com.branovik.base.entity;

import com.baomidou.mybatisplus.extension.activerecord.Model;

/**
 * @Description: 实体基类（MyBatis-Plus ActiveRecord）
 */
public abstract class BaseModel<T extends Model<?>> extends Model<T> {

    private static final long serialVersionUID = 1L;
}
