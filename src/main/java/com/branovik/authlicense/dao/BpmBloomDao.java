/*
 * MyBatis-Plus mapper for BpmBloom rows, inheriting generic CRUD and adding a single-record lookup
 * by exact code.
 */
package com.branovik.authlicense.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.authlicense.model.BpmBloom;

import org.apache.ibatis.annotations.Param;

public interface BpmBloomDao extends BaseMapper<BpmBloom> {

    /**
     * 按编码精确查询
     * @param code
     */
    public BpmBloom getOneByCode(@Param("code") String code);

}
