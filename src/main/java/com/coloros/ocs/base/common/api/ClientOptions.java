package com.coloros.ocs.base.common.api;

/**
 * Options a client hands to its connection.
 */
public class ClientOptions {
}
