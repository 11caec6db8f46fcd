package com.alipay.mobile.security.bio.callback;

/**
 * Marks the screens and workspaces that take part in a bio (face) check.
 */
public interface BioCallback {
}
