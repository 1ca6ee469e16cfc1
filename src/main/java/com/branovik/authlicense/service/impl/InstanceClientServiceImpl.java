/*
 * Admits instance callback URLs up to the licensed instance count, and keeps the admitted list
 * cached under the key "list". validCountLimit checks that the encrypted token matches the
 * request, then calls checkAndAdd and returns a freshly built agree or deny result. checkAndAdd
 * accepts a URL that is already listed straight away. Otherwise, under a Redis lock, it probes the
 * other listed URLs, keeps those that answer true, and admits the new URL only if a slot is left.
 */
package com.branovik.authlicense.service.impl;

import com.branovik.authlicense.service.InstanceClientService;
import com.branovik.authlicense.service.MauService;
import com.branovik.authlicense.util.InstanceLimitTokenUtil;
import com.branovik.base.cache.annotation.CachePut;
import com.branovik.base.cache.annotation.Cacheable;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.vo.InstanceLimitValidVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * @description : 访问客户端授权实现类
 */

@Service
public class InstanceClientServiceImpl implements InstanceClientService {
    private Logger logger = LoggerFactory.getLogger(InstanceClientServiceImpl.class);
    @Autowired
    private RestTemplate restTemplate;
    @Resource
    private MauService mauService;
    @Resource
    private RedisLock redisLock;

    public InstanceClientServiceImpl() {
    }

    @Override
    @CachePut(
            value = "auth:instance:urls",
            key = "#key"
    )
    public List<String> updateUrlList(String key, List<String> list) {
        return list;
    }

    @Override
    @Cacheable(
            value = "auth:instance:urls",
            key = "#key"
    )
    public List<String> getUrlList(String key) {
        return new ArrayList();
    }

    @Override
    public Boolean checkAndAdd(String urlCallback) {
        if (StringUtil.isEmpty(urlCallback)) {
            return false;
        } else {
            // Both cache methods are called on the bean from the container rather than on this, so
            // that their annotations take effect.
            InstanceClientService instanceClientService = AppUtil.getBean(InstanceClientService.class);
            List<String> listNoLock = instanceClientService.getUrlList("list");
            if (listNoLock.contains(urlCallback)) {
                return true;
            } else {
                // The list is read again inside the lock because another caller may have changed
                // it since the unlocked read.
                return this.redisLock.methodRedisLock("lock_key_visit_instance_urls", () -> {
                    List<String> list = instanceClientService.getUrlList("list");
                    List<String> listOnline = new ArrayList();
                    // The list is rebuilt from scratch: empty entries are dropped, and the
                    // caller's own URL is kept without a probe (compared ignoring case). Each
                    // other URL stays only if its get endpoint answers true.
                    list.forEach((url) -> {
                        if (StringUtil.isEmpty(url)) {
                        } else if (url.equalsIgnoreCase(urlCallback)) {
                            listOnline.add(url);
                        } else {
                            String uriOne = url + "/instance/client/v1/get";
                            if (this.checkUriOne(uriOne)) {
                                listOnline.add(url);
                            }

                        }
                    });
                    if (!listOnline.contains(urlCallback)) {
                        // Example: with a licensed count of 3 and two other instances answering, 2
                        // < 3, so the new URL is added. With three answering, the request is
                        // refused and the pruned list is not written back.
                        if (listOnline.size() >= mauService.getLicenseData(false).getInstanceCount()) {
                            return false;
                        }

                        listOnline.add(urlCallback);
                    }

                    instanceClientService.updateUrlList("list", listOnline);
                    return true;
                });
            }
        }
    }

    @Override
    public InstanceLimitValidVo validCountLimit(InstanceLimitValidVo instanceLimitValidVo) throws Exception {
        if (instanceLimitValidVo != null && !StringUtil.isEmpty(instanceLimitValidVo.getUrlCallback())) {
            try {
                InstanceLimitValidVo validVoFromToken = InstanceLimitTokenUtil.parseEntity(instanceLimitValidVo.getToken());
                // The token must decrypt to the same urlCallback and randomId as the request
                // itself; a mismatch or a null result gives deny.
                if (validVoFromToken == null || !Objects.equals(validVoFromToken.getUrlCallback(), instanceLimitValidVo.getUrlCallback()) || !Objects.equals(validVoFromToken.getRandomId(), instanceLimitValidVo.getRandomId())) {
                    return InstanceLimitTokenUtil.getResultInvalid();
                }
            } catch (Exception e) {
                // Any failure while decrypting or parsing the token becomes a deny result instead
                // of an exception.
                this.logger.error("参数校验异常！", e);
                return InstanceLimitTokenUtil.getResultInvalid();
            }

            if (!this.checkAndAdd(instanceLimitValidVo.getUrlCallback())) {
                return InstanceLimitTokenUtil.getResultInvalid();
            }

            return InstanceLimitTokenUtil.getResultValid();
        }

        return InstanceLimitTokenUtil.getResultInvalid();
    }

    /**
     * An exception or a non-200 status gives false; a 200 reply returns its Boolean body as the
     * answer.
     */
    private Boolean checkUriOne(String restFullUrl) {
        ResponseEntity<Boolean> responseEntity;
        try {
            responseEntity = this.restTemplate.exchange(restFullUrl, HttpMethod.GET, null, Boolean.class, new Object[0]);
        } catch (Exception e) {
            this.logger.error("访问bpm-runtime实例异常！url: " + restFullUrl, e);
            return false;
        }

        if (!Objects.equals(responseEntity.getStatusCode(), HttpStatus.OK)) {
            this.logger.error("访问bpm-runtime实例失败！code: " + responseEntity.getStatusCode().toString() + "url: " + restFullUrl);
            return false;
        } else {
            return (Boolean) responseEntity.getBody();
        }
    }

    /**
     * Manual probe of one fixed get endpoint that prints the Boolean body and returns quietly on
     * an error or a non-200 status.
     */
    public static void main(String[] args) {
        RestTemplate restTemplate = AppUtil.getBean(RestTemplate.class);
        String restFullUrl = "http://203.0.113.45:8086/instance/client/v1/get";
        ResponseEntity<Boolean> responseEntity;
        try {
            responseEntity = restTemplate.exchange(restFullUrl, HttpMethod.GET, null, Boolean.class, new Object[0]);
        } catch (Exception e) {
            return;
        }

        if (!Objects.equals(responseEntity.getStatusCode(), HttpStatus.OK)) {
            return;
        }

        System.out.println((Object) responseEntity.getBody());
    }
}
