/*
 * An abstract BioComponent subclass that declares no members of its own.
 */
package com.alipay.mobile.security.config;

import com.alipay.mobile.security.bio.component.BioComponent;

public abstract class ConfigBase extends BioComponent {

}
