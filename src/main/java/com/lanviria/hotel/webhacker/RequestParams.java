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

    /*
     * The hand-off between a flow waiting on this object and the page it opened: the page's form
     * values and whether the flow goes on (next), or that the page was closed or stopped.
     */
    public boolean closed;
    public boolean next;
    public boolean stopped;
    public HashMap<String, Object> values;
    /** The HTML of the page last loaded. */
    public String html;
}
