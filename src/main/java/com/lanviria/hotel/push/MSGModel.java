package com.lanviria.hotel.push;

import com.lanviria.hotel.model.InnModel;
import com.lanviria.hotel.utility.StringUtils;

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


}
