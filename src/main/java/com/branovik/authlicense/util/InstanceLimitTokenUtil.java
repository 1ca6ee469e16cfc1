/*
 * Builds and reads the encrypted tokens that carry instance-limit results. getResult fills in the
 * result word, a new random id and an expiry. It then serializes the object with JsonUtil,
 * encrypts it with InstanceRSAUtil and stores the outcome in the token field. parseEntity reverses
 * this by decrypting and reading the JSON back.
 */
package com.branovik.authlicense.util;

import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.base.vo.InstanceLimitValidVo;
import com.branovik.jna.util.InstanceRSAUtil;

import java.time.LocalDateTime;

/**
 * @description : 用于token转换的封装类
 */

public class InstanceLimitTokenUtil {
    public static InstanceLimitValidVo getResultInvalid() throws Exception {
        return getResult("deny");
    }

    public static InstanceLimitValidVo getResultValid() throws Exception {
        return getResult("agree");
    }

    private static InstanceLimitValidVo getResult(String resultType) throws Exception {
        InstanceLimitValidVo instanceLimitValidVo = new InstanceLimitValidVo();
        instanceLimitValidVo.setResult(resultType);
        instanceLimitValidVo.setRandomId(UniqueIdUtil.getSuid());
        // Expiry is set 30 seconds after the result is built.
        instanceLimitValidVo.setExpire(LocalDateTime.now().plusSeconds(30));
        String token = parseToken(instanceLimitValidVo);
        instanceLimitValidVo.setToken(token);
        return instanceLimitValidVo;
    }

    public static InstanceLimitValidVo parseEntity(String token) throws Exception {
        String tokenJson = InstanceRSAUtil.decrypt(token);
        // Empty decrypted text yields null, which validCountLimit treats as an invalid token.
        if (StringUtil.isEmpty(tokenJson)) return null;

        InstanceLimitValidVo instanceLimitValidVo = JsonUtil.toBean(tokenJson, InstanceLimitValidVo.class);
        return instanceLimitValidVo;
    }

    public static String parseToken(InstanceLimitValidVo instanceLimitValidVo) throws Exception {
        String instanceLimitValidJson = JsonUtil.toJson(instanceLimitValidVo);
        String token = InstanceRSAUtil.encrypt(instanceLimitValidJson);
        return token;
    }
}
