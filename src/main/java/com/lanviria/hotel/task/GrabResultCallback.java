/*
 * Callback attached to each grab request started by HotelDetailTask.runActionParams. Every answer
 * bumps the owner's shared grabCounter, and an answer whose map holds grabStat "1" sets
 * grabSuccess. When the count reaches total and some answer succeeded, it reloads the room group
 * in mode "f", caches it, and posts it followed by status 2.
 */
package com.lanviria.hotel.task;

import android.text.TextUtils;

import com.lanviria.hotel.data.CardBrandStore;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.protocol.model.HotelDetailResult;
import com.lanviria.hotel.protocol.model.HotelDetailResult.RoomGroup;

import java.util.Map;

final class GrabResultCallback implements BackgroundResultCallback {
	final int total;
	final HotelDetailTask owner;

	GrabResultCallback(HotelDetailTask task, int total) {
		this.owner = task;
		this.total = total;
	}

	@Override
	public final void onTaskResult(Object obj, Exception e) {
		@SuppressWarnings("unchecked")
		Map<Object, Object> map = (Map<Object, Object>) obj;
		if (map != null) {
			try {
				if (map.containsKey("grabStat")) {
					// Compared through toString, so a numeric 1 matches as well as the string "1".
					String grabStatus = map.get("grabStat")
							.toString();

					if (TextUtils.equals(grabStatus, "1")) {
						owner.grabSuccess = true;
					}
				}
			} catch (Exception ignored) {
			}
		}

		// once every grab request has answered and one succeeded, reload the room status
		if ((owner.grabCounter.incrementAndGet() >= total) && owner.grabSuccess) {
			try {
				// A null detail throws in the next line, and the catch drops it, so no event is
				// posted.
				HotelDetailResult detail = ServiceApi.getHotelDetail(
						owner.hid, owner.checkIn, owner.checkOut, owner.type,
						"f", owner.fromSource, null, "");
				HotelDetailResult.RoomGroup roomGroupData = detail.getRoomGroup();
				if (roomGroupData != null && roomGroupData.getHdRooms() != null) {
					CardBrandStore.saveRoomGroup(owner.hid, owner.checkIn,
							owner.checkOut, roomGroupData);

					owner.postRoomGroup(roomGroupData, null, null);
					owner.postStatus(2);
				}
			} catch (Exception ignored) {
			}
		}

	}

}
