/*
 * Runs a supplier while holding a lock named by key. The lock is a Redisson lock when a Redisson
 * bean exists, otherwise a per-key ReentrantLock kept in a map for the life of the process.
 */
package com.branovik.base.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import org.redisson.Redisson;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 在锁内执行方法：启用redis时为redis分布式锁，未启用时为本地锁
 */
@Service
public class RedisLock {

    @Autowired(required = false)
    private Redisson redisson;

    private final Map<String, Lock> localLocks = new ConcurrentHashMap<>();

    public <T> T methodRedisLock(String key, Supplier<T> supplier) {
        Lock lock = redisson != null ? redisson.getLock(key) : localLocks.computeIfAbsent(key, k -> new ReentrantLock());
        lock.lock();
        try {
            return supplier.get();
        } finally {
            // Unlocking in finally releases the lock even when the supplier throws.
            lock.unlock();
        }
    }
}
