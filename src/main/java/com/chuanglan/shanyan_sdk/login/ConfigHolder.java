/*
 * Keeps one process-wide holder of three ConfigItem slots; getEffective picks the override slot
 * when set and the fallback slot otherwise, while the extra slot is read on its own.
 */
package com.chuanglan.shanyan_sdk.login;

public class ConfigHolder {
    private static volatile ConfigHolder instance;
    private ConfigItem fallback;
    private ConfigItem extra = null;
    private ConfigItem override = null;

    public static ConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 设置全配置
     */
    public void setFallback(ConfigItem fallback) {
        this.fallback = fallback;
    }

    /**
     * 设置各个配置项
     */
    public void setAll(ConfigItem override, ConfigItem extra, ConfigItem fallback) {
        this.fallback = fallback;
        this.override = override;
        this.extra = extra;
    }

    /**
     * 查询额外配置
     * 注： 不受override影响
     */
    public ConfigItem getExtra() {
        return this.extra;
    }

    /**
     * 查询最终配置生效属性
     * 如果存在override， 则使用override
     * 否则使用fallback
     */
    public ConfigItem getEffective() {
        // For example, after setAll(null, x, f) this returns f.
        return override != null ? override : fallback;
    }


}
