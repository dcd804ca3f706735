/*
 * Keeps named JSON configs in a ConfigStore, read back through CipherUtil.decrypt, and keeps them
 * current. getConfig parses a config through a weak cache. It first copies a bundled asset into
 * the store when the store lacks the key or the bundled raw config lists a newer version than the
 * one recorded in "common_setting" preferences. downloadConfig saves an encrypted server copy and
 * records its version. ConfigUpdateCallback and loadConfig decide when to download by using the
 * server's "cfgs" version map.
 */
package com.lanviria.hotel.webhacker;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.protocol.BaseProtocol;
import com.lanviria.hotel.protocol.NameValue;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.CipherUtil;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.webhacker.storage.ConfigStore;
import com.lanviria.hotel.webhacker.storage.ConfigStoreFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class TaskConfigManager
{
	/**
	 * Created once; the Context passed to the first getInstance call is kept, and later contexts
	 * are ignored.
	 */
	public static TaskConfigManager instance;
	private Context context;
	private ConfigStore store;
	/**
	 * Server map of config key to an object with a "version". It is filled by ConfigUpdateCallback
	 * or lazily by loadConfig and stays null until one of them succeeds.
	 */
	JSONObject cfgs; // 可用的 配置信息

	/**
	 * weakCache holds parsed configs per key and may lose them to GC at any time; softCache holds
	 * the parsed bundled raw config used only for version checks.
	 */
	HashMap<String, WeakReference<JSONObject>> weakCache;
	SoftReference<JSONObject> softCache;

	private TaskConfigManager(Context context)
	{
		this.context = context;
		this.store = ConfigStoreFactory.create(this.context);
	}

	public static synchronized TaskConfigManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new TaskConfigManager(context);
		}
		return instance;
	}

	private boolean busy = false;

	public final void requestUpdate()
	{
		ConfigUpdateTask task = new ConfigUpdateTask(this.context);
		// It runs behind the start screen, on the application context: no progress dialog.
		task.setShowLoading(false);
		task.setTaskResultCallback(new ConfigUpdateCallback(this));
		TaskExecutor.ensureStarted();
		TaskExecutor.execute(task);
	}

	/**
	 * Posts rule=key to the download endpoint and saves the reply encrypted under key. On a
	 * successful save it evicts the weak cache entry so the next getConfig reparses from the
	 * store, and records ver as the version getConfig later compares the bundled version against.
	 * Returns false if the store rejects the save; cipher exceptions propagate.
	 */
	final boolean downloadConfig(String key, String ver) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
        boolean rv = false;
        BaseProtocol<String> protocol = BaseProtocol.of(BaseProtocol.buildUrl("/webcfg/v1/down"), BaseProtocol.METHOD.POST, String.class, new NameValue("rule", key));
        String str = protocol.execute();
        byte[] buff = CipherUtil.encrypt(str.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(buff);
		if (this.store.save(key, bais))
		{
			if (this.weakCache != null)
			{
				this.weakCache.remove(key);
			}
			PrefUtil.putString(context, "common_setting", key, ver);
			rv = true;
		}
		return rv;
	}

	/**
	 * Compares dot-separated integer versions: positive if ver1 is newer, negative if older, zero
	 * if equal. An empty ver1 gives -1 even against an empty ver2. A non-empty ver1 against an
	 * empty ver2, or any non-integer part, gives 1. Example: "1.2" vs "1.10" compares 2 with 10
	 * and returns -1.
	 */
	static int compareVersion(String ver1, String ver2)
	{
        int rv = 0;
        boolean b = !TextUtils.isEmpty(ver1);
        if (b)
        {
            b = TextUtils.isEmpty(ver2);
            if (b)
            {
                rv = 1;
            } else
            {
                if (!TextUtils.isEmpty(ver1) && !TextUtils.isEmpty(ver2))
                {
                    try
                    {
                        String[] ver1s = ver1.split("\\.");
                        String[] ver2s = ver2.split("\\.");
                        int len = Math.min(ver1s.length, ver2s.length);
						for (int i = 0; i < len; ++i)
						{
							int v1 = Integer.parseInt(ver1s[i]);
							int v2 = Integer.parseInt(ver2s[i]);

							if (v1 > v2)
							{
								rv = 1;
								break;
							} else if (v1 < v2)
							{
								rv = -1;
								break;
							}
						}

						// When all shared parts are equal, the part-count difference is returned:
						// "1.2.1" vs "1.2" gives 1 and "1" vs "1.0.0" gives -2, so callers test
						// only the sign.
						if (rv == 0)
						{
							return ver1s.length - ver2s.length;
						}
					} catch (Exception e)
					{
						rv = 1;
					}
				}else{
					rv = 1;
				}
            }
        }else{
        	rv = -1;
        }
		return rv;
	}

	/**
	 * A missing or unopenable asset yields null, which getConfig treats as having no bundled copy.
	 */
	private static InputStream openAsset(String assetName)
	{
        InputStream inputstream = null;
        try
        {
            inputstream = HotelApp.getInstance().getAssets().open(assetName);
        }
        catch (Exception exception)
        {
        }
        return inputstream;
    }

    /**
     * 根据ID获取配置信息，ID补足为三位
     * @param id  配置id
     */
    public final JSONObject getConfigById(int id)
    {
        // Left-pads with zeros to three characters: 7 becomes "007", 42 becomes "042", and 1234
        // stays "1234".
        StringBuilder sb = new StringBuilder(String.valueOf(id));
        while (sb.length() < 3)
        {
            sb = sb.insert(0, "0");
        }
        return getConfig(sb.toString());
    }

	public final JSONObject getConfig(String key)
	{
        if (weakCache == null)
        {
            weakCache = new HashMap<>(12);
        }
        WeakReference<JSONObject> wref = weakCache.get(key);
        JSONObject rv = null;

        if (wref != null)
        {
            rv = wref.get();
        }

        // 读取本地设置
        if (rv == null)
        {
            try
            {
                InputStream raw;
                JSONObject local;
                if (softCache == null)
                {
                    local = null;
                } else
                {
                    local = softCache.get();
                }
                // The bundled raw config is parsed once and kept behind the soft reference until
                // GC clears it.
                if (local == null)
                {
                    raw = this.context.getResources().openRawResource(R.raw.config);
                    String localJson = StringUtils.readStream(raw);

                    local = JSON.parseObject(localJson);
                    softCache = new SoftReference<>(local);
                }
                // Version recorded by the last asset copy or download for this key, or "0" if none
                // is recorded; an empty value forces a copy below.
                String localVer = PrefUtil.getString(this.context, "common_setting", key, "0");

                String ver = "0";
                if (local.containsKey(key))
                {
                    ver = local.getJSONObject(key).getString("version");
                }

                // 配置接口有更新 或者 本次版本不是最新版本 则创建文件
                if (!this.store.exists(key) || TextUtils.isEmpty(localVer) || compareVersion(ver, localVer) > 0)
                {
                    // A copy happens when the store lacks the key, no version is recorded, or the
                    // bundled version is newer, e.g. bundled "2.0" against recorded "1.5". The
                    // asset is saved as-is while reads below always decrypt, and its version is
                    // recorded only if the save succeeds.
                    InputStream is = openAsset(key);
                    if (is != null)
                    {
                        if (this.store.save(key, is))
                        {
                            PrefUtil.putString(this.context, "common_setting", key, ver);
                        }
                    }
                }
                // Whatever the store holds, copied or downloaded, is decrypted and parsed; a
                // missing entry leaves rv null.
                InputStream open = this.store.open(key);
                if (open != null)
                {
                    byte[] buff = StringUtils.readBytes(open);
                    buff = CipherUtil.decrypt(buff);

                    rv = JSON.parseObject(new String(buff));
                }
            } catch (Exception e)
            {
                // Any failure is logged and returns null without caching, so the next call retries
                // the whole path.
                Logger.error("HttpTaskConfigManager", "=======getHTTPConfig error" + e);
                return rv;
            }
        }

        try
        {
            this.weakCache.put(key, new WeakReference<JSONObject>(rv));
        } catch (Exception e)
        {
            Logger.error("HttpTaskConfigManager", "=======getHTTPConfig error" + e);
        }
        return rv;
    }


    /**
	 * 获取配置信息，服务器版本较新时重新下载
	 */
	public final JSONObject loadConfig(String key)
	{
        JSONObject rv = null;
        rv = getConfig(key);
        // The first call before any update reply fetches the server version map synchronously on
        // the calling thread; a failure leaves cfgs null and ver empty.
        if (this.cfgs == null)
        {
            String t = null;
            try
            {
                t = ConfigUpdateTask.fetchConfigJson();
                JSONObject tmp = JSON.parseObject(t);
                this.cfgs = tmp.getJSONObject("cfgs");
            } catch (Exception e)
            {
                // IGNORED
            }
        }
        String ver = "";
        if ((cfgs != null) && cfgs.containsKey(key))
        {
            JSONObject o = cfgs.getJSONObject(key);
            if (o != null)
            {
                ver = o.getString("version");
            }
        }
        // Downloads when nothing is stored, or when the server is newer than the stored config's
        // own "version", e.g. "1.1" against "1.0". An empty ver compares as older, so with no
        // server entry only a missing config triggers a download.
        boolean b = (rv == null) || (compareVersion(ver, rv.getString("version")) > 0);
        if (b)
        {
            try
            {
                b = downloadConfig(key, ver);
                if (b)
                {
                    // downloadConfig evicted the weak entry, so this rereads the new copy; any
                    // download error keeps the old rv.
                    rv = getConfig(key);
                }
            } catch (Exception e)
            {
                // IGNORED
            }
        }
        return rv;
	}
}
