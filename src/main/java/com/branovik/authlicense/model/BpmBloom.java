/*
 * MyBatis-Plus entity for one stored bloom filter, with its raw bytes and a code that identifies
 * the record. The id uses ASSIGN_ID, so MyBatis-Plus generates one on insert when it is null.
 */
package com.branovik.authlicense.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.BaseModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * BpmBloom实体
 */
@ApiModel(value = "BpmBloom对象", description = "布隆过滤器数据表")
public class BpmBloom extends BaseModel<BpmBloom> {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /**
     * 布隆过滤器数据
     */
    @ApiModelProperty(value = "布隆过滤器的数据")
    @TableField(value = "BLOOM_BYTES_")
    @JsonProperty("bloomBytes")
    private byte[] bloomBytes;

    /**
     * 编码，做唯一记录识别
     */
    @ApiModelProperty(value = "编码，做唯一记录识别")
    @TableField(value = "CODE_")
    @JsonProperty("code")
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this entity's data.
     */
    public byte[] getBloomBytes() {
        return bloomBytes;
    }

    /**
     * Keeps the given array reference without copying it.
     */
    public void setBloomBytes(byte[] bloomBytes) {
        this.bloomBytes = bloomBytes;
    }

    /**
     * Gives the BaseModel active-record operations the id as primary key.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

}
