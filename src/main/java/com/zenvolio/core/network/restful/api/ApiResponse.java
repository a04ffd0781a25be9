package com.zenvolio.core.network.restful.api;

/**
 * A reply that carries nothing but the envelope.
 */
public class ApiResponse extends AbstractResponse {
}
