package com.renravel.summer.async;

/**
 * Interface for all responses.
 */
public interface RioAllResponse {
    /**
     * On All response.
     */
    void rioAllResponse();
}
