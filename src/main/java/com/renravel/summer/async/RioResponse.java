package com.renravel.summer.async;

import java.util.List;

/**
 * Interface for response.
 */
public interface RioResponse {
    /**
     * On Ok response
     * @param response List<Object>
     */
    void rioResponseOk(List<Object> response);

    /**
     * On Error response.
     */
    void rioResponseError();
}
