/*
 * Implements RBloomFilter without holding any state. Every boolean query answers false and every
 * count or size is zero. Every method returning an object or an RFuture returns null, dump gives
 * an empty array, and the void methods do nothing. No call reaches Redis, so anything added is
 * never found again.
 */
package com.branovik.authlicense.service.impl;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.redisson.api.RBloomFilter;
import org.redisson.api.RFuture;
import org.redisson.client.codec.Codec;

/**
 * @description : 临时替换布隆过滤器的空实现
 */

public class RedissonBloomFilterTemporary<T> implements RBloomFilter<T> {

    /**
     * Returns false and keeps nothing, so a later contains still says absent.
     */
    @Override
    public boolean add(T object) {
        return false;
    }

    /**
     * Every element is reported as absent, so a caller that skips elements the filter has already
     * seen skips none.
     */
    @Override
    public boolean contains(T object) {
        return false;
    }

    /**
     * Initialization is reported as not done whatever the sizing arguments, and the getters below
     * still report zero insertions, zero probability and zero size.
     */
    @Override
    public boolean tryInit(long expectedInsertions, double falseProbability) {
        return false;
    }

    public long getExpectedInsertions() {
        return 0;
    }

    public double getFalseProbability() {
        return 0;
    }

    public long getSize() {
        return 0;
    }

    public int getHashIterations() {
        return 0;
    }

    /**
     * Zero regardless of how many add calls were made.
     */
    @Override
    public long count() {
        return 0;
    }

    public boolean expire(long timeToLive, TimeUnit timeUnit) {
        return false;
    }

    public boolean expireAt(long timestamp) {
        return false;
    }

    public boolean expireAt(Date timestamp) {
        return false;
    }

    public boolean clearExpire() {
        return false;
    }

    /**
     * Zero time to live is returned whether or not expire was called, since no expiry is recorded.
     */
    public long remainTimeToLive() {
        return 0;
    }

    /**
     * Returns null instead of an RFuture, as do all the async methods here.
     */
    public RFuture<Boolean> expireAsync(long timeToLive, TimeUnit timeUnit) {
        return null;
    }

    public RFuture<Boolean> expireAtAsync(Date timestamp) {
        return null;
    }

    public RFuture<Boolean> expireAtAsync(long timestamp) {
        return null;
    }

    public RFuture<Boolean> clearExpireAsync() {
        return null;
    }

    public RFuture<Long> remainTimeToLiveAsync() {
        return null;
    }

    public long sizeInMemory() {
        return 0;
    }

    /**
     * Restore calls ignore the given state, so a later dump still gives an empty array.
     */
    public void restore(byte[] state) {

    }

    public void restore(byte[] state, long timeToLive, TimeUnit timeUnit) {

    }

    @Override
    public void restoreAndReplace(byte[] state) {

    }

    public void restoreAndReplace(byte[] state, long timeToLive, TimeUnit timeUnit) {

    }

    /**
     * An empty state, so restoring it elsewhere carries no data.
     */
    @Override
    public byte[] dump() {
        return new byte[0];
    }

    public boolean touch() {
        return false;
    }

    public void migrate(String host, int port, int database, long timeout) {

    }

    public void copy(String host, int port, int database, long timeout) {

    }

    public boolean move(int database) {
        return false;
    }

    /**
     * No name is held, so null is returned.
     */
    public String getName() {
        return null;
    }

    /**
     * Nothing exists to delete, so false; isExists likewise reports false.
     */
    @Override
    public boolean delete() {
        return false;
    }

    public boolean unlink() {
        return false;
    }

    public void rename(String newName) {

    }

    public boolean renamenx(String newName) {
        return false;
    }

    public boolean isExists() {
        return false;
    }

    public Codec getCodec() {
        return null;
    }

    public RFuture<Long> sizeInMemoryAsync() {
        return null;
    }

    public RFuture<Void> restoreAsync(byte[] state) {
        return null;
    }

    public RFuture<Void> restoreAsync(byte[] state, long timeToLive, TimeUnit timeUnit) {
        return null;
    }

    public RFuture<Void> restoreAndReplaceAsync(byte[] state) {
        return null;
    }

    public RFuture<Void> restoreAndReplaceAsync(byte[] state, long timeToLive, TimeUnit timeUnit) {
        return null;
    }

    public RFuture<byte[]> dumpAsync() {
        return null;
    }

    public RFuture<Boolean> touchAsync() {
        return null;
    }

    public RFuture<Void> migrateAsync(String host, int port, int database, long timeout) {
        return null;
    }

    public RFuture<Void> copyAsync(String host, int port, int database, long timeout) {
        return null;
    }

    public RFuture<Boolean> moveAsync(int database) {
        return null;
    }

    public RFuture<Boolean> deleteAsync() {
        return null;
    }

    public RFuture<Boolean> unlinkAsync() {
        return null;
    }

    public RFuture<Void> renameAsync(String newName) {
        return null;
    }

    public RFuture<Boolean> renamenxAsync(String newName) {
        return null;
    }

    public RFuture<Boolean> isExistsAsync() {
        return null;
    }
}
