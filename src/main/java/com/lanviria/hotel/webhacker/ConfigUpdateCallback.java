/*
 * Handles the reply to the config update request. It stores the server's "cfgs" map on the
 * manager, where loadConfig reuses it. Then, for each key, it compares the server version with the
 * version of the locally held config and downloads the newer ones.
 */
package com.lanviria.hotel.webhacker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.task.BackgroundResultCallback;

final class ConfigUpdateCallback implements BackgroundResultCallback{
	final TaskConfigManager manager;

	ConfigUpdateCallback(TaskConfigManager tcm){
		this.manager = tcm;
	}

	@Override
    public final void onTaskResult(Object data, Exception e)
    {
        // Any exception, such as non-String data or a failed download, ends the loop quietly, so
        // the keys after it are not checked in this run.
        try
        {
            String json = (String)data;
            JSONObject tmp = JSON.parseObject(json);
            this.manager.cfgs = tmp.getJSONObject("cfgs");
            for (String key : this.manager.cfgs.keySet())
            {
                if (TextUtils.isEmpty(key))
                {
                    continue;
                }
                String ver = this.manager.cfgs.getJSONObject(key).getString("version");
                JSONObject o = this.manager.getConfig(key);
                String v = "";
                if ((o != null) && (o.containsKey("version")))
                {
                    v = o.getString("version");
                }
                int cv = TaskConfigManager.compareVersion(ver, v);
                if (cv > 0)
                {
                    this.manager.downloadConfig(key, ver);
                }
            }
        }
        catch (Exception exception)
        {
        }
    }
}
