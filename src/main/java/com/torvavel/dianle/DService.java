/*
 * Concrete RewardService subclass whose class name startDownloadService gives to RewardScheduler;
 * it adds no behavior.
 */
package com.torvavel.dianle;

import com.ads.RewardService;

public class DService extends RewardService
{
}
