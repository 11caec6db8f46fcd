package com.alipay.common.helper;

/**
 * Helper a face workspace hands to its screen.
 */
public class WorkspaceHelper {
}
