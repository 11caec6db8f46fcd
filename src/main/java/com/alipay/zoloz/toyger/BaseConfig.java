package com.alipay.zoloz.toyger;

/**
 * Base of the Toyger configs that are read from JSON.
 */
public abstract class BaseConfig {
}
