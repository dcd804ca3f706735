package com.lanviria.hotel.model;

import java.io.Serializable;

/**
 * 数据模型标记接口: 可序列化(放入Intent)、可克隆
 */
public interface InnModel extends Serializable, Cloneable {
}
