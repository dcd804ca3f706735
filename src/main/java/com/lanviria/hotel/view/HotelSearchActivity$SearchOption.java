package com.lanviria.hotel.view;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.FunnelForm;
import com.lanviria.hotel.model.InnModel;

import java.util.ArrayList;
import java.util.HashMap;

//自定义搜索参数
public class HotelSearchActivity$SearchOption implements InnModel {

	/**
	 * Serialized whole into the intent and into saved state.
	 */
	public InnLocation loc; // 地点信息： 城市名 坐标 地址
	/**
	 * Compared against FROM_NEARBY and FROM_CITY. reset() sets it to empty, which matches neither.
	 */
	public String from;//1 附近，2 城市
	public static final String FROM_NEARBY = "1";
	public static final String FROM_CITY = "2";
	public String in; // 起始时间
	public String out;// 截止时间
	public String resultcount = "10";
	public HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels;
	public boolean showDialog = true;
	public String scene; //页面场景

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Clears location, filters and scene, but keeps in, out and resultcount.
	 */
	public void reset() {
		this.loc = null;
		this.from = "";
		this.funnels = null;
		this.showDialog = true;
		this.scene = "";
	}

}
