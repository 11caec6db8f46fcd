package com.alipay.mobile.security.bio.component;

/**
 * Base of the parts a BioContext hands out as services (configs, hardware devices).
 */
public abstract class BioComponent {
}
