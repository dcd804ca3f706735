package com.lanviria.hotel.webhacker;

import java.util.HashMap;

public final class RequestParams
{

    /**
     * Caching defaults to on; needLogin starts false and params starts null.
     */
    public RequestParams()
    {
        useCache = true;
    }

    public HashMap<String, Object> params;
    public boolean needLogin;
    public boolean useCache;
}
