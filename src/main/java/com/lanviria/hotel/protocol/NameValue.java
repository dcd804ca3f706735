/*
 * A mutable name and value pair used as a request parameter. The value can be any object, and
 * BaseProtocol.toJsonBody leaves out pairs whose value is null.
 */
package com.lanviria.hotel.protocol;

import com.lanviria.hotel.model.InnModel;

/**
 * URL请求参数
 */
public class NameValue implements InnModel {

	/**
	 * 参数名称
	 */
	private String name;

	/**
	 * 参数值
	 */
	private Object value;

	public NameValue() {
		super();
	}

	public NameValue(String name, Object value) {
		super();
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
