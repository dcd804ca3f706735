/*
 * Background task whose result is the raw JSON reply of the config update endpoint;
 * fetchConfigJson is static so loadConfig can also call it synchronously.
 */
package com.lanviria.hotel.webhacker;

import android.content.Context;

import com.lanviria.hotel.protocol.BaseProtocol;
import com.lanviria.hotel.task.BaseTask;

final class ConfigUpdateTask extends BaseTask{

	@Override
	protected final Object doInBackground() {
		return fetchConfigJson();
	}

	public ConfigUpdateTask(Context context) {
		super(context);
		this.setSilent(false);
	}

	public static String fetchConfigJson(){
		String url = BaseProtocol.buildUrl("/webcfg/v1/update?f=1");
		BaseProtocol<String> p = BaseProtocol.of(url, BaseProtocol.METHOD.POST, String.class);
		return p.execute();
	}
}
