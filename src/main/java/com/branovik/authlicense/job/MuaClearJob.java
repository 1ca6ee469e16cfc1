/*
 * Runs a monthly scheduled clear of the bloom data through MauService and retries on failure. It
 * can also unschedule its own task through Spring's ScheduledAnnotationBeanPostProcessor. The
 * @EnableScheduling and @EnableAsync annotations on this component switch those features on for
 * the application.
 */
package com.branovik.authlicense.job;

import com.branovik.authlicense.constants.Consts;
import com.branovik.authlicense.service.MauService;

import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.annotation.ScheduledAnnotationBeanPostProcessor;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.Task;
import org.springframework.scheduling.support.ScheduledMethodRunnable;
import org.springframework.stereotype.Component;

@EnableScheduling
@EnableAsync
@Component
public class MuaClearJob {

    private final static Log logger = LogFactory.getLog(MuaClearJob.class);

    /**
     * @Description spring内部 定时器启动/停止对象
     */
    @Autowired
    private ScheduledAnnotationBeanPostProcessor postProcessor;

    @Resource
    MauService mauService;

    @Scheduled(cron="0 10 0 1 * ?")
    public void execute(){
        //清空逻辑 /每月一号0点10分清一次/失败重试３次
        if(!mauService.clearBloomData()){
            boolean retryFailed = true;
            // There are up to three retries after the first failure, so at most four calls in
            // total. For example, if the first call fails, the first retry fails and the second
            // succeeds, the loop breaks and nothing is logged.
            for(int i = 0 ; i < Consts.CLEAR_DATA_RETRY_COUNT; i ++){
                boolean result = mauService.clearBloomData();
                if(!result) continue;
                retryFailed = false;
                break;
            }
            // This is reached only when all four calls returned false.
            if(retryFailed) {
                logger.error("清空用户月活统计数据失败！");
            }
        }
    }

    /**
     * @Description 停用本类下由springboot管理的定时任务
     */
    public void stopJobByLicense(){
        logger.info("停用 MuaClearJob 下的scheduled！");
        // Holds every scheduled task in the application, not only those of this class.
        Set<ScheduledTask> scheduledTasks = postProcessor.getScheduledTasks();
        for(ScheduledTask item : scheduledTasks) {
            Task task = item.getTask();
            ScheduledMethodRunnable runnable = (ScheduledMethodRunnable) task.getRunnable();
            Object taskObject = runnable.getTarget();
            // Only tasks whose target is a MuaClearJob are cancelled, which stops execute from
            // running again.
            if (taskObject instanceof MuaClearJob) {
                postProcessor.postProcessBeforeDestruction(taskObject, "scheduledTasks");
            }
        }
    }

}
