package com.lanviria.hotel.push;

import android.text.TextUtils;

import com.lanviria.hotel.model.InnModel;
import com.lanviria.hotel.utility.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSGModel implements InnModel{

	/**
	 * Stays -1 when the incoming entry has no "t" field, so -1 means "type not sent" rather than a
	 * real type.
	 */
	private int type = -1;
	private String value;
	private String payload;

	/**
	 * get the type 
	 * @return
	 */
	public int getT() {
		return type;
	}

	/**
	 * set the type 
	 * @param type
	 */
	public void setT(int type) {
		this.type = type;
	}

	/**
	 * @return the value
	 */
	public String getV() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setV(String value) {
		this.value = value;
	}

	/**
	 * get the payload string
	 * @return
	 */
	public String getPayload() {
		return payload;
	}

	/**
	 * set the payload string
	 * @param payload
	 */
	public void setPayload(String payload) {
		this.payload = payload;
	}
	
	@Override
	public String toString(){
		// Prints as ",t:<type>,v:<value>,payload:<payload>". The holder's toString depends on this
		// leading comma as a separator.
		return StringUtils.concat(",t:",getT(),",v:",getV(),",payload:",getPayload());
	}

	public static class MSGHolderModel implements InnModel {

		private short stat;
		private String msg;
		ArrayList<MSGModel> msgModels;

		/**
		 * @return the stat
		 */
		public short getStat() {
			return stat;
		}

		/**
		 * @param stat
		 *            the stat to set
		 */
		public void setStat(short stat) {
			this.stat = stat;
		}

		/**
		 * @return the msg
		 */
		public String getMsg() {
			return msg;
		}

		/**
		 * @param msg
		 *            the msg to set
		 */
		public void setMsg(String msg) {
			this.msg = msg;
		}

		/**
		 * @return the msgModels
		 */
		public ArrayList<MSGModel> getMsgModels() {
			return msgModels;
		}

		/**
		 * @param msgModels
		 *            the msgModels to set
		 */
		public void setMsgModels(ArrayList<MSGModel> msgModels) {
			this.msgModels = msgModels;
		}

		/**
		 * @param jsonString
		 *            json 串
		 * @return
		 */
		public static MSGHolderModel createModelHolder(String jsonString) {
			// Returns null for a null or empty string, or on any JSONException. "stat" and "msg" are
			// required, so a missing one yields null. "pays" is optional; when it is absent, msgModels
			// stays null rather than empty.
			MSGHolderModel result = null;
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					result = new MSGHolderModel();

					JSONObject jsonObject = new JSONObject(jsonString);

					int statInt = jsonObject.getInt("stat");
					String msg = jsonObject.getString("msg");

					// The int is narrowed to short, so out-of-range values wrap, e.g. 65537 becomes 1.
					result.setStat(Integer.valueOf(statInt).shortValue());
					result.setMsg(msg);

					if (jsonObject.has("pays")) {
						JSONArray jsonArray = jsonObject.getJSONArray("pays");

						if (jsonArray != null) {
							int length = jsonArray.length();
							JSONObject jsonObject2;
							ArrayList<MSGModel> msgModels = new ArrayList<MSGModel>(
									2);

							for (int i = 0; i < length; i++) {
								// Every element of "pays" must be an object. Any other element throws
								// ClassCastException, which is not caught here.
								jsonObject2 = (JSONObject) jsonArray.get(i);
								MSGModel msgModel = new MSGModel();

								// Each field is optional. A missing one leaves that field's default:
								// null, or -1 for the type.
								if (jsonObject2.has("payload")) {
									msgModel.setPayload(jsonObject2
											.getString("payload"));
								}
								if (jsonObject2.has("t")) {
									msgModel.setT(jsonObject2.getInt("t"));
								}

								if (jsonObject2.has("v")) {
									msgModel.setV(jsonObject2.getString("v"));
								}

								// add msgModel to a container
								msgModels.add(msgModel);
							}

							// Sets msgModels in holder model to the instance of
							// msgModels.
							result.setMsgModels(msgModels);
						}
					}
					return result;

				} catch (JSONException e) {
					result = null;
					return result;
				}

			} else {
				result = null;
				return result;
			}
		}
	
		@Override
		public String toString(){
			ArrayList<MSGModel> arrayList = getMsgModels();
			StringBuilder stringBuilder = new StringBuilder();
			// Entries are numbered from 0, and each ends with a comma, e.g.
			// "0:,t:1,v:x,payload:null,".
			if(arrayList != null && arrayList.size() > 0){
			
				int i = 0;
			
				for(MSGModel item:arrayList){
					stringBuilder.append(i++).append(":").append(item.toString()).append(",");
				}
			
			}
		
			return StringUtils.concat("stat:",getStat(),",msg:",getMsg(),",",stringBuilder.toString());
		}
	}
}
