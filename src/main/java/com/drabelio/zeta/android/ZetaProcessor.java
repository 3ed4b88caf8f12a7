/*
 * Contract for a detection step that holds a status, parameters and a timeout, starts detection,
 * and receives results from a TaskEngine.
 */
package com.drabelio.zeta.android;

import java.util.HashMap;
import java.util.Map;

public interface ZetaProcessor
{
    int getStatus();

    Map<String, Object> getParams();

    void onResult( TaskEngine engine, HashMap<String, Object> params );

    void setTimeout( int timeout );

    void setStatus( int status );

    void startDetect();

}
