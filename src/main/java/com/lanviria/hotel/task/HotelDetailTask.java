/*
 * Loads one hotel's detail, choosing the work by type: "1" means hotel info and "2" means room
 * status. Each path posts any cached copy first, then asks the server with the cached change time.
 * The reply is posted and cached only when its change time is newer. Results go out on the default
 * EventBus as HotelInfoEvent, RoomGroupEvent and StatusEvent, and nothing is posted once the task
 * is cancelled. Grab actions run as silent WebFlowTasks whose GrabResultCallbacks share
 * grabCounter and grabSuccess to trigger one final reload.
 */
package com.lanviria.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.lanviria.hotel.data.CardBrandStore;
import com.lanviria.hotel.model.ActionParam;
import com.lanviria.hotel.model.ActionParams;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.protocol.model.HotelDetailResult;
import com.lanviria.hotel.protocol.model.HotelDetailResult.HotelInfo;
import com.lanviria.hotel.protocol.model.HotelDetailResult.RoomGroup;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.WebFlowTask;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class HotelDetailTask extends BaseTask {

	private boolean grab;
	String checkOut;
	String checkIn;
	String hid;
	String type;
	String fromSource;
	/**
	 * Written by GrabResultCallback instances, which run when the executor delivers each grab
	 * result.
	 */
	boolean grabSuccess = false;
	AtomicInteger grabCounter;
	/**
	 * Mode of the first room-status request; the follow-up refresh at dataStatus 2 uses "r".
	 */
	private String fetchMode = "f";

	@Override
	protected final Object doInBackground() {
		// Always returns null, because results reach listeners only as events.
		return loadDetail();
	}

	public HotelDetailTask(Context context, String name, String hid,
			String checkIn, String checkOut, String type, String fromSource,
			boolean grab) {
		super(context, name);
		this.hid = hid;
		this.checkIn = checkIn;
		this.checkOut = checkOut;
		this.type = type;
		this.fromSource = fromSource;
		this.grab = grab;
	}

	private Void loadDetail() {
		try {
			if (TextUtils.equals(type, "1")) {
				String detailChangeTime = null;

				HotelDetailResult.HotelInfo hotelInfo = CardBrandStore.getHotelInfo(hid);
				// The cached info is shown before the network call, with a null message.
				if (hotelInfo != null) {
					detailChangeTime = hotelInfo.getDetailChangeTime();
					postHotelInfo(hotelInfo, null, null);
				}

				// detailChangeTime is null when nothing is cached.
				HotelDetailResult userForHotel = ServiceApi.getHotelDetail(
						hid, checkIn, checkOut, type, "f", fromSource,
						detailChangeTime, null);
				if (userForHotel != null) {
					if (userForHotel.getStat() == 1) {
						HotelDetailResult.HotelInfo info = userForHotel.getDetail();
						if (hotelInfo != null) {
							if (info != null
									&& !TextUtils.isEmpty(info
											.getDetailChangeTime())) {
								// This is a plain string comparison, so it follows time order only
								// when both timestamps share one fixed-width format.
								if (info.getDetailChangeTime().compareTo(
										hotelInfo.getDetailChangeTime()) > 0) {
									postHotelInfo(info, userForHotel.getMsg(),
											null);
									CardBrandStore.saveHotelInfo(hid, info);
								}
							}

						} else {
							postHotelInfo(info, userForHotel.getMsg(), null);
							CardBrandStore.saveHotelInfo(hid, info);
						}
					} else {
						// A stat other than 1 posts a null hotelInfo carrying the server's
						// message.
						String msg = userForHotel != null ? userForHotel
								.getMsg() : "";
						postHotelInfo(null, msg, null);
					}
				} else {
					String msg = userForHotel != null ? userForHotel.getMsg()
							: "";
					postHotelInfo(null, msg, null);
				}

			} else if (TextUtils.equals(type, "2")) {
				// With grab set, the cache and detail request are skipped, and only the actions
				// returned by clientGrab run.
				if (grab) {
					ActionParams params = ServiceApi.clientGrab(hid,
							checkIn, checkOut);
					if (params != null
							&& StringUtils.sizeOf(params.getGrab()) > 0) {

						ArrayList<ActionParam> grab = params.getGrab();
						runActionParams(grab);

					}

				} else {
					String roomStatusChangeTime = null;
					HotelDetailResult.RoomGroup roomGroup = CardBrandStore.getRoomGroup(hid,
							checkIn, checkOut);
					if (roomGroup != null) {
						roomStatusChangeTime = roomGroup
								.getRoomStatusChangeTime();
						// If the cached time doesn't parse, the cached group is neither posted nor
						// cleared, and its time is still sent.
						Date lstChange = DateUtils.parse(roomStatusChangeTime);
						if (lstChange != null) {
							Date currentDate = new Date();
							long timeInterval = currentDate.getTime()
									- lstChange.getTime();
							// cached room status older than two hours is refetched in full
							if (timeInterval > 7200000) {
								// For example, a change three hours old gives 10,800,000 ms, which
								// is over 7,200,000, so the time is cleared and the cached group
								// is not posted.
								roomStatusChangeTime = "";
								
							} else {
								postRoomGroup(roomGroup, null, null);
							}
						}
					}

					HotelDetailResult userForHotel = ServiceApi.getHotelDetail(
							hid, checkIn, checkOut, type, fetchMode, fromSource,
							null, roomStatusChangeTime);
					if (userForHotel != null) {
						if (userForHotel.getStat() == 1) {
							HotelDetailResult.RoomGroup roomGroupV = userForHotel.getRoomGroup();
							if (roomGroupV != null) {
								if (roomGroup != null) {
									if (roomGroupV != null
											&& !TextUtils.isEmpty(roomGroupV
													.getRoomStatusChangeTime())) {
										String datetmp = roomGroupV
												.getRoomStatusChangeTime();
										// When the cached time was cleared to "", any non-empty
										// server time compares greater, so a stale cache is always
										// replaced.
										if (datetmp
												.compareTo(roomStatusChangeTime) > 0) {
											postRoomGroup(roomGroupV, null,
													null);
											CardBrandStore.saveRoomGroup(hid,
													checkIn, checkOut,
													roomGroupV);

										}
										// Keeps the latest known time for the "r" request below.
										roomStatusChangeTime = datetmp;
									}

								} else {
									postRoomGroup(roomGroupV, null, null);
									CardBrandStore.saveRoomGroup(hid,
											roomGroupV);

								}
								// dataStatus 2 with no grab list triggers a second request in mode
								// "r". Status 1 is posted before it, then status 2 if it returns a
								// room group and 3 if not.
								int dataStatus = roomGroupV.getDataStatus();
								if (dataStatus == 2 && userForHotel.getGrab() == null) {
									postStatus(1);
									userForHotel = ServiceApi.getHotelDetail(
											hid, checkIn, checkOut, type,
											"r", fromSource, null,
											roomStatusChangeTime);
									HotelDetailResult.RoomGroup roomGroupTmp = userForHotel
											.getRoomGroup();
									if (roomGroupTmp != null) {
										CardBrandStore.saveRoomGroup(hid,
												checkIn, checkOut,
												roomGroupTmp);
										postRoomGroup(roomGroupTmp, null, null);
										postStatus(2);

									} else {
										postStatus(3);
									}
								} else if (userForHotel.getGrab() != null) {
									ArrayList<ActionParam> grab = userForHotel
											.getGrab();
									runActionParams(grab);
								}

							} else {
								// Stat 1 without a room group posts an event where every field but
								// hid and the dates is null.
								postRoomGroup(null, null, null);
							}

						} else {
							String msg = userForHotel != null ? userForHotel.getMsg()
									: "";
							postRoomGroup(null, msg, null);
						}

					} else {
						String msg = userForHotel != null ? userForHotel.getMsg()
								: "";
						postRoomGroup(null, msg, null);
					}
				}

			}
		} catch (Exception e) {
			// Any exception on either path becomes an error event for the requested type, with
			// message "".
			if (TextUtils.equals(type, "1")) {
				postHotelInfo(null, "", e);
			} else if (TextUtils.equals(type, "2")) {
				postRoomGroup(null, "", e);
			}

		}
		return null;
	}

	private void runActionParams(ArrayList<ActionParam> grab) {
		// total is fixed before the loop. If cancellation breaks it early, fewer callbacks than
		// total arrive, the counter never reaches total, and the final reload does not happen.
		int total = StringUtils.sizeOf(grab);
		if (total > 0) {
			// A new counter is made for each run, so callbacks from one batch never count toward
			// another.
			grabCounter = new AtomicInteger(0);
			HotelApp application;

			for (ActionParam actionParam : grab) {
				if (isCancelled())
					break;
				application = HotelApp.getInstance();
				WebFlowTask request = WebFlowTask.create(application, "",
						actionParam.getAction(), BrandUtil.getBrandId(actionParam.getRule()));
				request.addParams(actionParam.getParamMap());
				request.setSilent(true);

				// Every request gets its own callback, but all of them share this task's counter
				// and success flag.
				request.setTaskResultCallback(new GrabResultCallback(this, total));
				// The executor must be running before execute is called.
				TaskExecutor.ensureStarted();
				TaskExecutor.execute(request);
			}

		}
	}

	private void postHotelInfo(HotelDetailResult.HotelInfo hotelInfo, String message,
			Exception exception) {
		// Cancelled tasks post nothing, so a closed screen gets no late results.
		if (!isCancelled()) {
			HotelInfoEvent event = new HotelInfoEvent();
			event.hotelInfo = hotelInfo;
			event.hid = hid;
			event.exception = exception;
			event.message = message;
			EventBus.getDefault().post(event);
		}
	}

	void postRoomGroup(HotelDetailResult.RoomGroup roomGroup, String message,
			Exception exception) {
		if (!isCancelled()) {
			RoomGroupEvent event = new RoomGroupEvent();
			event.roomGroup = roomGroup;
			event.hid = hid;
			event.checkIn = checkIn;
			event.checkOut = checkOut;
			event.exception = exception;
			event.message = message;
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * The parameter is the status code sent in the event, not the task's type field.
	 */
	void postStatus(int type) {
		if (!isCancelled()) {
			StatusEvent event = new StatusEvent();
			event.status = type;
			event.hid = hid;
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * Copies the detail fields into a Hotel and does nothing when either argument is null.
	 */
	public static void fillHotel(Hotel hotel, HotelDetailResult.HotelInfo userForHotel) {
		if (hotel != null && userForHotel != null) {
			if (userForHotel != null) {
				hotel.setHid(userForHotel.getHid());
				hotel.setName(userForHotel.getFullName());
				hotel.setLat(userForHotel.getLat());
				hotel.setLnt(userForHotel.getLnt());
				hotel.setAddress(userForHotel.getAddress());
				hotel.setRegion(userForHotel.getRegion());
				hotel.setShortName(userForHotel.getShortName());
				hotel.setBrand(userForHotel.getGroup());
				hotel.setHotelShare(userForHotel.getShare());
				hotel.setHotelImg(userForHotel.getHotelImg());
				hotel.setPhone(userForHotel.getPhone());
				hotel.setSv(userForHotel.getService());
				hotel.setCommentDetail(userForHotel.getCommentDetail());
				hotel.setIsFavorite(userForHotel.getIsFavorite());
				hotel.setDetailChangeTime(userForHotel.getDetailChangeTime());
				hotel.setHotelGroupName(userForHotel.getHotelGroupName());
			}
		}
	}

}
