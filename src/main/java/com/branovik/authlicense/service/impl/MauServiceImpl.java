/*
 * Reads the licence and enforces its monthly-active-user limit with a Bloom filter. The decrypted
 * licence is cached in a volatile field, which isAllowed and checkExpireIn both read. The filter's
 * dumped bytes are mirrored in one bpm_bloom row under a fixed code. Each newly counted user
 * rewrites that row, startup copies the row back into the filter, and clearing empties both while
 * keeping the filter's sizing.
 */
package com.branovik.authlicense.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.branovik.authlicense.dao.BpmBloomDao;
import com.branovik.authlicense.model.BpmBloom;
import com.branovik.authlicense.service.MauService;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.vo.LicenseDataVo;
import com.branovik.jna.util.InstanceRSAUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;

import org.redisson.api.RBloomFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

/**
 * @description : 授权信息与月活跃用户（布隆过滤器）服务实现
 */
@Service
public class MauServiceImpl extends ServiceImpl<BpmBloomDao, BpmBloom> implements MauService {

    private final Logger logger = LoggerFactory.getLogger(MauServiceImpl.class);

    /**
     * 布隆过滤器数据在bpm_bloom表中的编码
     */
    private static final String BLOOM_FILTER_CODE = "bloomFilter";

    @Autowired
    private RBloomFilter<String> bloomFilter;

    @Value("${license.path}")
    private String licensePath;

    /**
     * 最近一次读取的授权信息
     */
    private volatile LicenseDataVo licenseData;

    @Override
    public LicenseDataVo getLicenseData(boolean isParse) {
        // Passing false reuses the last parse, even an empty fallback licence, until some caller
        // passes true.
        if (isParse || licenseData == null) {
            licenseData = parseLicense();
        }
        return licenseData;
    }

    /**
     * 解密授权文件；文件不存在或无法解密时返回空授权
     */
    private LicenseDataVo parseLicense() {
        try {
            String license = new String(Files.readAllBytes(Paths.get(licensePath)), StandardCharsets.UTF_8).trim();
            return JsonUtil.toBean(InstanceRSAUtil.decrypt(license), LicenseDataVo.class);
        } catch (Exception e) {
            logger.error("读取授权信息失败！path: " + licensePath, e);
            // Any read, decrypt or JSON failure falls back to the default object, so callers never
            // get null here.
            return new LicenseDataVo();
        }
    }

    @Override
    public void saveBloomData() {
        // Keeps one row per code: the first save inserts it, and later saves overwrite its bytes
        // by id.
        BpmBloom bpmBloom = baseMapper.getOneByCode(BLOOM_FILTER_CODE);
        if (bpmBloom == null) {
            bpmBloom = new BpmBloom();
            bpmBloom.setCode(BLOOM_FILTER_CODE);
            bpmBloom.setBloomBytes(bloomFilter.dump());
            save(bpmBloom);
        } else {
            bpmBloom.setBloomBytes(bloomFilter.dump());
            updateById(bpmBloom);
        }
    }

    /**
     * 服务启动后把保存的布隆过滤器数据恢复到redis（此时表已由schema.sql建好）
     */
    @EventListener(ApplicationReadyEvent.class)
    public void restoreBloomData() {
        BpmBloom bpmBloom = baseMapper.getOneByCode(BLOOM_FILTER_CODE);
        if (bpmBloom != null && bpmBloom.getBloomBytes() != null) {
            bloomFilter.restoreAndReplace(bpmBloom.getBloomBytes());
        }
    }

    @Override
    public boolean clearBloomData() {
        try {
            // Sizing is read before delete because delete drops the filter's configuration along
            // with its bits. tryInit then recreates the filter empty with the same sizes, e.g.
            // 1000000 expected insertions.
            long expectedInsertions = bloomFilter.getExpectedInsertions();
            double falseProbability = bloomFilter.getFalseProbability();
            bloomFilter.delete();
            bloomFilter.tryInit(expectedInsertions, falseProbability);
            // The saved row is removed too, so a restart cannot restore the cleared users.
            remove(new QueryWrapper<BpmBloom>().eq("CODE_", BLOOM_FILTER_CODE));
            return true;
        } catch (Exception e) {
            logger.error("清空布隆过滤器数据异常！", e);
            return false;
        }
    }

    /**
     * 无到期时间或已过期时返回true
     */
    @Override
    public boolean checkExpireIn() {
        LocalDateTime expireTime = getLicenseData(false).getExpireTime();
        // A licence with no expiry counts as expired, so the empty fallback licence always reports
        // true here.
        return expireTime == null || expireTime.isBefore(LocalDateTime.now());
    }

    @Override
    public boolean isAllowed(String userId) {
        // Known users pass without touching the count; a Bloom filter false positive also lets an
        // unseen user through.
        if (bloomFilter.contains(userId)) {
            return true;
        }
        // count() is the filter's estimate of distinct entries. With the fallback mauCount of 0,
        // the check 0 >= 0 holds, so every user not already in the filter is refused.
        if (bloomFilter.count() >= getLicenseData(false).getMauCount()) {
            return false;
        }
        bloomFilter.add(userId);
        // Each admitted new user persists the whole filter, so the count survives restarts.
        saveBloomData();
        return true;
    }
}
